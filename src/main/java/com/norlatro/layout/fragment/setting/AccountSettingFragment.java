/*
 * Builds the account settings menu: four rows, each opening a child screen through the hosting
 * activity, plus the currently bound phone number shown masked. onCreateView picks the portrait or
 * landscape layout. initViews then looks up the rows in rootView and attaches their click
 * listeners. The phone-binding screen receives a result callback, so a successful bind updates the
 * shown number without rebuilding this screen.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.util.Validator;

/**
 * 账号设置主页面
 */
public class AccountSettingFragment extends BaseSimpleFragment {

    /**
     * Looks up every widget in rootView, so onCreateView must assign rootView before calling this.
     */
    public void initViews() {
        LinearLayout updatePswLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_update_password");
        LinearLayout bindPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_bing_phone");
        LinearLayout certificationLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_certification");
        LinearLayout safetyMoreLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_safety_more");
        TextView phoneNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_phone_num");
        // The masked number is shown only when a cached user exists and has a bound phone;
        // otherwise the layout's default text stays.
        if(SessionCache.getUserInfo()!=null && !TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())){
            phoneNumView.setText(Validator.maskMiddle(SessionCache.getUserInfo().getBindingPhone()));
        }

        // The title text means "Account settings".
        setTitle("账号设置");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        updatePswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordFragment fragment = new UpdatePasswordFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindOrChangeBindPhoneFragment bindOrChangeBindPhoneFragment = new BindOrChangeBindPhoneFragment();
                // The binding screen calls this with result code 1 and the new number as data
                // after a successful bind or change. The number is masked before it is displayed.
                bindOrChangeBindPhoneFragment.setResultCallback(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        //绑定成功刷新
                        String phoneNum = (String) data;
                        phoneNumView.setText(Validator.maskMiddle(phoneNum));
                    }
                });
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(bindOrChangeBindPhoneFragment);
            }
        });

        certificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificationFragment certificationFragment = new CertificationFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(certificationFragment);
            }
        });

        safetyMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyMoreFragment safetyMoreFragment  = new SafetyMoreFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(safetyMoreFragment);
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before findViews and initViews, which read widgets from it.
        if(ApiConstants.screenOrientation==ScreenType.SCREEN_LAND){
            rootView=ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting_land");
        }
        else{
            rootView=ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting");
        }
        findViews();

        initViews();
        return rootView;
    }
}
