/*
 * Shows one gift's details and lets the user claim it. onCreate reads the gift id from the
 * arguments, and onCreateView inflates the portrait or landscape layout and starts
 * loadGiftDetails. That call's result goes through bindGiftDetails, which sets the texts, the
 * claim button's label and colours, and either the received or the unreceived visibility state.
 * Tapping the claim button opens a sold-out dialog when the stored giftNumber is zero; otherwise
 * it runs checkBindingPhone, which either opens the phone-binding screen or calls receiveGift. A
 * successful claim shows the returned key, reloads the details, reports result 1 to actionCallBack
 * and posts an EventCenter event, while onDestroy cancels pending requests and closes open
 * dialogs.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.control.giftcenter.GetGiftControl;
import com.norlatro.layout.control.giftcenter.GiftDetailsControl;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.observable.EventCenter;

public class GiftDetailsFragment extends BaseSimpleFragment {

    /**
     * Read in onCreate under KEY_GIFT_ID and passed unchanged to both the details request and the
     * claim request.
     */
    private String giftId;
    /**
     * Each controller is kept only while its request may still be running, so a new call or
     * onDestroy can cancel it.
     */
    private GiftDetailsControl giftDetailsControl;
    private GetGiftControl giftReceiveControl;
    /**
     * The lookup callback sets this to null, so a non-null value in onDestroy means the lookup and
     * its progress dialog are still active.
     */
    private UserInfoController userInfoControl;
    /**
     * Last successfully loaded details; stays null until the first load succeeds, and the copy
     * button does nothing until then.
     */
    private GiftDetailsBean giftDetails;

    private TextView giftNameText;
    private TextView giftCodeText;
    private TextView effectiveDateText;
    private TextView giftContentText;
    private TextView giftMethodText;
    private TextView getGiftButton;
    private ImageView getGiftShade;
    private RelativeLayout giftCodeLayout;
    private LinearLayout effectiveDateLayout;
    private LinearLayout giftMethodLayout;
    private ImageView giftCodeShade;
    private ImageView effectiveDateShadow;
    private Space spaceView;

    private LinearLayout giftContentLayout;
    private ImageView giftMethodShadow;
    private ImageView giftContentShadow;
    /**
     * Stock count kept as the string the details carry; it starts at "0", so a tap before the
     * details arrive takes the sold-out branch.
     */
    private String giftNumber = "0";
    /**
     * Held in a field so both dialog buttons and onDestroy can dismiss the same instance.
     */
    private ConfirmDialog tipDialog;

    /**
     * Set by the opener through setActionCallBack; receiveGift calls it with 1 after each
     * successful claim, so it has to be set before a claim can succeed.
     */
    private ActionCallBack actionCallBack;//回调

    /**
     * Argument keys that openers use when they fill this fragment's Bundle.
     */
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_FROM_WHERE = "fromWhere";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with a Bundle,
        // as MyGiftFragment does.
        giftId = getArguments().getString(KEY_GIFT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen from ApiConstants.screenOrientation when the view is created;
        // rootView must be set before initViews, which looks up every widget inside it.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details");
        }
        findViews();
        initViews();
        // Details are requested again each time the view is created.
        refreshDetails();
        return rootView;
    }



    /**
     * Cancelling each pending request keeps its callback from reaching views after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftDetailsControl != null) {
            giftDetailsControl.cancelTask();
            giftDetailsControl = null;
        }
        if (giftReceiveControl != null) {
            giftReceiveControl.cancelTask();
            giftReceiveControl = null;
        }
        if (userInfoControl != null) {
            userInfoControl.cancelRequest();
            userInfoControl = null;
            // The progress dialog is dismissed here only when the lookup was still running,
            // because a finished lookup has already dismissed it in its callback.
            DialogManager.getInstance().dismissProgressDialog();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * @description：检查是否绑定手机
     */
    private void checkBindingPhone() {
        // A repeated tap cancels the earlier lookup before a new one starts, so only one callback
        // can arrive.
        if (userInfoControl != null) {
            userInfoControl.cancelRequest();
        }
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        userInfoControl = new UserInfoController(getContext());
        userInfoControl.loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Clearing the field marks the lookup as finished, so onDestroy will neither
                // cancel it nor dismiss the dialog a second time.
                userInfoControl = null;
                DialogManager.getInstance().dismissProgressDialog();
                // resultCode 1 means success. A bound phone that is not empty leads to the claim,
                // while an empty phone or any failed lookup opens the binding screen.
                if (resultCode == 1) {
                    if (!TextUtils.isEmpty(((UserInfo) data).getBindingPhone())) {
                        receiveGift();
                    } else {
                        goBindPhone();
                    }
                } else {
                    goBindPhone();
                }
            }
        });
    }

    private void loadGiftDetails() {
        if (giftDetailsControl != null) {
            giftDetailsControl.cancelTask();
        }
        // A new controller is made for each load, after any earlier one has been cancelled.
        giftDetailsControl = new GiftDetailsControl(getContext());
        showLoadingView();
        giftDetailsControl.loadGiftDetails(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Runs on success and on failure alike, so the loading view is always cleared;
                // after a failure the earlier bindings stay on screen.
                hideEmptyLayout();
                if (resultCode == 1) {
                    giftDetails = (GiftDetailsBean) data;
                    bindGiftDetails(giftDetails);
                }
            }
        });
    }

    private void receiveGift() {
        if (giftReceiveControl != null) {
            giftReceiveControl.cancelTask();
        }
        // Same pattern as loadGiftDetails: any earlier claim request is cancelled before a new one
        // starts.
        giftReceiveControl = new GetGiftControl(getContext());
        showLoadingView();
        giftReceiveControl.receiveGift(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                hideEmptyLayout();
                if (resultCode == 1) {
                    GetGiftBean getGiftBean = (GetGiftBean) data;
                    // The received layout and the returned key appear at once. The details are
                    // then reloaded to update the stock and the received flag, and only after that
                    // are the opener and EventCenter told about the success.
                    showReceivedState();
                    giftCodeText.setText(getGiftBean.getGiftKey());
                    loadGiftDetails();
                    actionCallBack.onActionResult(1, "");
                    EventCenter.getInstance().post("success");
                }
            }
        });

    }

    /**
     * @description：初始化界面数据
     */
    private void refreshDetails() {
        loadGiftDetails();
    }

    /**
     * Each widget is resolved by resource name through ReflectResource; the copy button stays a
     * local variable because only its listener uses it.
     */
    private void initViews() {
        giftNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_gift_name");
        giftCodeLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_code_layout");
        giftCodeShade = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_code_layout_shade");
        effectiveDateLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_effective_date_layout");
        effectiveDateShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_effective_date_layout_shadow");
        giftMethodLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_method_layout");
        giftMethodShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_method_layout_shadow");
        giftContentLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_content_layout");
        giftContentShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_content_layout_shadow");
        giftCodeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_code_text");
        TextView giftCodeCopyButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_code_copy");
        effectiveDateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_effective_date");
        giftContentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_content");
        giftMethodText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_method");
        getGiftButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_get_gift");
        getGiftShade = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_get_gift_shade");

        spaceView = (Space) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_space");

        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // giftNumber is parsed on every tap. For example, "0" opens the sold-out dialog
                // and "12" goes on to the phone check.
                if (Integer.parseInt(giftNumber) == 0) {

                    tipDialog = new ConfirmDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n请联系客服申请补货",
                            "联系客服", "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The service center opens only when selectMainItemPage("6") returns
                            // true; the dialog is dismissed in either case.
                            if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                                ServiceCenterManager.getInstance().openServiceCenter(getActivity());
                            }
                            tipDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                    // The dialog can also be closed with the back key or a touch outside it.
                    tipDialog.setCancelable(true);
                    tipDialog.setCanceledOnTouchOutside(true);
                    tipDialog.show();
                } else {
                    checkBindingPhone();
                }
            }
        });

        setTitle("礼包详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        giftCodeCopyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog needs the loaded usage method. The code is read from the view, so it
                // is whichever key receiveGift or bindGiftDetails wrote last.
                if (giftDetails != null) {
                    DialogManager.getInstance().showGiftDialog(getContext(),
                            giftCodeText.getText().toString(), giftDetails.getGiftMethod(), null);
                }
            }
        });
    }

    /**
     * Used when the gift is already claimed: the code and validity rows are shown, and the claim
     * button, its shade and the spacer are hidden.
     */
    private void showReceivedState() {
        giftCodeLayout.setVisibility(View.VISIBLE);
        giftCodeShade.setVisibility(View.VISIBLE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.GONE);
        getGiftShade.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    /**
     * Used when the gift is not claimed yet: the code row is hidden, and the validity row, the
     * claim button, its shade and the spacer are shown.
     */
    private void showUnreceivedState() {
        giftCodeLayout.setVisibility(View.GONE);
        giftCodeShade.setVisibility(View.GONE);
        effectiveDateLayout.setVisibility(View.VISIBLE);
        effectiveDateShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.VISIBLE);
        getGiftShade.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.VISIBLE);
    }

    private void goBindPhone() {
        BindOrChangeBindPhoneFragment bindOrChangeBindPhoneFragment = new BindOrChangeBindPhoneFragment();
        // The callback does not check resultCode, so receiveGift runs whenever the binding screen
        // reports back.
        bindOrChangeBindPhoneFragment.setResultCallback(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                receiveGift();
            }
        });
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword
                (bindOrChangeBindPhoneFragment);
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    /**
     * @description：绑定礼包数据
     */
    private void bindGiftDetails(GiftDetailsBean giftDetails) {
        // Stored so that a later tap on the claim button can check the stock without reloading.
        giftNumber = giftDetails.getGiftNumber();

        // With a stock of 0 the button becomes a restock request: yellow in landscape and gray in
        // portrait. Any other stock, for example 5, gives the blue claim style in both
        // orientations.
        if (Integer.parseInt(giftNumber) == 0) {
            getGiftButton.setText("补货申请");
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_radius_25"));
                getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_yellow"));
            } else {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_25dp"));
                getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_gray_radius"));
            }

        } else {
            getGiftButton.setText("领 取");
            getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_25"));
            getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_1"));
        }

        giftNameText.setText(giftDetails.getGiftName());
        // Joins the start and end times into a single range string.
        effectiveDateText.setText(String.format("%s至%s", giftDetails.getGiftStartTime(), giftDetails.getGiftEndTime()));
        // A content or method row whose text is empty is hidden instead of being shown blank.
        giftContentLayout.setVisibility(TextUtils.isEmpty(giftDetails.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftMethodLayout.setVisibility(TextUtils.isEmpty(giftDetails.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftMethodShadow.setVisibility(TextUtils.isEmpty(giftDetails.getGiftContent()) ? View.GONE : View.VISIBLE);
        giftContentShadow.setVisibility(TextUtils.isEmpty(giftDetails.getGiftMethod()) ? View.GONE : View.VISIBLE);
        giftContentText.setText(giftDetails.getGiftContent());
        giftMethodText.setText(giftDetails.getGiftMethod());
        // The received flag decides the state, and the key is written only for a claimed gift.
        if (giftDetails.isReceiveGift()) {
            showReceivedState();
            giftCodeText.setText(giftDetails.getGiftKey());
        } else {
            showUnreceivedState();
        }
    }
}
