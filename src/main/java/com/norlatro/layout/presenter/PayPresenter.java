/*
 * Turns a pre-order, the user's chosen pay entry and an optional voucher into a PayInfoWrapper. It
 * submits that wrapper and hands the server's payment parameters to a controller chosen by pay
 * method, reporting the outcome through the activity's callBackSuccess or callBackFail. pay() is
 * the entry point: it picks the selected entry, checks its id against the supported list and fills
 * the wrapper. Method 27 without full voucher cover goes to the mini-program path; every other
 * case goes to startPayment. The presenter keeps at most one live advert controller and one live
 * order-submit controller, cancelling the old one before creating a new one. setVoucher and
 * setPreOrder must be called before pay() for their values to apply.
 */
package com.norlatro.layout.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.NameValuePair;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.AdvertController;
import com.norlatro.layout.control.pay.AliPayController;
import com.norlatro.layout.control.pay.OrderSubmitController;
import com.norlatro.layout.control.pay.UrlPayController;
import com.norlatro.layout.control.pay.WebPayController;
import com.norlatro.layout.control.pay.WxMiniProgramPayController;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.manager.DialogManager;

import java.lang.reflect.Type;
import java.util.List;

public class PayPresenter {
    /**
     * Package-visible and replaceable through setActivity; the anonymous callbacks read this field
     * when they fire, so they use whichever activity was set last.
     */
    PayCenter$TransPluginActivity activity;
    /**
     * Null means no voucher is used; a voucher whose amount covers the order switches pay() to
     * method -1.
     */
    private PayVoucher voucher;
    /**
     * Supplies the pay list and every order field copied into the wrapper; pay() reads it without
     * a null check.
     */
    private PreOrderInfo preOrder;
    /**
     * Holds the advert request in flight, or null; showAdvert and releaseAdvert replace or cancel
     * it.
     */
    private AdvertController advertController;
    /**
     * Holds the order submission in flight, or null; startPayment and releasePayment replace or
     * cancel it.
     */
    private OrderSubmitController payController;

    public PayPresenter(PayCenter$TransPluginActivity activity, PreOrderInfo preOrder) {
        this.activity = activity;
        this.preOrder = preOrder;
    }

