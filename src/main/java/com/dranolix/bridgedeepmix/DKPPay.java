package com.dranolix.bridgedeepmix;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

/**
 * 支付操作类
 */

public class DKPPay implements IPay {
    @Override
    public void pay(Activity activity, JHPayInfo jhPayInfo, JHPayCallBack jhPayCallBack) {
        DKPSDK.getInstance().pay(activity, jhPayInfo, jhPayCallBack);
    }
}
