/*
 * One form that either binds a first phone number or replaces the bound one; the mode follows the
 * cached user's binding phone. With no bound number it asks for the account password, the new
 * number and an SMS code. With a bound number it shows that number masked and asks for a code sent
 * to it, plus the new number and that number's code. Code requests go through a shared
 * VerifyCodeController and start the matching countdown button. Submissions go through a lazily
 * created PhoneBinder behind a progress dialog; on success the cached user's phone is updated, the
 * result callback receives the new number, and the screen pops back.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.PhoneBinder;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.TimeTextView;

public class BindOrChangeBindPhoneFragment extends BaseSimpleFragment {

    private TextView showPhoneText;

    private EditText oldPasswordInput;

    private EditText newPhoneInput;
    private EditText newCodeInput, oldCodeInput;

    private TimeTextView sendNewCodeButton, sendOldCodeButton;

    private TextView confirmButton;

    /**
     * Created on the first code request and then reused; onDestroy cancels its pending request and
     * clears it.
     */
    private VerifyCodeController smsController;

    /**
     * Created by the first submission in either mode and reused for later ones.
     */
    private PhoneBinder bindController;

    /**
     * Receives code 1 and the new number after a successful bind or change.
     */
    private ActionCallBack resultCallback;
    /**
     * These rows and their shadows are shown or hidden per mode by updateBindState.
     */
    private LinearLayout oldPhoneLayout,oldCodeLayout,oldPasswordLayout ;
    private ImageView oldCodeShadow,oldPasswordShadow;


    private void initViews() {
        oldPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_phone_num_layout");
        showPhoneText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_phone");
        oldCodeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_verification_code");
        oldCodeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_verification_code_layout");
        sendOldCodeButton = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_send_old_verification_code");
        oldCodeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_verification_code_layout_shadow");

        oldPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_password_layout");
        oldPasswordInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_password");
        oldPasswordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_old_password_layout_shadow");


        newPhoneInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_new_phone");

        newCodeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_new_verification_code");
        sendNewCodeButton = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_send_new_verification_code");
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_confirm");
        // The mode shown on screen is fixed from the session at the moment the views are built.
        updateBindState();

    }

    /**
     * Change mode shows the current number and its code row and hides the password row; bind mode
     * does the reverse. The confirm listener re-reads the session on every click instead of
     * relying on this visibility.
     */
    private void updateBindState(){
        //有绑定手机号，相当于换绑
        if (SessionCache.getUserInfo()!=null && !TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())){
            oldPhoneLayout.setVisibility(View.VISIBLE);
            oldCodeLayout.setVisibility(View.VISIBLE);
            oldCodeShadow.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            oldPasswordShadow.setVisibility(View.GONE);
            newPhoneInput.setHint("请输入新手机号");
            setTitle("换绑手机");
            showPhoneText.setText(Validator.maskMiddle(SessionCache.getUserInfo().getBindingPhone()));

        }else{
            oldPhoneLayout.setVisibility(View.GONE);
            oldCodeLayout.setVisibility(View.GONE);
            oldCodeShadow.setVisibility(View.GONE);
            oldPasswordLayout.setVisibility(View.VISIBLE);
            oldPasswordShadow.setVisibility(View.VISIBLE);
            newPhoneInput.setHint("请输入手机号");
            setTitle("绑定手机");
        }

    }

    private void initListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        sendOldCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old code is sent to the number stored in the session, not to anything typed.
                // With no cached user the tap does nothing.
                if(SessionCache.getUserInfo()!=null){
                    sendVerifyCode(SessionCache.getUserInfo().getBindingPhone(),false);
                }
            }
        });

        sendNewCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number is passed unchecked; sendVerifyCode validates it before
                // anything is sent.
                sendVerifyCode(newPhoneInput.getText().toString(),true);

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is checked again at click time to choose between changing and
                // binding.
                if(SessionCache.getUserInfo()!=null && !TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())){
                   //有绑定手机号-换绑
                   changePhone();

                }else{
                    //无绑定手机号，绑定新手机号
                    bindNewPhone();

                }

            }
        });
    }

    /**
     * 绑定新手机号
     */
    private void bindNewPhone(){
        String oldPassword = oldPasswordInput.getText().toString() ;
        String phone = newPhoneInput.getText().toString();
        String verifyCode = newCodeInput.getText().toString();

        // Checks password, number and code for emptiness in that order, showing a toast and
        // stopping at the first missing one.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show("(MixSDK)请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show("(MixSDK)请输入验证码");
            return;
        }
        if (bindController == null) {
            bindController = new PhoneBinder(getContext());
        }
        // The callback dismisses this dialog whatever the result.
        DialogManager.getInstance().showProgressDialog(getContext(),"加载中...");

        bindController.bindPhoneWithCode(phone, verifyCode, oldPassword, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // Only result code 1 counts as success. The cached user gets the new number and is
                // written back, so this screen opens in change mode next time. Then the caller is
                // notified and the screen pops. Any other result just closes the dialog and leaves
                // the form filled in.
                if (resultCode == 1) {
                    UserInfo userInfo = SessionCache.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(phone);
                        SessionCache.setUserInfo(userInfo);

                    }
                    resultCallback.onActionResult(1, phone);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();

                }

            }
        });
    }

    /**
     * 换绑
     */
    private void changePhone(){
        String oldVerifyCode = oldCodeInput.getText().toString();
        String newVerifyCode = newCodeInput.getText().toString();
        String newPhoneNum = newPhoneInput.getText().toString();


        // Returns silently if the session no longer has a bound number; the number read next is
        // the one the old code was sent to.
        if(SessionCache.getUserInfo()==null || TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())){
            return ;
        }
        String oldPhoneNum = SessionCache.getUserInfo().getBindingPhone();
        // Checks run in a fixed order and stop at the first failure: old code, new number present,
        // new number format, new number differs from the bound one, new code. For example, typing
        // the bound number again with both codes filled in stops at the equality check before any
        // request is made.
        if(TextUtils.isEmpty(oldVerifyCode)){
            ToastUtils.show("(MixSDK)请输入当前绑定手机的验证码");
            return ;
        }
        if (TextUtils.isEmpty(newPhoneNum)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!Validator.isPhoneNumber(newPhoneNum)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        if (TextUtils.equals(newPhoneNum, oldPhoneNum)) {
            ToastUtils.show("(MixSDK)新旧手机号一致");
            return;
        }

        if (TextUtils.isEmpty(newVerifyCode)) {
            ToastUtils.show("(MixSDK)请输入新手机的验证码");
            return;
        }
        if (bindController == null) {
            bindController = new PhoneBinder(getContext());
        }
        DialogManager.getInstance().showProgressDialog(getContext(),"加载中...");
        // Sends both numbers together with their codes.
        bindController.bindPhoneWithDevice(oldPhoneNum,oldVerifyCode, newPhoneNum, newVerifyCode, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // Same success handling as binding: update and store the cached phone, notify the
                // caller with the new number, then pop back.
                if (resultCode == 1) {
                    UserInfo userInfo = SessionCache.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setBindingPhone(newPhoneNum);
                        SessionCache.setUserInfo(userInfo);

                    }
                    resultCallback.onActionResult(1, newPhoneNum);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();

                }

            }
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(ApiConstants.screenOrientation==ScreenType.SCREEN_LAND){
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone_land");
        }
        else{
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone");
        }
        // Order matters: rootView first, then findViews, then initViews to look up the widgets,
        // and only then initListeners, which attaches to those widgets.
        findViews();

        initViews();
        initListeners();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding code request, then stops both countdowns.
        if (smsController != null) {
            smsController.cancelRequest();
            smsController = null;
        }
        sendNewCodeButton.stopRun();
        sendOldCodeButton.stopRun();
    }

    /**
     * Clears all four inputs on first visibility. The null checks cover a call made before
     * initViews has assigned the fields.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (oldPasswordInput != null) {
            oldPasswordInput.setText("");
        }
        if (newPhoneInput != null) {
            newPhoneInput.setText("");
        }
        if (newCodeInput != null) {
            newCodeInput.setText("");
        }
        if (oldCodeInput != null) {
            oldCodeInput.setText("");
        }
    }

    /**
     * Must be set before a bind or change can succeed, because both success paths call it
     * directly.
     */
    public void setResultCallback(ActionCallBack resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Validates the number (non-empty first, then format) before touching any button. For example,
     * an empty number shows a toast and neither starts a countdown nor sends a request.
     */
    private void sendVerifyCode(String phoneNum,final boolean isNewPhone) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!Validator.isPhoneNumber(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts on the button for this number before the request goes out. A result
        // other than 1 stops it again.
        if(isNewPhone){
            sendNewCodeButton.starRun();
        }
        else{
            sendOldCodeButton.starRun();
        }

        if (smsController == null) {
            smsController = new VerifyCodeController(getContext());
        }
        smsController.sendVerifyCode(phoneNum, true, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    if(isNewPhone) {
                        sendNewCodeButton.stopRun();
                    }
                    else{
                        sendOldCodeButton.stopRun();
                    }
                }
            }
        });
    }

}
