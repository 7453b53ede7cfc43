/*
 * Builds the settings screen, where each row opens a sub-page or does an action: account settings,
 * user agreement, privacy policy, clearing the cache and checking the hot-update version. The
 * layout is picked by screen orientation, then findViews, initViews and bindListeners run in that
 * order, and every row click goes to the shared onClick. initViews starts two background jobs
 * whose results land back on the UI: a server lookup that sets the agreement and privacy red dots,
 * and a worker thread that measures the cache size. Opening either agreement page hides its dot,
 * and updateRedPoints tells the registered callbacks once both dots are gone.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.Constants;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.AgreementController;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.control.init.HotUpdateLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.fragment.personal.PrivacyWebFragment;
import com.norlatro.layout.fragment.personal.UserAgreementWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.manager.RequestManager;
import com.norlatro.layout.util.MathUtils;
import com.norlatro.layout.util.FileUtils;

import java.io.File;

/**
 * 设置模块
 *
 */
public class SettingFragment extends BaseSimpleFragment implements View.OnClickListener {

    LinearLayout accountSettingItem;
    RelativeLayout agreementItem;
    RelativeLayout privacyItem;
    RelativeLayout clearCacheItem;
    RelativeLayout versionItem;
    TextView versionText;
    TextView cacheSizeText;
    /**
     * Red dots on the agreement and privacy rows; loadProtocolStatus shows or hides them, the two
     * open methods hide them, and updateRedPoints reads both.
     */
    ImageView agreementRedPoint;
    ImageView privacyRedPoint;
    ImageView versionRedPoint;
    /**
     * Text views that setUserVisibleHint invalidates; they stay null until initViews fills them,
     * which is why that method checks each one.
     */
    TextView accountItemText,aboutItemText,accountSettingLabel,agreementLabel,privacyLabel,clearCacheLabel,versionLabel;

