/*
 * Launches a WeChat mini program payment through the WeChat open SDK, using the app id and
 * original id from ApiConstants and a query string built from the params list. launchMiniProgram
 * checks, in order, that params is non-null, that both ids are set, that WeChat is installed and
 * that its API level is high enough. Each failed check reports code 6 with a message and stops. A
 * successful sendReq reports code 13, meaning the jump was sent, not that payment completed.
 */
package com.norlatro.layout.control.pay;

import android.content.Context;
import android.text.TextUtils;

import com.raldanor.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.util.UrlParamUtils;

import java.util.ArrayList;

public class WxMiniProgramPayController extends BaseControl {

    private ActionCallBack callBack;
    private IWXAPI wxApi;
    private Object params;

    public WxMiniProgramPayController(Context context, Object params, ActionCallBack callBack) {
        super(context);
        // The API object is created from the app id at construction, before launchMiniProgram
        // checks that id for emptiness; the last argument turns on signature checking.
        wxApi = WXAPIFactory.createWXAPI(context, ApiConstants.wxMiniProgramAppId, true);
        this.callBack = callBack;
        this.params = params;
    }

    /**微信是否安装*/
    private boolean isWeChatInstalled(){
        return wxApi.isWXAppInstalled();
    }

    public void launchMiniProgram() {
        if (params == null) {
            // The first three checks skip the report when callBack is null; the checks from WeChat
            // installation onward call it unconditionally, so they need a callback.
            if (callBack != null) {
                String descInfo = "跳转小程序的参数为空, 支付失败";
                callBack.onActionResult(6, descInfo);
            }
            return;
        }
        if (TextUtils.isEmpty(ApiConstants.wxMiniProgramAppId)) {
            if (callBack != null) {
                String descInfo = "应用APP_ID为空, 支付失败";
                callBack.onActionResult(6, descInfo);
            }
            return;
        }
        if (TextUtils.isEmpty(ApiConstants.wxMiniProgramOriginId)) {
            if (callBack != null) {
                String descInfo = "小程序为ORIGINAL_ID空, 支付失败";
                callBack.onActionResult(6, descInfo);
            }
            return;
        }
        if (!isWeChatInstalled()) {
            ToastUtils.show("(MixSDK)您还未安装微信");
            String descInfo = "您还未安装微信";
            callBack.onActionResult(6, descInfo);
            return;
        }
        // The installed app's reported API level must be at least this threshold, otherwise the
        // user is told to upgrade and code 6 is reported.
        boolean apiSupported = wxApi.getWXAppSupportAPI() >= 620757000;
        if (!apiSupported) {
            ToastUtils.show("(MixSDK)微信版本过低，请升级后重试");
            String descInfo = "微信版本过低，请升级后重试";
            callBack.onActionResult(6, descInfo);
            return;
        }
        // params is checked only for null above, so it must be an ArrayList here or the cast
        // throws.
        String query = UrlParamUtils.buildQueryString((ArrayList) params);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = ApiConstants.wxMiniProgramOriginId;
        // String.format appends the built query directly after the fixed page path, with nothing
        // in between.
        req.path = String.format("pages/pay/pay2%s", query);
        req.miniprogramType = RuntimeFlags.miniProgramType;
        // A false return from sendReq is treated like an outdated WeChat: same toast, same code 6.
        boolean result = wxApi.sendReq(req);
        if (result) {
            String descInfo = "执行应用跳转小程序动作结束";
            callBack.onActionResult(13, descInfo);
        } else {
            String descInfo = "微信版本过低，请升级后重试";
            ToastUtils.show("(MixSDK)微信版本过低，请升级后重试");
            callBack.onActionResult(6, descInfo);
        }
    }
}
