/*
 * Shows the personal center: the user's avatar, name and account, counts of gifts, vouchers and
 * exclusive coins, the platform-coin balance, and entries that open child pages through
 * Float$TransPluginActivity. onViewInit looks up the widgets in titleView, wires the click and
 * observer listeners, and builds one reusable ActionCallBack that fills these views from a
 * UserInfoController response. Loading is gated by needsReload and pendingReload. onFirstVisible
 * fetches at once when the view is ready; otherwise it sets pendingReload, and the end of
 * onViewInit picks it up. An EventCenter "success" event restarts the fetch. onDestroy cancels the
 * request and removes the observer and the setting red-dot callback; removeRootView reports how
 * long the page stayed open.
 */
package com.norlatro.layout.fragment.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.fragment.MessageCenterFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.layout.fragment.setting.SettingFragment;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.RequestManager;
import com.norlatro.layout.util.decoder.ApiCipher;
import com.norlatro.layout.util.observable.EventCenter;
import com.norlatro.layout.widget.CircleImageView;

import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFirstFragment implements View.OnClickListener {

    RelativeLayout headLayout;// 头像区域布局
    CircleImageView avatarView;// 头像
    TextView nickNameView; // 用户昵称
    TextView accountView;// 用户账号

    LinearLayout giftItem; // 我的特权（礼包）
    LinearLayout voucherItem;// 我的代金券
    LinearLayout exclusiveGoldItem; // 我的专属币
    LinearLayout xGoldItem; // 我的平台币
    TextView giftNumView; // 礼包标题
    TextView voucherNumView; // 代金券标题
    TextView exclusiveGoldNumView; // 专属币标题
    TextView xGoldNumView;// 平台币名称

    TextView giftNumNewView; // 礼包数量
    TextView voucherNumNewView; // 代金券数量
    TextView exclusiveGoldNumNewView; // 专属币数量
    TextView xGoldNumNewView;// 平台币数量

    RelativeLayout tradingCenterItem; // 交易中心
    RelativeLayout messageCenterItem; // 消息中心
    RelativeLayout serviceCenterItem; // 我的客服
    RelativeLayout settingItem; // 设置模块
    RelativeLayout serviceItem; // 在线反馈

    /**
     * Shown when the user's banned status is "1", hidden when it is "0", and hidden again when the
     * message center is opened.
     */
    ImageView messageRedDot;
    /**
     * Its visibility is set directly from the value passed to the PointVisibilityCallBack
     * registered in bindListeners.
     */
    ImageView settingRedDot;

    Button logoutButton; // 切换账号按钮
    ImageView logoutShadow; // 切换账号阴影

    TextView accountCopyView;// 复制账号
    UserInfoController infoRequest;// 用户信息控制层对象
    ActionCallBack infoCallBack; // 用户信息回调

    private Observer refreshObserver;// 界面更新观察

    private ImageLoader imageLoader; // 图片加载器
    /**
     * True until a user-info result arrives, and set back to true when the avatar edit page is
     * opened. onFirstVisible fetches only while it is true.
     */
    private boolean needsReload = true;
    /**
     * Set by onFirstVisible when the view is not initialized yet; reloadIfPending clears it and
     * runs the deferred fetch.
     */
    private boolean pendingReload = false;
    /**
     * Set in onFirstVisible; removeRootView uses it to work out the stay duration and then
     * overwrites it with that duration.
     */
    private long lastResumeTime = 0L;

    @Override
    public View createContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_center");
        }
    }

    @Override
    public void onViewInit() {
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initViews();
        bindListeners();
        createInfoCallback();
        // Runs last because the deferred fetch needs the views from initViews and the callback
        // from createInfoCallback.
        reloadIfPending();
    }

    /**
     * Runs the fetch that onFirstVisible put off, cancelling any earlier request and showing the
     * loading view first.
     */
    private void reloadIfPending() {
        if (pendingReload) {
            pendingReload = false;
            if (infoRequest != null) {
                infoRequest.cancelRequest();
            }
            showLoading();
            infoRequest = new UserInfoController(getContext());
            infoRequest.loadUserInfo(null, infoCallBack);
        }
    }

    private void bindListeners() {
        headLayout.setOnClickListener(this);
        giftItem.setOnClickListener(this);
        voucherItem.setOnClickListener(this);
        exclusiveGoldItem.setOnClickListener(this);
        xGoldItem.setOnClickListener(this);
        tradingCenterItem.setOnClickListener(this);
        messageCenterItem.setOnClickListener(this);
        serviceCenterItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        accountCopyView.setOnClickListener(this);
        // Registers the refresh observer here; onDestroy removes it.
        registerObserver();

        // Sets the single setting red-dot callback held by CallBackRegistry; onDestroy sets it
        // back to null.
        CallBackRegistry.getInstance().setPointVisibilitySecond(new PointVisibilityCallBack() {
            @Override
            public void onShow(int showed) {
                settingRedDot.setVisibility(showed);
            }
        });
    }

    private void createInfoCallback() {
        // The callback is built only once and shared by every request, so each reload fills the
        // same views.
        if (infoCallBack == null) {
            infoCallBack = new ActionCallBack() {

                @Override
                public void onActionResult(int resultCode, Object result) {
                    // needsReload is cleared for any result, failure included, so a failed load is
                    // not retried by onFirstVisible until the avatar page is opened.
                    needsReload = false;
                    hideEmptyLayout();
                    if (resultCode == 1) {
                        UserInfo info = (UserInfo) result;
                        // Falls back to the user name when the nickname is empty.
                        nickNameView.setText(TextUtils.isEmpty(info.getNikeName()) ? info.getUserName() : info.getNikeName());
                        accountView.setText(new StringBuffer("").append(info.getUserName()));
                        giftNumView.setText(new StringBuffer("礼包"));
                        voucherNumView.setText(new StringBuffer("代金券"));
                        exclusiveGoldNumView.setText(new StringBuffer("专属币"));
                        // The platform-coin label comes from the cached time info, not from the
                        // response.
                        xGoldNumView.setText(new StringBuffer(SessionCache.getNowTimeInfo().getPfmCoinName()));

                        // The gift and voucher counts are shown as the strings received.
                        giftNumNewView.setText(new StringBuffer().append("0".equals(info.getGiftNum()) ? "0" : info.getGiftNum()));
                        voucherNumNewView.setText(new StringBuffer().append("0".equals(info.getVoucherNum()) ? "0" : info.getVoucherNum()));
                        exclusiveGoldNumNewView.setText(new StringBuffer().
                                append(info.getZSB().getZSBNum() == 0 ? "0" : info.getZSB().getZSBNum()));
                        // Formats the balance to two decimals in the default locale; for example,
                        // 12.5 becomes "12.50".
                        xGoldNumNewView.setText(String.format("%.2f", info.getPTB().getPTBNum()));

                        // Other status values leave the red dot as it was.
                        if ("0".equals(info.getBannedStatus())) {
                            messageRedDot.setVisibility(View.GONE);
                        } else if ("1".equals(info.getBannedStatus())) {
                            messageRedDot.setVisibility(View.VISIBLE);
                        }

                        // The avatar is loaded only from an http or https URL; otherwise the
                        // avatar view keeps its current image.
                        if (info.getAvatarPicture() != null && (info.getAvatarPicture().startsWith("http://") || info.getAvatarPicture().startsWith("https://"))) {
                            imageLoader.loadImage(info.getAvatarPicture(), avatarView, true);
                        }
                    }
                }
            };
        }
    }

    private void initViews() {
        // Every widget is looked up inside titleView, the view supplied by the base class.
        headLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_head_body");
        avatarView = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_iv_head");
        nickNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_nick_name");
        accountView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_account");

        giftItem = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_llay_item_gift");
        voucherItem = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_llay_item_voucher");
        exclusiveGoldItem = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_llay_item_exclusive_gold");
        xGoldItem = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_llay_item_x_gold");

        giftNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_gift_num");
        voucherNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_voucher_num");
        exclusiveGoldNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_exclusive_gold_num");
        xGoldNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_x_gold_num");

        giftNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_gift_num_new");
        voucherNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_voucher_num_new");
        exclusiveGoldNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_exclusive_gold_num_new");
        xGoldNumNewView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_x_gold_num_new");
        giftNumNewView.setVisibility(View.VISIBLE);
        voucherNumNewView.setVisibility(View.VISIBLE);
        exclusiveGoldNumNewView.setVisibility(View.VISIBLE);
        xGoldNumNewView.setVisibility(View.VISIBLE);

        tradingCenterItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_item_trading_center");
        messageCenterItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_item_message_center");
        serviceCenterItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_item_service_center");
        settingItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_item_setting");
        serviceItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_item_service");
        messageRedDot = (ImageView) ReflectResource.getInstance(getContext()).
                getWidgetView(titleView, "mixsdk_listitem_right_redpoint_xxzx");
        settingRedDot = (ImageView) ReflectResource.getInstance(getContext()).
                getWidgetView(titleView, "mixsdk_listitem_right_redpoint_sz");

        logoutButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_btn_logout");
        logoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_btn_logout_shadow");
        accountCopyView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tv_copy_account");

        setTitle("个人中心");

        // When the function switch is off, the logout button and its shadow are hidden.
        if (!ApiConstants.functionSwitch) {
            logoutButton.setVisibility(View.GONE);
            logoutShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Does something only if a request was made before (infoRequest is not null); before the first
     * fetch it does nothing.
     */
    private void restartInfoRequest() {
        if (infoRequest != null) {
            infoRequest.cancelRequest();
            showLoading();
            infoRequest = new UserInfoController(getContext());
            if (infoCallBack != null) {
                infoRequest.loadUserInfo(null, infoCallBack);
            }
        }
    }

    /**
     * 注册观察
     */
    private void registerObserver() {
        // Only the String event "success" triggers a reload; other arguments are ignored.
        refreshObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof String && "success".equals((String) arg)) {
                    restartInfoRequest();
                }
            }
        };
        EventCenter.getInstance().addObserver(refreshObserver);
    }

    @Override
    public void onClick(View v) {
        // Each entry is matched by comparing the clicked id with the ids of the widgets found in
        // initViews.
        int id = v.getId();
        if (headLayout.getId() == id) { // 进入头像编辑界面
            // Marks the data stale so the next onFirstVisible fetches again after the edit page is
            // left.
            needsReload = true;
            PersonalMsgEditFragment personalMsgEditFragment = new PersonalMsgEditFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(personalMsgEditFragment);
        } else if (voucherItem.getId() == id) { // 跳转至我的代金券界面
            MyVoucherFragment myVoucherFragment = new MyVoucherFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(myVoucherFragment);
        } else if (exclusiveGoldItem.getId() == id) {
            ExclusiveCoinFragment exclusiveCoinFragment = new ExclusiveCoinFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(exclusiveCoinFragment);
        } else if (xGoldItem.getId() == id) { // 跳转至平台币充值界面
            // The recharge page opens only when the dialog reports 1; the dialog is dismissed for
            // any result.
            DialogManager.getInstance().showCallbackDialog(getActivity(), new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object result) {
                    DialogManager.getInstance().dismissCallbackDialog();
                    if (resultCode == 1) {
                        // Builds the URL from the stored "PAY" value plus the user name and game
                        // id. requireNonNull throws if no user info is cached.
                        String url = InterfacePrefs.getInstance().getStringValue("PAY") + "?username=" + Objects.requireNonNull(SessionCache.getUserInfo()).getUserName() + "&pid=" + ApiConstants.GAME_ID;
                        // Uses the URL as the title when no coin name is set; otherwise, for a
                        // coin name "X", the title is "X充值".
                        String topTitle = TextUtils.isEmpty(SessionCache.getNowTimeInfo().getPfmCoinName()) ? url : SessionCache.getNowTimeInfo().getPfmCoinName() + "充值";
                        Fragment html5Fragment = new PlatGoldRechargeFragment();
                        Bundle args = new Bundle();
                        args.putString("KEY_TITLE", topTitle);
                        args.putString("KEY_URL", url);
                        args.putBoolean("KEY_SHOW_CLOSE_ALL", false);
                        html5Fragment.setArguments(args);
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(html5Fragment);
                    }
                }
            });

        } else if (tradingCenterItem.getId() == id) {
            TradingCenterFragment tradingCenterFragment = new TradingCenterFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(tradingCenterFragment);
        } else if (logoutButton.getId() == id) {// 注销账号
            DialogManager.getInstance().showFeedbackDialog(getContext());

        } else if (accountCopyView.getId() == id) {// 复制账号
            try {
                // Strips the "账号：" label before copying. The toast appears only when the clipboard
                // service exists, and any exception is silently ignored.
                String num = accountView.getText().toString().replace("账号：", "").replace("账号：", "");
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", num);
                if (cmb != null) {
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.show("(MixSDK)账号复制成功！");
                }
            } catch (Exception e) {
            }
        } else if (giftItem.getId() == id) {// 我的礼包
            MyGiftFragment myGoldFragment = new MyGiftFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(myGoldFragment);
        } else if (messageCenterItem.getId() == id) {// 消息中心
            // Before opening the message center, sends request type "3" and clears the dot tag of
            // every float item whose module type is "5".
            RequestManager.getInstance().showPrimaryRequest(getContext(), "3", null);
            List<FloatItemInfo> floatIfList = SessionCache.getFloatInfoResponse().getFloatBallAnother();
            for (FloatItemInfo floatItemInfo : floatIfList) {
                if ("5".equals(floatItemInfo.getModuleType())) {
                    floatItemInfo.setDotTag("0");
                }
            }
            UserInfo userInfo = SessionCache.getUserInfo();
            if (userInfo != null) {
                // Resets the banned status in the cached user info to match the red dot hidden
                // below.
                userInfo.setBannedStatus("0");
                SessionCache.setUserInfo(userInfo);
            }
            messageRedDot.setVisibility(View.GONE);
            MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(messageCenterFragment);
        } else if (serviceCenterItem.getId() == id) {
            // The service center opens only when the activity reports that it selected item "6".
            if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                ServiceCenterManager.getInstance().openServiceCenter(getActivity());
            }
        } else if (settingItem.getId() == id) {// 系统设置
            SettingFragment settingFragment = new SettingFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(settingFragment);
        } else if (serviceItem.getId() == id) {// 在线反馈
            // The query string is encoded with ApiCipher and passed as the sign parameter. Any
            // exception while encoding or navigating is rethrown as a RuntimeException.
            String params = "pfmPlatId=" + ApiConstants.CHANNEL_ID + "&pfmGameId=" + ApiConstants.GAME_ID + "&gameName=" + SessionCache.getUserInfo().getGameName()
                    + "&playerAccount=" + SessionCache.getUserInfo().getUserName();
            Fragment webFragment = null;
            try {
                String sing = ApiCipher.encode(params);
                webFragment = new PrivacyWebFragment();
                Bundle args = new Bundle();
                args.putString("title", "在线反馈");
                args.putString("url", "https://cs-h5.example/sdkWorkOrder.html?sign=" + sing);
                webFragment.setArguments(args);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(webFragment);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (infoRequest != null) {
            infoRequest.cancelRequest();
        }
        // Removes the observer only when EventCenter has observers registered.
        if (EventCenter.getInstance().countObservers() > 0) {
            EventCenter.getInstance().deleteObserver(refreshObserver);
        }
        CallBackRegistry.getInstance().setPointVisibilitySecond(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, redraws the text views and the logout button. The null checks allow
        // this to be called before initViews has run.
        if (isVisibleToUser) {
            if (nickNameView != null)
                nickNameView.invalidate();
            if (accountView != null)
                accountView.invalidate();
            if (giftNumView != null)
                giftNumView.invalidate();
            if (voucherNumView != null)
                voucherNumView.invalidate();
            if (exclusiveGoldNumView != null)
                exclusiveGoldNumView.invalidate();
            if (xGoldNumView != null)
                xGoldNumView.invalidate();
            if (giftNumNewView != null)
                giftNumNewView.invalidate();
            if (voucherNumNewView != null)
                voucherNumNewView.invalidate();
            if (exclusiveGoldNumNewView != null)
                exclusiveGoldNumNewView.invalidate();
            if (xGoldNumNewView != null)
                xGoldNumNewView.invalidate();
            if (accountCopyView != null)
                accountCopyView.invalidate();
            if (logoutButton != null)
                logoutButton.invalidate();
        }
    }

    @Override
    public void onFirstVisible() {
        lastResumeTime = System.currentTimeMillis();
        // Fetches only when data is stale and the view is ready; isInitialized comes from the base
        // class.
        if (needsReload && isInitialized) {
            needsReload = false;
            if (infoRequest != null) {
                infoRequest.cancelRequest();
            }
            showLoading();
            createInfoCallback();
            // Falls back to the host activity from ActivityStack when the fragment has no context.
            Context context = getContext() == null ? ActivityStack.getInstance().getActivity(Float$TransPluginActivity.class.getName()) : getContext();
            infoRequest = new UserInfoController(context);
            infoRequest.loadUserInfo(null, infoCallBack);
        } else {
            // A stale page with no view yet defers the fetch to onViewInit; a ready page with
            // current data does nothing.
            if (!isInitialized)
                pendingReload = true;
        }
    }

    @Override
    public void removeRootView() {
        // 上报页面停留时长
        if (isInitialized) {
            // Duration in milliseconds, which also replaces lastResumeTime. It is reported in
            // whole seconds as page "4" only when it is below 500000000 and above activityCreated
            // and a context exists; for example, 90500 ms is sent as "90".
            long stayDuration = System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = stayDuration;
            if (stayDuration < 500000000L && stayDuration > activityCreated && getContext() != null) {
                AccountControlManager.getInstance().reportPageStay(getContext(), "4", String.valueOf(lastResumeTime / 1000L));
            }
        }
    }
}
