/*
 * Shows a real-name verification screen for the logged-in user: it asks a controller for the
 * user's current verification status, fills the name and ID inputs with masked stored values to
 * match it, and sends newly typed values for checking. onCreateView inflates a layout chosen by
 * screen orientation and then runs findViews and initViews, which wires the inputs, starts the
 * status query and installs the confirm handler. The query callback keeps its result in
 * verifiedInfo, and the confirm handler later reads it to refuse resubmitting unchanged masked
 * values. Query and check results also drive the SystemTimerReceiver, which is started on a
 * verified status or a successful check and unregistered for the other statuses and failed checks.
 * Both controllers are cancelled in onDestroy.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.RealNameCheckController;
import com.norlatro.layout.control.RealNameController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;

public class CertificationFragment extends BaseSimpleFragment {

    /**
     * Found by resource name in initViews, so it stays null until then; it may hold a masked
     * stored name rather than user input.
     */
    EditText nameInput;
    /**
     * Found the same way as nameInput; it may hold a masked stored ID number rather than user
     * input.
     */
    EditText idInput;
    /**
     * Set on each confirm tap. Any earlier instance is cancelled first, so the fragment holds at
     * most one check controller.
     */
    private RealNameCheckController certificationTask;
    /**
     * Created once per initViews to fetch the current status. onDestroy cancels its request.
     */
    private RealNameController queryTask;
    /**
     * Null until the status query returns resultCode 1. The confirm handler reads it to spot
     * fields still showing stored values.
     */
    RealNameVerifiedInfo verifiedInfo;


    /**
     * Keeps the first three and last three characters and stars out everything between. For
     * example, an 18-character ID becomes 3 characters, 12 stars and 3 characters. A null value or
     * one shorter than 15 characters comes back unchanged.
     */
    private String maskIdCard(String idCard) {
        if (idCard != null && idCard.length() >= 15) {
            String beforeStr = idCard.substring(0, 3);
            String middleStr = "";
            // Runs length minus 6 times, so the masked result has the same length as the input.
            for (int i = 0; i < idCard.length() - 6; i++) {
                middleStr += "*";
            }
            String endStr = idCard.substring(idCard.length() - 3, idCard.length());
            idCard = beforeStr + middleStr + endStr;
        }
        return idCard;
    }

    /**
     * Keeps only the first character and replaces the rest with one star each, so a 3-character
     * name becomes its first character plus "**". A null or single-character name comes back
     * unchanged.
     */
    private String maskRealName(String realName) {
        if (realName != null && realName.length() >= 2) {
            String beforeStr = realName.substring(0, 1);
            String middleStr = "";
            for (int i = 0; i < realName.length() - 1; i++) {
                middleStr += "*";
            }
            realName = beforeStr + middleStr;
        }
        return realName;
    }

    /**
     * The registration check keeps unregisterTimer from being called when no receiver is
     * registered.
     */
    private void stopTimer() {
        if (SystemTimerReceiver.isRegistered()) {
            SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
        }
    }

    /**
     * Calls refreshUserInfo only when no receiver is registered yet and SessionCache still says
     * certification is required, so repeated calls do not register twice.
     */
    private void startTimer() {
        if (!SystemTimerReceiver.isRegistered()) {
            if (SessionCache.isCertificationRequired()) {//开启定时器进行轮询
                SystemTimerReceiver.refreshUserInfo(MixSDK.getContext());
            }
        }
    }

    /**
     * Requires rootView to be set, because every widget is found inside it by name. Without user
     * info the method returns before any listener is attached, so the confirm button then does
     * nothing.
     */
    public void initViews() {
        this.nameInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView, "mixsdk_user_name");
        this.idInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView, "mixsdk_id_number");
        final TextView confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView, "mixsdk_confirm");
        final ImageView confirmShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.rootView, "mixsdk_confirm_shadow");
        if (SessionCache.getUserInfo() == null) {
            return;
        }
        nameInput.setText("");
        idInput.setText("");
        // The first touch clears whatever masked text was shown, so the user starts typing on an
        // empty field. The "1" tag stops later touches from wiping typed text. Returning false
        // lets the normal touch handling (focus, cursor) still run.
        nameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!"1".equals(nameInput.getTag())) {
                    nameInput.setText("");//清除原文字
                    nameInput.setTag("1");//标记输入焦点已经跳到输入框
                }
                return false;
            }
        });
        idInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!"1".equals(idInput.getTag())) {
                    idInput.setText("");//清除原文字
                    idInput.setTag("1");//标记输入焦点已经跳到输入框
                }
                return false;
            }
        });

        ControlManager.getInstance().startRealNameControl(getContext());
        // The callback below dismisses this dialog before it checks resultCode, so every result
        // closes it, including failures.
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        queryTask = new RealNameController(getContext());
        ActionCallBack waitCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // Results other than 1 leave both inputs empty, as they were cleared above, and
                // leave verifiedInfo unchanged.
                if (resultCode == 1) {
                    verifiedInfo = (RealNameVerifiedInfo) data;
                    if (verifiedInfo.getIsIdVerified().equals("0")) {// 未认证
                        // When certification is required, stored values are not shown at all.
                        // Otherwise they are shown masked, and the button offers re-verification
                        // if either value was present.
                        if (SessionCache.isCertificationRequired()) {
                            nameInput.setText("");
                            idInput.setText("");
                            confirmButton.setText("认证");
                        } else {
                            boolean hasInput = false;
                            // A stored name must be longer than one character to be shown, which
                            // matches the length of at least two that maskRealName needs before it
                            // masks.
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskRealName(verifiedInfo.getRealName()));
                                hasInput = true;
                            } else {
                                nameInput.setText("");
                            }
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdCard(verifiedInfo.getIdentityCard()));
                                hasInput = true;
                            } else {
                                idInput.setText("");
                            }
                            if (hasInput) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        }
                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        // The unverified, failed and in-progress branches unregister the timer.
                        // Only the verified branch below starts it.
                        stopTimer();
                    } else if (verifiedInfo.getIsIdVerified().equals("3")) {// 认证失败
                        if (SessionCache.isCertificationRequired()) {
                            nameInput.setText("");
                            idInput.setText("");
                            confirmButton.setText("认证");
                        } else {
                            boolean hasInput = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameInput.setText(maskRealName(verifiedInfo.getRealName()));
                                hasInput = true;
                            } else {
                                nameInput.setText("");
                            }
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idInput.setText(maskIdCard(verifiedInfo.getIdentityCard()));
                                hasInput = true;
                            } else {
                                idInput.setText("");
                            }
                            if (hasInput) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                        }
                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        stopTimer();
                    } else if (verifiedInfo.getIsIdVerified().equals("1")) {// 已认证
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskRealName(verifiedInfo.getRealName()));
                        } else {
                            nameInput.setText("");
                        }
                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdCard(verifiedInfo.getIdentityCard()));
                        } else {
                            idInput.setText("");
                        }

                        confirmButton.setText("重新认证");
                        nameInput.setEnabled(true);
                        idInput.setEnabled(true);
                        confirmButton.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        startTimer();
                    } else {//认证中
                        boolean hasInput = false;
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameInput.setText(maskRealName(verifiedInfo.getRealName()));
                            hasInput = true;
                        } else {
                            nameInput.setText("");
                        }
                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idInput.setText(maskIdCard(verifiedInfo.getIdentityCard()));
                            hasInput = true;
                        } else {
                            idInput.setText("");
                        }
                        // While certification is required and a check is pending, the inputs and
                        // button are disabled and the shadow is hidden, so the user cannot submit
                        // again until a new status arrives.
                        if (SessionCache.isCertificationRequired()) {
                            confirmButton.setText("认证中");
                            nameInput.setEnabled(false);
                            idInput.setEnabled(false);
                            confirmButton.setEnabled(false);
                            confirmShadow.setVisibility(View.GONE);
                        } else {
                            if (hasInput) {
                                confirmButton.setText("重新认证");
                            } else {
                                confirmButton.setText("认证");
                            }
                            nameInput.setEnabled(true);
                            idInput.setEnabled(true);
                            confirmButton.setEnabled(true);
                            confirmShadow.setVisibility(View.VISIBLE);
                        }
                        stopTimer();
                    }
                }
            }
        };
        // The status is looked up by the session's user name. The UI state above is applied only
        // when the callback runs.
        queryTask.verifyRealName(waitCallBack, SessionCache.getUserInfo().getUserName());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNameStr = nameInput.getText().toString();
                String idNumberStr = idInput.getText().toString();
                // A field counts as unchanged when its text is non-empty, equals the matching
                // value in verifiedInfo, and contains '*'. In that case submission is refused so
                // masked data is not sent for checking.
                boolean changeNoSubmit = false;
                if (verifiedInfo != null) {
                    if ((!TextUtils.isEmpty(idNumberStr) && idNumberStr.equals(verifiedInfo.getIdentityCard()) && idNumberStr.contains("*"))
                            || (!TextUtils.isEmpty(userNameStr) && userNameStr.equals(verifiedInfo.getRealName()) && userNameStr.contains("*"))) {
                        changeNoSubmit = true;
                    }
                }
                if (changeNoSubmit) {
                    ToastUtils.show("(MixSDK)" + "请重新输入要提交认证的实名信息");
                    return;
                }
                // Read before validation; it is passed as the last argument of the check.
                String loginName = SessionCache.getUserInfo().getUserName();
                // The name needs at least some non-space text, and the ID number must not be
                // blank. Each failure shows a toast and stops the submission.
                if (!Validator.hasNonSpaceText(userNameStr)) {
                    ToastUtils.show("(MixSDK)" + "请输入真实姓名");
                    return;
                }
                if (!Validator.isNotBlank(idNumberStr)) {
                    ToastUtils.show("(MixSDK)" + "请输入成人身份证号");
                    return;
                }
                if (!Validator.isNotBlank(idNumberStr)) {
                    ToastUtils.show("(MixSDK)" + "请输入成人身份证号");
                    return;
                }
                // The keyboard is hidden and a progress dialog is shown before the request. The
                // callback dismisses the dialog whatever the result.
                DeviceUtils.hideSoftInput(getContext(), idInput);
                DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
                // A new tap replaces any previous check controller after cancelling it, so the
                // field only ever refers to the latest submission.
                if (certificationTask != null) {
                    certificationTask.cancelTask();
                    certificationTask = null;
                }
                certificationTask = new RealNameCheckController(getContext());
                ActionCallBack waitCallBack = new ActionCallBack() {

                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        DialogManager.getInstance().dismissProgressDialog();
                        // Code 1 closes this child screen and starts the timer. Code 5 only closes
                        // the screen. Code 2 keeps the screen open and restores the button
                        // according to data. Any other code only dismisses the dialog.
                        if (resultCode == 1) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                            startTimer();
                        } else if (resultCode == 5) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (resultCode == 2) {
                            if (data != null) {
                                // A string "1" or "2" re-enables the button as a plain verify
                                // action and unregisters the timer.
                                if ("1".equals(data) || "2".equals(data)) {
                                    confirmButton.setText("认证");
                                    confirmButton.setEnabled(true);
                                    confirmShadow.setVisibility(View.VISIBLE);
                                    stopTimer();
                                } else {
                                    // For a returned status object, the button is restored only
                                    // when the status is the failure code "3". The timer is
                                    // unregistered whatever the status.
                                    if (data instanceof RealNameVerifiedInfo) {
                                        RealNameVerifiedInfo verifiedInfo1 = (RealNameVerifiedInfo) data;
                                        if ("3".equals(verifiedInfo1.getIsIdVerified())) {//失败
                                            confirmButton.setText("认证");
                                            confirmButton.setEnabled(true);
                                            confirmShadow.setVisibility(View.VISIBLE);
                                        }
                                        stopTimer();
                                    }
                                }
                            }
                        }
                    }
                };
                // Arguments go in the order typed name, typed ID number, login name.
                certificationTask.verifyRealName(waitCallBack, userNameStr, idNumberStr, loginName);
            }
        });

        // The back control closes this child screen through the hosting activity, the same way a
        // successful check does.
        setTitle("实名认证");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape layout is used only when ApiConstants reports SCREEN_LAND; every other
        // orientation value gets the default layout.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification");
        }
        // findViews must run before initViews, because initViews looks up widgets inside the
        // rootView just inflated.
        findViews();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both controllers are cancelled and released so that pending work started by this
        // fragment is stopped when it is destroyed.
        if (certificationTask != null) {
            certificationTask.cancelTask();
            certificationTask = null;
        }
        if (queryTask != null) {
            queryTask.cancelRequest();
            queryTask = null;
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The null checks cover calls made before initViews has assigned the fields. If the status
        // callback has already filled in masked values, this clears them.
        if (idInput != null) {
            idInput.setText("");
        }
        if (nameInput != null) {
            nameInput.setText("");
        }
    }
}
