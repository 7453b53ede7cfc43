package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * 统一接口，供SdkProxy类调用接口，各个渠道必须按照实现的接口
 * <p/>
 * 请注意开发者要在接口函数中做好异常处理，防止出现NullPointerException等异常导致程序崩溃
 */
public abstract class CsdkViewInf {
    /**
     * 操作成功，回调参数result
     */
    int ACTION_SUCCESS = 1;
    /**
     * 操作失败，回调参数result
     */
    int ACTION_FAIL = 2;
    /**
     * 取消操作，回调参数result
     */
    int ACTION_CANCEL = 3;
    /**
     * 操作进行中，回调参数result
     */
    int ACTION_CHECKING = 4;
    /**
     * 无动作，发起下一步操作，回调参数result
     */
    int ACTION_CONTINUE = 5;
    //------------------------ 微信登录、支付、分享相关标识 --------------------
    /**
     * 微信授权登录成功
     */
    int SDK_WX_LOGIN_SUCCESS = 123001;
    /**
     * 微信授权登录取消
     */
    int SDK_WX_LOGIN_CANCEL = 123002;
    /**
     * 取微信授权登录失败
     */
    int SDK_WX_LOGIN_FAIL = 123003;
    /**
     * 微信支付成功
     */
    int SDK_WX_PAY_SUCCESS = 123004;
    /**
     * 微信支付取消
     */
    int SDK_WX_PAY_CANCEL = 123005;
    /**
     * 微信支付失败
     */
    int SDK_WX_PAY_FAIL = 123006;
    /**
     * 微信授权成功
     */
    int SDK_WX_AUTHORIZATION_SUCCESS = 123007;
    /**
     * 微信授权取消
     */
    int SDK_WX_AUTHORIZATION_CANCEL = 123008;
    /**
     * 微信授权失败
     */
    int SDK_WX_AUTHORIZATION_FAIL = 123009;

    /**
     * 微信分享成功
     */
    int SDK_WX_SHARE_SUCCESS = 123010;
    /**
     * 微信分享取消
     */
    int SDK_WX_SHARE_CANCEL = 123011;
    /**
     * 微信分享失败
     */
    int SDK_WX_SHARE_FAIL = 123012;

    //-------------------------------------------------------------------

    //******************************************************************************//

    //------------------- 联屏SDK与官方SDK初始化调用接口，通过Proxy类转发调用 -------------------
    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 联屏SDK调用官方SDK接口 注意各渠道接入 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓

    /**
     * SDK初始化。<br>
     * 注意：使用联屏SDK的渠道需要在assets目录添加一个YL-CsdkPramsConfig.ini参数配置文件，用于配置SDK所需参数
     * @param activity
     */
    public void csdkInit(Activity activity, CallBackAll callBackAll) {
    }

    /**00
     * 切换账号时注销账号方法调用
     */
    public void csdkLogout(Activity activity,  ActionCallBack actionCallBack) {
    }

    /**01
     * 联屏SDK登录，调用官方SDK登录
     *
     * @param activity
     */
    public void csdkLogin(Activity activity, ActionCallBack actionCallBack) {
    }

    /**02
     * 渠道调用支付接口
     *
     * @param activity
     * @param orderInfoBean    {@link com.lanritra.basicprj.bean.PayOrderInfoBean}
     * @param authBean {@link com.lanritra.basicprj.bean.response.DeepCreateResponse}
     * @param actionCallBack
     */
    public void csdkPay(Activity activity, PayOrderInfoBean orderInfoBean, DeepCreateResponse authBean, ActionCallBack actionCallBack){
    }

    /**03
     * 调用渠道浮窗，悬浮按钮、图标等
     *
     * @param activity
     */
    public void csdkShowFloatView(Activity activity) {

    }

    /**04
     * 关闭渠道浮窗，悬浮按钮、图标等
     *
     * @param activity
     */
    public void csdkCloseFloatView(Activity activity) {

    }