    /**
     * Lets the presenter follow a new activity instance; pending callbacks will report to the new
     * one.
     */
    public void setActivity(PayCenter$TransPluginActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels the pending advert request and drops the reference; does nothing when no request is
     * held.
     */
    public void releaseAdvert() {
        if (advertController != null) {
            advertController.cancelRequest();
            advertController = null;
        }
    }

    public PreOrderInfo getPreOrder() {
        return preOrder;
    }

    public PayVoucher getVoucher() {
        return voucher;
    }

    /**
     * Cancels any earlier advert load before starting a new one with slot argument 4, so only one
     * request is in flight.
     */
    public void showAdvert() {
        releaseAdvert();
        advertController = new AdvertController(activity);
        advertController.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object bean) {
                // Only result code 1 shows an advert; for any other code the callback does
                // nothing.
                if (type == 1) {
                    AdvertInfo info = (AdvertInfo) bean;
                    activity.showAdvert(info);
                }
            }
        }, 4);
    }

    /**
     * Scans the pay list in order and takes the first entry whose isSelect is "1"; later flagged
     * entries are ignored.
     */
    public void pay() {
        PayInfo info = null;
        for (PayInfo payInfo : preOrder.getPayList()) {
            if ("1".equals(payInfo.getIsSelect())) {
                info = payInfo;
                break;
            }
        }
        // With no selected entry the user is asked to choose a pay method and nothing is
        // submitted.
        if (info == null) {
            ToastUtils.show("(MixSDK)请先选择支付方式");
            return;
        }
        // 不支持的支付方式时弹提示
        if (!isSupportedPayMethod(info.getId())) {
            ToastUtils.show("(MixSDK)当前充值方式未开通，请尝试其他充值方式");
            return;
        }
        // Copies the order identity, player, product and signature fields from the pre-order
        // unchanged.
        PayInfoWrapper mPayInfo = new PayInfoWrapper();
        mPayInfo.setPayName(info.getPayname());
        mPayInfo.setAmount(preOrder.getAmount());
        mPayInfo.setOrder(preOrder.getOrder());
        mPayInfo.setServerNum(preOrder.getServerNum());
        mPayInfo.setServerName(preOrder.getServerName());
        mPayInfo.setPlayerName(preOrder.getPlayerName());
        mPayInfo.setPlayerId(preOrder.getPlayerId());
        mPayInfo.setExtra(preOrder.getExtra());
        mPayInfo.setProductId(preOrder.getProductId());
        mPayInfo.setProductName(preOrder.getProductName());
        mPayInfo.setOrderSign(preOrder.getOrderSign());
        // 是否使用代金券
        if (voucher != null) {
            mPayInfo.setUseVoucher(true);
            // The deduction is the voucher's type amount string as given, whether or not it covers
            // the whole amount.
            mPayInfo.setDeduction(voucher.getType_amount());
            mPayInfo.setVouKey(voucher.getVoucher_key());
            mPayInfo.setVouType(voucher.getType_id());
        } else {
            mPayInfo.setUseVoucher(false);
        }
        // 设置支付方式
        if (null != voucher && (Double.parseDouble(voucher.getType_amount()) >= preOrder.getAmount())) {
            mPayInfo.setPayMethod(-1);
            mPayInfo.setBank("VOUYL");
        } else {
            // For method 3 the bank comes from the activity's getCoinBank() instead of the entry's
            // paybank.
            if (info.getId() == 3) {
                mPayInfo.setPayMethod(info.getId());
                mPayInfo.setBank(activity.getCoinBank());
            } else if (info.getId() == 27) {
                mPayInfo.setPayMethod(info.getId());
                mPayInfo.setBank(info.getPaybank());
                // The mini-program app id and origin id are copied into static ApiConstants fields
                // only when both are non-empty; otherwise whatever values those globals held
                // before are kept.
                if (preOrder.getMiniProgram() != null && !TextUtils.isEmpty(preOrder.getMiniProgram().getAppId()) && !TextUtils.isEmpty(preOrder.getMiniProgram().getOriginId())) {
                    ApiConstants.wxMiniProgramAppId = preOrder.getMiniProgram().getAppId();
                    ApiConstants.wxMiniProgramOriginId = preOrder.getMiniProgram().getOriginId();
                }

            } else {
                mPayInfo.setPayMethod(info.getId());
                mPayInfo.setBank(info.getPaybank());
            }
        }


        // Method 27 goes to the mini-program request only when not fully covered by a voucher; a
        // covered order has bank "VOUYL" and goes through startPayment as method -1.
        if ((info.getId() == 27) && !mPayInfo.getBank().equals("VOUYL")) {
            //微信小程序支付
            requestMiniProgramParams(mPayInfo);
        } else {
            // The anonymous TypeToken subclass keeps the generic type, so the submit controller
            // can parse the response as ResultWrapper<PayParamsResponse>.
            Type type = new TypeToken<ResultWrapper<PayParamsResponse>>() {
            }.getType();
            startPayment(mPayInfo, type);
        }
    }

    public void setVoucher(PayVoucher voucher) {
        this.voucher = voucher;
    }

    public void setPreOrder(PreOrderInfo preOrder) {
        this.preOrder = preOrder;
    }

    /**
     * Shows a non-cancellable progress dialog, cancels any earlier submission, then submits and
     * dispatches on payInfo's pay method.
     */
    public void startPayment(final PayInfoWrapper payInfo, Type type) {
        DialogManager.getInstance().showProgressDialog(activity, "正在支付...").setCancelable(false);
        releasePayment();
        payController = new OrderSubmitController(activity);
        payController.submitOrder(payInfo, type, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object payOrder) {
                // Result code 1 means the submit succeeded; any other code is reported as a
                // failure.
                if (resultCode == 1) {
                    // A null or wrongly typed result gets its own toast suffix, -1 or -2, before
                    // the failure callback, so the two cases can be told apart.
                    if (payOrder == null) {
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-1");
                        activity.callBackFail();
                        return;
                    }
                    if (!(payOrder instanceof PayParamsResponse)) {
                        ToastUtils.show("(MixSDK)支付异常，请稍候重试-2");
                        activity.callBackFail();
                        return;
                    }
                    final PayParamsResponse payParams = (PayParamsResponse) payOrder;
                    // The voucher-only method -1 counts as paid only when internalPay is "4".
                    if (payInfo.getPayMethod() == -1) {
                        if ("4".equals(payParams.getInternalPay())) {
                            activity.callBackSuccess();
                        } else {
                            activity.callBackFail();
                        }
                    } else if (payInfo.getPayMethod() == 3) {
                        // Method 3 succeeds when internalPay is "1", "2" or "3"; any other value,
                        // including null, fails.
                        if ("1".equals(payParams.getInternalPay()) || "2".equals(payParams.getInternalPay()) || "3".equals(payParams.getInternalPay())) {
                            activity.callBackSuccess();
                        } else {
                            activity.callBackFail();
                        }// 内部支付
                    } else if (payInfo.getPayMethod() == 1) {//支付宝
                        // Method 1 needs non-empty order info; once AliPayController is started,
                        // no callback is made here.
                        if (TextUtils.isEmpty(payParams.getOrderInfo())) {
                            activity.callBackFail();
                            return;
                        }
                        AliPayController aliPayController = new AliPayController(activity, payParams);
                        aliPayController.pay();
                    } else if (payInfo.getPayMethod() == 12 || payInfo.getPayMethod() == 25 || payInfo.getPayMethod() == 18 || payInfo.getPayMethod() == 19) {
                        if (TextUtils.isEmpty(payParams.getPayUrl())) {
                            activity.callBackFail();
                            return;
                        }
                        WebPayController controller = new WebPayController(activity, payParams, payInfo.getPayName(), false, payInfo.getOrder());
                        controller.launchPay();
                    } else if (payInfo.getPayMethod() == 17) {
                        if (TextUtils.isEmpty(payParams.getPayUrl())) {
                            activity.callBackFail();
                            return;
                        }
                        WebPayController controller = new WebPayController(activity, payParams, payInfo.getPayName(), true, payInfo.getOrder());
                        controller.launchPay();
                    } else if (payInfo.getPayMethod() == 13 || payInfo.getPayMethod() == 14) {
                        if (TextUtils.isEmpty(payParams.getPayUrl())) {
                            activity.callBackFail();
                            return;
                        }
                        UrlPayController controller = new UrlPayController(activity, payParams, payInfo.getOrder(), payInfo.getPayName());
                        controller.launchPay();
                    }
                } else {
                    activity.callBackFail();
                }
            }
        });
    }

    /**
     * ApiClient.buildMiniProgramParams returns its result directly. On an exception, or when the
     * data is not MiniProgramParams, this method returns without notifying the activity.
     */
    private void requestMiniProgramParams(PayInfoWrapper payInfo) {
        try {
            ResultWrapper resultWrapper = ApiClient.buildMiniProgramParams(payInfo);
            if (resultWrapper.getData() instanceof MiniProgramParams) {
                MiniProgramParams miniProgramParams = (MiniProgramParams) resultWrapper.getData();
                launchMiniProgram(miniProgramParams);
            }
        } catch (Exception ignored) {
        }
    }

    private void launchMiniProgram(MiniProgramParams params) {
        List<NameValuePair> mParams = params.getParams();
        // The call proceeds only if the params list holds a pair equal to result_code=0, matched
        // through indexOf and therefore through the pairs' equals.
        if (mParams.indexOf(new BasicNameValuePair("result_code", "0")) != -1) {//正常返回的小程序参数
            WxMiniProgramPayController controller = new WxMiniProgramPayController(activity, mParams, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object result) {
                    // Code 13 passes the String result to the activity's mini-program callback.
                    // Any other code shows the result as a toast when it is a String, then reports
                    // failure.
                    if (resultCode == 13) {
                        activity.JumpToWXMiniProgramOverOrPayCallback((String) result);
                    } else {
                        if (result instanceof String) {
                            ToastUtils.show("(MixSDK)" + (String) result);
                        }
                        activity.callBackFail();
                    }
                }
            });
            controller.launchMiniProgram();
        } else {
            activity.callBackFail();
        }
    }

    /**
     * Cancels the pending order submission and drops the reference; does nothing when none is
     * held.
     */
    public void releasePayment() {
        if (payController != null) {
            payController.cancelRequest();
            payController = null;
        }
    }

    /**
     * Accepts exactly ten ids (1, 3, 12, 13, 14, 17, 18, 19, 25, 27), matching the methods handled
     * by startPayment and the mini-program path; any other id makes pay() show the not-enabled
     * toast.
     */
    private boolean isSupportedPayMethod(int payId) {
        if (payId == 1) {
            return true;
        } else if (payId == 3) {
            return true;
        } else if (payId == 12) {
            return true;
        } else if (payId == 13) {
            return true;
        } else if (payId == 14) {
            return true;
        } else if (payId == 17) {
            return true;
        } else if (payId == 18) {
            return true;
        } else if (payId == 19) {
            return true;
        } else if (payId == 25) {
            return true;
        } else if (payId == 27) {
            return true;
        } else {
            return false;
        }
    }

}
