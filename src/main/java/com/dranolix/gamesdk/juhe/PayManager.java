package com.dranolix.gamesdk.juhe;

import android.app.Activity;

import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

/**
 * 支付模块 桥接
 */
public class PayManager {
    private static PayManager instance;
    private IPay payProvider;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }


    public void bindProvider() {
        payProvider = (IPay) ModuleRegistry.getInstance().getProvider(3);
    }


    public void pay(Activity activity, OUniPayParams payParams, OUniPayCallBack oUniPayCallBack) {
        if (payProvider == null) {
            return;
        }

        JHPayInfo payInfo = new JHPayInfo();
        payInfo.setUsername(payParams.getUserName());
        payInfo.setAmount(payParams.getAmount());
        payInfo.setOrderId(payParams.getOrderId());
        payInfo.setRoleId(payParams.getRoleId());
        payInfo.setRoleName(payParams.getRoleName());
        payInfo.setProductName(payParams.getProductName());
        payInfo.setProductId(payParams.getProductId());
        payInfo.setProductDesc(payParams.getProductDesc());
        payInfo.setGameServerId(payParams.getGameServerId());
        payInfo.setGameServerName(payParams.getGameServerName());
        payInfo.setExtra(payParams.getExtra());
        payInfo.setCurrency(payParams.getCurrency());

        JHPayCallBack payCallBack = new JHPayCallBack() {
            @Override
            public void onPaySuccess() {
                oUniPayCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                oUniPayCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                oUniPayCallBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                oUniPayCallBack.onPayChecking();
            }
        };
        payProvider.pay(activity, payInfo, payCallBack);
    }
}