    /**
     * Tells the outer screen to hide its dot only when both the privacy and agreement dots are
     * GONE; if either is still visible nothing is sent, and each registered callback is skipped
     * when it is null.
     */
    private void updateRedPoints() {
        if (privacyRedPoint.getVisibility()==View.GONE && agreementRedPoint.getVisibility()==View.GONE) {
            if (CallBackRegistry.getInstance().getPointVisibilityFirst() != null) {
                CallBackRegistry.getInstance().getPointVisibilityFirst().onShow(View.GONE);
            }
            if (CallBackRegistry.getInstance().getPointVisibilitySecond() != null) {
                CallBackRegistry.getInstance().getPointVisibilitySecond().onShow(View.GONE);
            }
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache2() {
        // The dialog stays up until the handler below gets the message sent by the worker thread.
        DialogManager.getInstance().showProgressDialog(getContext(), "清理中");
        // A Handler created with no Looper argument is bound to the thread that calls clearCache2,
        // which is the UI thread from onClick, so the dismiss and the text update run there and
        // not on the worker.
        final Handler clearHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogManager.getInstance().dismissProgressDialog();
                cacheSizeText.setText("0M");
                ToastUtils.show("(MixSDK)清除成功");
            }
        };
        // Runs on a worker thread: it clears the image loader's cache, removes every stored user
        // record except the current account's, and then signals the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清理图片缓存
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).clearCache(getContext(), false);
                new UserInfoDao(getContext()).deleteAllExcept(SessionCache.getUserInfo().getAccount());
                // The 100 ms delay keeps the progress dialog on screen briefly before the handler
                // dismisses it and resets the label to "0M".
                clearHandler.sendEmptyMessageDelayed(1,100);
            }
        }).start();
    }

    /**
     * 加载隐私协议查看状态
     */
    private void loadProtocolStatus() {
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        UserInfoController loadControl = new UserInfoController(getActivity());
        // The dialog is dismissed on every result, then both dots are set from the result; any
        // failure or a null protocol hides both dots.
        loadControl.loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // Success needs result code 1 and a UserInfo object; anything else falls to the
                // else branch and hides both dots.
                if (resultCode == 1 && data != null && data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;
                    if (userInfo.getNewProtocol()!=null) {
                        Protocol protocol = userInfo.getNewProtocol();
                        // Only the exact string "1" shows a dot: user "1" and privacy "0" makes
                        // the agreement dot VISIBLE and the privacy dot GONE, and a null field
                        // also counts as GONE.
                        int visibilityUser = "1".equals(protocol.getUser())?View.VISIBLE:View.GONE;
                        int visibilityPriv = "1".equals(protocol.getPrivacy())?View.VISIBLE:View.GONE;
                        agreementRedPoint.setVisibility(visibilityUser);
                        privacyRedPoint.setVisibility(visibilityPriv);
                    } else {
                        agreementRedPoint.setVisibility(View.GONE);
                        privacyRedPoint.setVisibility(View.GONE);
                    }
                } else {
                    agreementRedPoint.setVisibility(View.GONE);
                    privacyRedPoint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds the size of the log-picture folder to the size of the SDK database file on a worker
     * thread, then posts the formatted text to a handler bound to the calling UI thread.
     */
    private void calculateCacheSize() {
        final Handler sizeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cacheSizeText.setText((String) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logPath;
                // On Android 10 and later the folder sits under the app's external Documents
                // directory; on older versions it uses the external cache directory when storage
                // is mounted, and the internal cache directory when it is not.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                    logPath = MixSDK.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +
                            File.separator + Constants.LOG_PIC_PATH;
                } else {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        logPath = MixSDK.getApplicationContext().getExternalCacheDir().getPath() +
                                File.separator + Constants.LOG_PIC_PATH;
                    } else {
                        logPath = MixSDK.getApplicationContext().getCacheDir().getPath() +
                                File.separator + Constants.LOG_PIC_PATH;
                    }
                }
                long dbSize = 0;
                try {
                    // The database file is found by name through getDatabasePath; if reading its
                    // size throws, the catch sets dbSize to another value so the sum below can
                    // still be made.
                    dbSize = FileUtils.getFileSize(MixSDK.getApplicationContext().getDatabasePath("NorlaTroSDK_SY.db").getAbsoluteFile());
                } catch (Exception e) {
                    dbSize = (long) MathUtils.randomInRange(1000.0,10000.0);
                }
                long size = FileUtils.getDirSize(new File(logPath)) + dbSize;
                Message msg = sizeHandler.obtainMessage();
                // The formatted text travels in msg.obj, and the handler above casts it back to
                // String for cacheSizeText.
                msg.obj = FileUtils.formatSize(size);
                sizeHandler.sendMessage(msg);
            }
        }).start();
    }

    private void bindListeners() {
        // Back returns to the previous child page through the host activity, so this fragment must
        // be hosted by Float$TransPluginActivity or the cast fails.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        // All five rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        accountSettingItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
    }

    private void initViews() {
        // Every view is looked up by its resource name in rootView through ReflectResource, so
        // each name must exist in both the portrait and the landscape layout picked in
        // onCreateView.
        accountSettingItem = (LinearLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_account_setting");
        accountItemText = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_setting_tv_item_account");
        aboutItemText = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_setting_tv_item_about");
        accountSettingLabel = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_account_setting_label");
        agreementLabel = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_agreement_label");
        privacyLabel = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_privacy_label");
        clearCacheLabel = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_clear_label");
        versionLabel = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_version_label");
        agreementItem = (RelativeLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_agreement");
        privacyItem = (RelativeLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_privacy");
        clearCacheItem = (RelativeLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_clear_cache");
        versionItem = (RelativeLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_item_version");
        versionText = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_sdk_version");
        cacheSizeText = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_sdk_cache_size_clear_cache");
        agreementRedPoint = (ImageView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_right_redpoint_agreement");
        privacyRedPoint = (ImageView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_right_redpoint_privacy");
        versionRedPoint = (ImageView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_right_redpoint_version");
        setTitle("设置");

        //版本号查询时，比较本地版本与远程版本，若远程版本小于本地版本，则以本地版本号为准
        String currRemoteVersion = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
        if (TextUtils.isEmpty(currRemoteVersion)) {
            currRemoteVersion = FixVersionConstants.SDK_VERSION;
        } else {
            try {
                // For example, a stored "1.05" against SDK_VERSION "1.1" compares 1.05 < 1.1, so
                // "1.1" is shown; a stored "1.2" is kept.
                if (Double.parseDouble(currRemoteVersion) < Double.parseDouble(FixVersionConstants.SDK_VERSION)) {
                    currRemoteVersion = FixVersionConstants.SDK_VERSION;
                }
            } catch (Exception e) {
            }
        }
        // With currRemoteVersion "1.2" the label reads "V3.9(F1.2)".
        versionText.setText(String.format("V%s(F%s)","3.9",currRemoteVersion));

        //显示版本号
        versionText.setVisibility(View.VISIBLE);

        //开始加载隐私协议查看状态
        loadProtocolStatus();

        //开始计算缓存占用情况
        calculateCacheSize();
    }

    /**
     * 打开隐私政策页面
     */
    private void openPrivacyPolicy() {
        // Fetches the agreement info (type argument 3) and, on success, pushes a web page for its
        // URL.
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        AgreementController agreementController = new AgreementController(getContext());
        agreementController.loadAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // On success data is cast to AgreementInfo, so a successful callback must carry
                // that type.
                if (resultCode == 1 && data != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) data;
                    Fragment privacyWebFragment = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "隐私政策");
                    bundle.putString("url", agreementInfo.getUrl());
                    privacyWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(privacyWebFragment);
                    // Reports with code "4" and the agreement's update time, then hides the
                    // privacy dot so updateRedPoints can see whether both dots are now gone.
                    RequestManager.getInstance().showPrimaryRequest(getContext(), "4", agreementInfo.getUpdatedAt());
                    privacyRedPoint.setVisibility(View.GONE);
                    //若红点全部消除时，则隐藏设置模块红点
                    updateRedPoints();
                } else {
                    // A non-empty String error from the controller is shown as it is; a null or
                    // other result falls back to the fixed message.
                    if (data instanceof String && !TextUtils.isEmpty(""+data)) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)隐私政策信息加载失败，请稍后重试");
                    }
                }
            }
        }, 3);
    }

    /**
     * 打开用户协议页面
     */
    private void openUserAgreement() {
        // Same flow as openPrivacyPolicy, with type argument 1, UserAgreementWebFragment, report
        // code "5", and the agreement dot hidden instead.
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        AgreementController agreementController = new AgreementController(getContext());
        agreementController.loadAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                if (resultCode == 1 && data != null) {
                    AgreementInfo agreementInfo = (AgreementInfo) data;
                    Fragment userAgreementWebFragment = new UserAgreementWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", agreementInfo.getUrl());
                    // Only the user agreement page gets this flag; the privacy page's bundle has
                    // no such key.
                    bundle.putBoolean("is_show_close_btn", true);
                    userAgreementWebFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(userAgreementWebFragment);
                    RequestManager.getInstance().showPrimaryRequest(getContext(), "5", agreementInfo.getUpdatedAt());
                    agreementRedPoint.setVisibility(View.GONE);
                    //若红点全部消除时，则隐藏设置模块红点
                    updateRedPoints();
                } else {
                    if (data instanceof String && !TextUtils.isEmpty(""+data)) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)用户协议信息加载失败，请稍后重试");
                    }
                }
            }
        }, 1);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by comparing ids with the fields, so two rows that share an id would
        // both go to the first matching branch.
        int keyId = v.getId();
        if (keyId==accountSettingItem.getId()) {//账户设置
            Fragment accountSettingFragment = new AccountSettingFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(accountSettingFragment);
        } else if (keyId==agreementItem.getId()) {//用户协议
            openUserAgreement();
        } else if (keyId==privacyItem.getId()) {//隐私政策
            openPrivacyPolicy();
        } else if (keyId==clearCacheItem.getId()) {//清除缓存
            clearCache2();
        } else if (keyId==versionItem.getId()) {//版本
            //手动点击版本号，立即查询

            //版本号查询时，比较本地版本与远程版本，若远程版本小于本地版本，则以本地版本号为准
            String currRemoteVersion = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
            if (TextUtils.isEmpty(currRemoteVersion)) {
                currRemoteVersion = FixVersionConstants.SDK_VERSION;
            } else {
                try {
                    if (Double.parseDouble(currRemoteVersion) < Double.parseDouble(FixVersionConstants.SDK_VERSION)) {
                        currRemoteVersion = FixVersionConstants.SDK_VERSION;
                    }
                } catch (Exception e) {
                }
            }

            HotUpdateLoader hotUpdateLoader = new HotUpdateLoader(getContext());
            // The loader shows its own dialog; only result code 1 changes the label, with data
            // taken as the newest version string, and any other code leaves the label as it was.
            hotUpdateLoader.startUpdateWithDialog(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    if (resultCode==1) {
                        //查询操作成功
                        String newest = (String) data;
                        versionText.setText(String.format("V%s(F%s)","3.9",newest));
                    }
                }
            }, "3.9", currRemoteVersion);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The orientation flag picks between the landscape and portrait layout by name.
        if (ApiConstants.screenOrientation==ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting");
        }
        // The order matters: initViews needs rootView and bindListeners needs the fields that
        // initViews fills.
        findViews();
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the labels each time the page becomes visible; the null checks cover calls that
        // arrive before onCreateView has assigned them.
        if (isVisibleToUser) {
            if (accountItemText!=null) {
                accountItemText.invalidate();
            }
            if (aboutItemText!=null) {
                aboutItemText.invalidate();
            }
            if (accountSettingLabel!=null) {
                accountSettingLabel.invalidate();
            }
            if (agreementLabel!=null) {
                agreementLabel.invalidate();
            }
            if (privacyLabel!=null) {
                privacyLabel.invalidate();
            }
            if (clearCacheLabel!=null) {
                clearCacheLabel.invalidate();
            }
            if (versionLabel!=null) {
                versionLabel.invalidate();
            }
        }
    }
}
