package com.raldanor.juhe.face;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;

/**
 * 支付模块（模块 3）
 */
public interface IPay {

    void pay(Activity activity, JHPayInfo payInfo, JHPayCallBack payCallBack);
}