    /**05
     * 角色管理相关（上传角色数据至渠道）
     *
     * @param activity
     * @param actionCallBack  成功或失败后回调
     * @param meta            角色信息
     */
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean meta, ActionCallBack actionCallBack) {
    }

    /**06
     * 是否退出游戏接口，供SDK检查是否处于游戏注销等的登录状态，若是，则不弹退出确认窗口
     * @param activity
     * @param callbackInf
     */
    public void csdkExit(Activity activity, ActionCallBack callbackInf) {
    }

    /**07
     * 退出游戏接口，供CSDK框架调用，通知代理类做相关释放资源、回收内存操作，请各个渠道SDK相关类重写自行实现
     *
     * @param activity
     */
    public void csdkExitFinish(Activity activity) {

    }

    /**08
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnStart(Activity activity) {

    }
    /**09
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnRestart(Activity activity) {

    }

    /**10
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnResume(Activity activity) {
    }

    /**11
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnPause(Activity activity) {

    }

    /**12
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnStop(Activity activity) {

    }
    /**13
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnDestroy(Activity activity) {

    }

    /**14
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnNewIntent(Activity activity, Intent intent) {
    }
    /**15
     * 生命周期方法调用
     * @param activity
     */
    public  void csdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**16
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
    /**17
     * 生命周期方法调用
     * @param activity
     */
    public void csdkOnBackPressed(Activity activity) {
    }
    /**18
     * 生命周期方法调用
     * 权限请求结果回调
     * @param activity
     */
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {

    }

    //------------------ SDK Application生命周期方法 -----------------------
    /**19
     * 需要Application生命周期的方法，在此方法中处理
     *
     * @param app
     * @param baseContext
     */
    public void csdkOnAppAttachBaseContext(Application app, Context baseContext) {

    }
    /**20
     * 需要Application生命周期的方法，在此方法中处理
     @param app
     */
    public void csdkAppOnCreate(Application app) {

    }

    /**21
     * 需要Application生命周期的方法，在此方法中处理
     * @param app application
     * @param newConfig
     */
    public  void csdkOnAppConfigurationChanged(Application app, Configuration newConfig) {

    }

    /**22
     * 多账号切换的方法调用
     * @param activity
     * @param callbackInf
     */
    public void csdkSwitchAccount(Activity activity,ActionCallBack callbackInf) {
    }

    /**23
     * 获取微信appid
     * @return String
     */
    public String getWXAppId(){
        // Returns an empty string here, but CsdkViewInfImpl overrides this to return null, so
        // callers may get either value for "no app id".
        return "";
    };

    /**24
     * 获取微信appkey
     * @return String
     */
    public String getWXAppKey(){
        // Returns an empty string here, but CsdkViewInfImpl overrides this to return null, so
        // callers may get either value for "no app key".
        return "";
    }
    //******************************************************************************//

    //------------------ 联屏SDK其他统一调用接口，通过Proxy类转发调用 -------------------
    /**
     * 联屏SDK其他统一调用接口，返回字符串结果
     *
     * @param activity Activity对象
     * @param funcFlag 功能标识
     */
    public String callFunction(Activity activity, int funcFlag) {
        // Every funcFlag yields an empty string unless a channel overrides this for the flags it
        // handles.
        return "";
    }

    /**
     * 联屏SDK其他统一调用接口，通过Proxy类转发调用
     *
     * @param activity Activity对象
     * @param funcFlag 功能标识
     */
    public void callFunctionWithParams(Activity activity, int funcFlag, Object... params) {

    }

    /**
     * 获取联屏SDK功能是否支持调用，默认不支持
     *
     * @param funcFlag 功能标识
     */
    public boolean isFunctionSupported(final int funcFlag) {
        // Every funcFlag reads as unsupported until a subclass overrides this for the flags it
        // implements.
        return false;
    }

    /**
     * 联屏SDK其他统一调用接口，通过Proxy类转发调用
     *
     * @param activity       Activity对象
     * @param funcFlag       功能标识
     * @param actionCallBack 回调
     * @param params         参数
     */
    public void callFunctionWithParamsCallBack(Activity activity, int funcFlag, ActionCallBack actionCallBack, Object... params) {

    }

    // ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ 联屏SDK调用官方SDK接口 注意各渠道接入 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑


    /**
     * 设置渠道参数
     *
     * @param originJson 原始参数
     * @return 渠道参数，默认返回null
     */
    public JSONObject setChannelParams(JSONObject originJson) {
        // Returns null here; CsdkViewInfImpl overrides it to hand back originJson unchanged. Only
        // subclasses that extend this class directly and don't override it return null.
        return null;
    }

    /**
     * 微信登录结果回调
     */
    public void loginWechatRestlt(String jsonString, String openId, int failCode) {

    }

    /**
     * 微信授权结果回调
     */
    public void authWechatRestlt(String nickname, String openId, int newServer) {

    }
    /**
     * Does nothing by default. A channel that needs the share outcome overrides this. The share
     * codes defined above are SDK_WX_SHARE_SUCCESS, CANCEL and FAIL (123010 to 123012).
     */
    public void wechatShareResult(int i) {

    }
    /**
     * Does nothing by default. The pay codes defined above are SDK_WX_PAY_SUCCESS, CANCEL and FAIL
     * (123004 to 123006).
     */
    public void payResultFromWechat(int i) {

    }
}
