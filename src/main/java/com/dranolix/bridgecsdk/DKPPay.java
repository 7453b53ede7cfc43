package com.dranolix.bridgecsdk;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

/**
 * Delegates IPay calls to DKPSDK.
 */
public class DKPPay implements IPay {

    @Override
    public void pay(Activity activity, JHPayInfo payInfo, JHPayCallBack payCallBack) {
        DKPSDK.getInstance().pay(activity, payInfo, payCallBack);
    }
}
