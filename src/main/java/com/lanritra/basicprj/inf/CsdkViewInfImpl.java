/*
 * Gives channel implementations a ready base by overriding a set of CsdkViewInf hooks, nearly all
 * with empty bodies, so a channel subclass overrides only the calls its SDK needs. Four overrides
 * carry behaviour: the WeChat id and key getters return null, setChannelParams hands back the JSON
 * it receives, and csdkExit answers its callback at once with the continue code. Hooks not
 * overridden here keep the base class defaults.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.callback.ActionCallBack;

import org.json.JSONObject;

/**
 * CSdk框架实现抽象接口，所有渠道树形的抽象类接口
 **/
public abstract class CsdkViewInfImpl extends CsdkViewInf {

    @Override
    public void csdkOnAppAttachBaseContext(Application app, Context baseContext) {
    }

    @Override
    public void csdkAppOnCreate(Application app) {
    }

    @Override
    public void wechatShareResult(int i) {

    }

    @Override
    public void payResultFromWechat(int i) {

    }

    /**
     * Returns null, while the base class returns an empty string, so callers must handle null from
     * any channel that does not override this.
     */
    @Override
    public String getWXAppId() {
        return null;
    }

    /**
     * Returns null for the same reason as getWXAppId, differing from the base class empty string.
     */
    @Override
    public String getWXAppKey() {
        return null;
    }


    @Override
    public void loginWechatRestlt(String jsonString, String openId, int failCode) {
    }

    @Override
    public void authWechatRestlt(String nickname, String openId, int newServer) {
    }

    @Override
    public void csdkOnConfigurationChanged(final Activity activity, Configuration newConfig) {
    }

    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Passes the original JSON through unchanged, where the base class returns null, so channels
     * that add no parameters still give callers the original object.
     */
    @Override
    public JSONObject setChannelParams(JSONObject originJson) {
        return originJson;
    }


    @Override
    public void csdkOnPause(Activity activity) {

    }

    @Override
    public void csdkOnStop(Activity activity) {
    }

    @Override
    public void csdkOnDestroy(Activity activity) {
    }


    @Override
    public void csdkExitFinish(Activity activity) {
    }

    @Override
    public void csdkShowFloatView(Activity activity) {
    }


    @Override
    public void csdkCloseFloatView(Activity activity) {
    }

    /**
     * Answers at once with result 5, the value of the base class ACTION_CONTINUE field, and an
     * empty message, so the exit flow moves to its next step; callbackInf must not be null because
     * it is called directly.
     */
    @Override
    public void csdkExit(Activity activity, ActionCallBack callbackInf) {
        // 5：无动作，继续下一步操作
        callbackInf.onActionResult(5, "");
    }

    @Override
    public  void csdkOnNewIntent(Activity activity, Intent intent) {
    }
    @Override
   public void csdkOnAppConfigurationChanged(Application application, Configuration newConfig) {
   }

    @Override
    public void csdkOnStart(Activity activity) {

    }
    @Override
    public void csdkOnResume(Activity activity) {

    }
    @Override
    public void csdkOnRestart(Activity activity) {

    }
    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode,String permissions[], int[] grantResults) {
    }

    @Override
    public void csdkOnBackPressed(Activity activity) {
    }




}
