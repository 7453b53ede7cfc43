/*
 * Shows a "more settings" screen whose cancel-account row reloads the user info before deciding
 * where to go. If the server reports the account as already cancelled ("1"), auto-login is cleared
 * and the user is logged out. Otherwise LogoutAccountFragment is pushed as a child fragment of
 * Float$TransPluginActivity. A failed load only closes the progress dialog.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;

public class SafetyMoreFragment extends BaseSimpleFragment {

    /**
     * Any result other than 1, or null data, closes the progress dialog and does nothing else.
     */
    private void checkCancellationStatus() {
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        UserInfoController controller = new UserInfoController(getContext());
        controller.loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int result1, Object data1) {
                DialogManager.getInstance().dismissProgressDialog();
                if (result1 == 1 && data1 != null) {
                    // 判断是否已经注销账号，已经注销则退出到登录界面，否则进入注销账号页面
                    if ("1".equals((((UserInfo) data1).getCancellationStatus()))) {
                        PrefsStore.getInstance(getContext()).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN,
                            false);
                        MixSDK.logoutAccount();
                    } else {
                        LogoutAccountFragment reLoginFragment = new LogoutAccountFragment();
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(reLoginFragment);
                    }
                }
            }
        });
    }

    private void initViews() {
        setTitle("更多设置");
        // The row is found by resource name and cast to LinearLayout, so the layout must define it
        // with that type.
        LinearLayout cancelLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(
            rootView, "mixsdk_safety_logout_account");

        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCancellationStatus();
            }
        });
    }

    /**
     * Picks the landscape or portrait layout from ApiConstants.screenOrientation, then runs
     * findViews before initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety");
        }
        findViews();
        initViews();
        return rootView;
    }

}
