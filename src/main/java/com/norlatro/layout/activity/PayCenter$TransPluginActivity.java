package com.norlatro.layout.activity;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.PayTypeAdapter;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.presenter.PayPresenter;

/**
 * 支付中心：展示订单，选择支付方式和代金券后支付，支付结果通过 CallBackManager 回调给游戏
 */
public class PayCenter$TransPluginActivity extends BaseActivity {
    public static final String KEY_PRE_ORDER_INFO = "pre_order_info";

    private PreOrderInfo preOrderInfo;
    private PayPresenter presenter;
    private PayTypeAdapter payTypeAdapter;

    private TextView mTvProduct;
    private TextView mTvAmount;
    private TextView mTvRole;
    private View mLayoutVoucher;
    private TextView mTvVoucher;
    private TextView mTvCoin;
    private ImageView mIvDeductRule;
    private GridView mGvPayType;
    private TextView mTvPayAmount;
    private TextView mTvPay;
    private ImageView mIvAdvert;

    @Override
    public View getContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay_center_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay_center");
        }
    }

    @Override
    public void initActivity() {
        preOrderInfo = (PreOrderInfo) getIntent().getSerializableExtra(KEY_PRE_ORDER_INFO);
        presenter = new PayPresenter(this, preOrderInfo);
        initView();
        initListener();
        presenter.showAdvert();
    }

    private void initView() {
        setTitleText("支付中心");
        mTvProduct = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_product");
        mTvAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount");
        mTvRole = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_role");
        mLayoutVoucher = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_voucher");
        mTvVoucher = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_voucher");
        mTvCoin = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_coin");
        mIvDeductRule = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_deduct_rule");
        mGvPayType = (GridView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_gv_type");
        mTvPayAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_pay_amount");
        mTvPay = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_pay");
        mIvAdvert = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_iv_advert");

        mTvProduct.setText(preOrderInfo.getProductName());
        mTvAmount.setText(String.format("%.2f元", preOrderInfo.getAmount()));
        mTvRole.setText(preOrderInfo.getServerName() + " " + preOrderInfo.getPlayerName());
        if (preOrderInfo.getBiData() != null) {
            mTvCoin.setText("平台币余额：" + preOrderInfo.getBiData().getPTBNum()
                    + "  专属币余额：" + preOrderInfo.getBiData().getZSBNum());
        } else {
            mTvCoin.setVisibility(View.GONE);
            mIvDeductRule.setVisibility(View.GONE);
        }
        mIvAdvert.setVisibility(View.GONE);
        payTypeAdapter = new PayTypeAdapter(this, preOrderInfo.getPayList());
        mGvPayType.setAdapter(payTypeAdapter);
        refreshPayAmount();
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        mGvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (PayInfo payInfo : preOrderInfo.getPayList()) {
                    payInfo.setIsSelect("0");
                }
                preOrderInfo.getPayList().get(position).setIsSelect("1");
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        mLayoutVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showVoucherDialog(PayCenter$TransPluginActivity.this,
                        preOrderInfo.getVoucherList(), preOrderInfo.getAmount(), new SelectVoucherCallBack() {
                            @Override
                            public void onSelectDataResult(PayVoucher voucher) {
                                presenter.setVoucher(voucher);
                                refreshPayAmount();
                            }
                        });
            }
        });
        mIvDeductRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDeductRuleDialog(PayCenter$TransPluginActivity.this);
            }
        });
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pay();
            }
        });
    }

    // 代金券抵扣后的实付金额
    private void refreshPayAmount() {
        double payAmount = preOrderInfo.getAmount();
        PayVoucher voucher = presenter.getVoucher();
        if (voucher != null) {
            mTvVoucher.setText("-" + voucher.getType_amount() + "元");
            payAmount = Math.max(0, payAmount - Double.parseDouble(voucher.getType_amount()));
        } else if (preOrderInfo.getVoucherList() == null || preOrderInfo.getVoucherList().size() == 0) {
            mTvVoucher.setText("无可用代金券");
        } else {
            int usable = 0;
            for (PayVoucher item : preOrderInfo.getVoucherList()) {
                if ("1".equals(item.getVoucher_use_status())) {
                    usable++;
                }
            }
            mTvVoucher.setText(usable == 0 ? "无可用代金券" : usable + "张可用");
        }
        mTvPayAmount.setText(String.format("%.2f元", payAmount));
    }

    public void showAdvert(final AdvertInfo advertInfo) {
        if (advertInfo == null || TextUtils.isEmpty(advertInfo.getCarouselImage())) {
            return;
        }
        mIvAdvert.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(advertInfo.getCarouselImage(), mIvAdvert, true);
        mIvAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(advertInfo.getCarouselLink())) {
                    IntentLauncher.startH5Activity(PayCenter$TransPluginActivity.this, advertInfo.getCarouselName(),
                            advertInfo.getCarouselLink(), false, -1, false);
                }
            }
        });
    }

    /**
     * 平台币支付使用的支付编码
     */
    public String getCoinBank() {
        for (PayInfo payInfo : preOrderInfo.getPayList()) {
            if (payInfo.getId() == 3) {
                return payInfo.getPaybank();
            }
        }
        return "";
    }

    /**
     * H5支付结束
     */
    public void h5PayOver(String result) {
        if ("h5_success".equals(result)) {
            callBackSuccess();
        } else if ("h5_paying".equals(result)) {
            callBackChecking();
        } else if ("h5_cancel".equals(result)) {
            DialogManager.getInstance().dismissProgressDialog();
            DialogManager.getInstance().showExitPayConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismissExitPayConfirmDialog();
                    callBackCancel();
                }
            });
        } else {
            callBackFail();
        }
    }

    /**
     * 支付宝支付结束
     */
    public void alipayOver(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            callBackSuccess();
        } else {
            callBackFail();
        }
    }

    /**
     * 已跳转微信小程序支付，结果需在确认中
     */
    public void JumpToWXMiniProgramOverOrPayCallback(String result) {
        callBackChecking();
    }

    public void callBackSuccess() {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().showPaySuccessDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPaySuccessDialog();
                PayCallBack payCallBack = CallBackManager.getInstance().getPayCallBack();
                if (payCallBack != null) {
                    payCallBack.onPaySuccess();
                }
                cancelActivity();
            }
        });
    }

    public void callBackFail() {
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtils.show("(MixSDK)支付失败");
        PayCallBack payCallBack = CallBackManager.getInstance().getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayFailed();
        }
        cancelActivity();
    }

    private void callBackCancel() {
        PayCallBack payCallBack = CallBackManager.getInstance().getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayCancel();
        }
        cancelActivity();
    }

    // 交易确认中，结束本次支付
    private void callBackChecking() {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().showRechargeResultDialog(this, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissRechargeResultDialog();
                PayCallBack payCallBack = CallBackManager.getInstance().getPayCallBack();
                if (payCallBack != null) {
                    payCallBack.onPayChecking();
                }
                cancelActivity();
            }
        });
    }

    // 提示用户是否放弃订单
    private void showExitDialog() {
        DialogManager.getInstance().showExitPayDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissExitPayDialog();
                callBackCancel();
            }
        });
    }

    private void cancelActivity() {
        finish();
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.releasePayment();
        presenter.releaseAdvert();
    }
}
