/*
 * Keeps one shared registry of the program's dialogs. Each dialog kind sits in its own field, at
 * most one instance per kind, so callers can show, query and close dialogs by kind without keeping
 * references themselves. Most show methods drop any held instance, build a new one from their
 * arguments, usually attach a dismiss listener that clears the field again, and call show(); a few
 * reuse the held instance instead. The is...Showing methods treat an empty field as not showing
 * and otherwise ask the dialog itself. isAnyDialogShowing and dismissAllDialogs work on fixed
 * lists of these kinds, and all state lives in the plain fields of the one object that getInstance
 * returns, with no locking.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectAddressCallBack;
import com.norlatro.layout.callback.function.SelectDataCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.LoadingTipDialog;
import com.norlatro.layout.dialog.PermissionTipDialog;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialog.SimpleDialog;
import com.norlatro.layout.dialog.afterlogin.AddressSelectDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.DateSelectDialog;
import com.norlatro.layout.dialog.afterlogin.DescriptionDialog;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.LoadingDialog;
import com.norlatro.layout.dialog.afterlogin.LogoutDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.dialog.afterlogin.NoticeListDialog;
import com.norlatro.layout.dialog.afterlogin.PayLoadingDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.afterlogin.RegisterSuccessDialog;
import com.norlatro.layout.dialog.afterlogin.SelectVoucherDialog;
import com.norlatro.layout.dialog.afterlogin.UnusedVoucherDialog;
import com.norlatro.layout.dialog.afterlogin.gift.GiftCodeDialog;
import com.norlatro.layout.dialog.afterlogin.servicecenter.PhotoViewDialog;
import com.norlatro.layout.dialog.afterlogin.servicecenter.ServiceCenterCommitDialog;
import com.norlatro.layout.dialog.beforelogin.ForgotPasswordDialog;
import com.norlatro.layout.dialog.beforelogin.ForgotPasswordResetDialog;
import com.norlatro.layout.dialog.beforelogin.ForgotPasswordUsernameDialog;
import com.norlatro.layout.dialog.beforelogin.HotUpdateDialog;
import com.norlatro.layout.dialog.beforelogin.LoggingInDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;
import com.norlatro.layout.dialog.beforelogin.PersonalInfoGuideDialog;
import com.norlatro.layout.dialog.beforelogin.PrivacyAgreementDialog;
import com.norlatro.layout.dialog.beforelogin.PrivacyDialog;
import com.norlatro.layout.dialog.beforelogin.RegisterNormalDialog;
import com.norlatro.layout.dialog.beforelogin.RegisterTelDialog;
import com.norlatro.layout.dialog.beforelogin.UserAgreementDialog;
import com.norlatro.layout.dialog.beforelogin.VaptchaDialog;
import com.norlatro.layout.dialog.beforelogin.ThirdPartyAuthDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton: the constructor is private, so every caller goes through getInstance and shares the
 * same dialog fields.
 */
public class DialogManager {
    /**
     * Created on the first getInstance call and then kept. A held dialog keeps a reference to the
     * Context it was built with, so that Context stays reachable until the matching dismiss method
     * clears the field.
     */
    private static DialogManager instance;

    private DialogManager() {
    }

    /**
     * Check-then-create with no synchronization; later calls return the same object, so state set
     * by one caller is seen by all.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Field names often differ from the dialog classes they hold (this one holds a RealNameDialog,
     * optionDialog a RealNameBindPhoneDialog), so find a dialog by its type rather than its field
     * name. A field is null when nothing of that kind is held.
     */
    private RealNameDialog hintDialog;

    private RealNameBindPhoneDialog optionDialog;

    private VaptchaDialog riskDialog;

    private RegisterSuccessDialog registerSuccessDialog;

    private AddressSelectDialog addressDialog;

    /**
     * Holds a LoadingDialog built by showCallbackDialog. Unlike most fields, it is reused rather
     * than rebuilt while it is held.
     */
    private LoadingDialog callbackDialog;

    private ExitGameDialog exitGameDialog;

    private MsgInputDialog msgInputDialog;

    private SelectVoucherDialog voucherDialog;

    /**
     * Set by both showBottomSheetDialog overloads. Neither attaches a dismiss listener, so this
     * field is cleared only by dismissBottomSheetDialog or by replacing it in the next show call.
     */
    private SelectBottomSheetDialog bottomSheetDialog;

    private UserAgreementDialog alertDialog;

    private LogoutDialog feedbackDialog;

    private RegisterTelDialog selectDialog;

    private RegisterNormalDialog bottomDialog;

    private UnusedVoucherDialog userInfoDialog;

    private LoginDialog infoDialog;

    private ThirdPartyAuthDialog loginDialog;

    private ForgotPasswordDialog bindDialog;

    private HotUpdateDialog updateDialog;

    /**
     * Several ConfirmDialog kinds (pay success, exit pay, exit pay confirm, recharge result,
     * logout) each have their own field. Showing one therefore never replaces another, and they
     * can be held at the same time.
     */
    private ConfirmDialog paySuccessDialog;

    private GiftCodeDialog giftDialog;

    /**
     * The deduct-rule and copy-success dialogs are both SimpleDialog instances but are kept in
     * separate fields with separate show and dismiss methods.
     */
    private SimpleDialog deductRuleDialog;

    private ServiceCenterCommitDialog serviceCenterDialog;

    private PhotoViewDialog serviceImageDialog;

    private PayLoadingDialog payOrderDialog;

    private ConfirmDialog exitPayDialog;
    /**
     * Holds the PrivacyDialog that showLoadingDialog builds. It has no dismiss listener, so the
     * field outlives the dialog on screen until it is dismissed through this class or replaced.
     */
    private PrivacyDialog loadingDialog;
    private ConfirmDialog exitPayConfirmDialog;
    /**
     * Holds the PrivacyAgreementDialog from showAgreementDialog. It is also cleared by
     * dismissAgreementDialog, which dismissAllDialogs calls.
     */
    private PrivacyAgreementDialog agreementDialog;

    private GetPhotoDialog photoDialog;
    private DescriptionDialog tipDialog;

    /**
     * 加载圈
     */
    private LoadingTipDialog progressDialog;

    private NoticeListDialog noticeDialog;

    private DateSelectDialog selectDataDialog;

    private BindPhoneDialog userDialog;

    private PersonalInfoGuideDialog promptDialog;
    private ForgotPasswordResetDialog resetPasswordDialog;

    private ForgotPasswordUsernameDialog userNameDialog;

    private LoggingInDialog loggingInDialog;

    /**
     * Shared by showCopySuccessDialog and showCopySuccessDialogWithListener, so a call to either
     * replaces a dialog shown by the other.
     */
    private SimpleDialog copySuccessDialog;

    private ConfirmDialog rechargeResultDialog;

    /**
     * Holds a PermissionTipDialog. It is reached through the confirm-named methods, not through
     * any method named after its type.
     */
    private PermissionTipDialog confirmDialog;

    private ConfirmDialog logoutDialog;

    /**
     * Returns false when nothing is held; otherwise it returns the dialog's own isShowing(). A
     * dialog closed without passing through this class therefore reads false even while its field
     * is still set.
     */
    public boolean isExitGameDialogShowing() {
        return exitGameDialog == null ? false : exitGameDialog.isShowing();
    }

    /**
     * Safe to call when nothing is held. Clearing the field after dismiss() is what lets the next
     * show build a fresh dialog and lets isExitGameDialogShowing report false.
     */
    public void dismissExitGameDialog() {
        if (exitGameDialog != null) exitGameDialog.dismiss();
        exitGameDialog = null;
    }

    /**
     * Any held exit-game dialog is closed first, so only one exists at a time. The dismiss
     * listener routes a dismissal that starts in the dialog itself, such as the back key, through
     * dismissExitGameDialog so the field is cleared as well.
     */
    public ExitGameDialog showExitGameDialog(Context mContext) {
        if (exitGameDialog != null) dismissExitGameDialog();
        exitGameDialog = new ExitGameDialog(mContext);
        exitGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissExitGameDialog();
            }
        });
        exitGameDialog.show();
        return exitGameDialog;
    }

    public boolean isLoggingInDialogShowing() {
        return loggingInDialog == null ? false : loggingInDialog.isShowing();
    }

    public void dismissLoggingInDialog() {
        // Only calls dismiss() while the dialog is showing, but clears the field in every case. A
        // held dialog that is not showing is simply dropped.
        if (loggingInDialog != null && loggingInDialog.isShowing()) loggingInDialog.dismiss();
        loggingInDialog = null;
    }

    /**
     * Unlike most show methods, this one reuses a held instance. If a logging-in dialog already
     * exists, the account and listener given here are ignored and the existing dialog is shown
     * again. A new dismiss listener is attached on every call and replaces the previous one.
     */
    public void showLoggingInDialog(Context context, String account, View.OnClickListener listener) {
        if (loggingInDialog == null) {
            loggingInDialog = new LoggingInDialog(context, account, listener);
        }
        loggingInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoggingInDialog();
            }
        });
        loggingInDialog.show();
    }

    public boolean isProgressDialogShowing() {
        return progressDialog == null ? false : progressDialog.isShowing();
    }

    /**
     * The progressDialog field is shared with showBlockingProgressDialog and
     * showProgressDialogWithRes. Whichever of the three is called while the field is empty decides
     * the instance and its Context, and later calls reuse it until dismissProgressDialog clears
     * the field.
     */
    public LoadingTipDialog showProgressDialog(Context mContext, CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new LoadingTipDialog(mContext);
        }
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissProgressDialog();
            }
        });
        // only show on a live activity and never twice
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
            // The message is applied only after show() and only when it is not null or empty.
            // Passing "" or null leaves the dialog's current text untouched.
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
        }
        // The dialog is returned even when it was not shown, for example with an Application
        // context or a finishing Activity. In that case it stays held, unshown, until
        // dismissProgressDialog runs.
        return progressDialog;
    }

    /**
     * Uses the same shared instance, but makes it non-cancelable and shows it without the Activity
     * check. showProgressDialog never sets cancelable, so a reused instance made blocking here
     * stays non-cancelable until dismissProgressDialog drops it and a later call builds a new one.
     */
    public LoadingTipDialog showBlockingProgressDialog(Context mContext, CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new LoadingTipDialog(mContext);
        }
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissProgressDialog();
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**
     * The try/finally clears the field even if dismiss() throws. The exception still reaches the
     * caller, unlike dismissVoucherDialog and dismissUpdateDialog, which swallow it.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Does nothing unless the shared progress dialog is on screen, and never creates one. A
     * message sent before the dialog is shown is lost.
     */
    public void updateProgressMessage(CharSequence message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    /**
     * A messageId of 0 skips setMessageResource, so a reused dialog keeps whatever text it has.
     * Unlike the other two progress methods, the text is set before show(), and there is neither
     * an Activity check nor a setCancelable call.
     */
    public LoadingTipDialog showProgressDialogWithRes(Context mContext, int messageId) {
        if (progressDialog == null) {
            progressDialog = new LoadingTipDialog(mContext);
        }
        if (messageId != 0) {
            progressDialog.setMessageResource(messageId);
        }
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissProgressDialog();
            }
        });
        progressDialog.show();
        return progressDialog;
    }

    public boolean isAddressDialogShowing() {
        return addressDialog == null ? false : addressDialog.isShowing();
    }

    public void dismissAddressDialog() {
        if (addressDialog != null) addressDialog.dismiss();
        addressDialog = null;
    }

    /**
     * Always builds a new AddressSelectDialog. The key and listener go straight into its
     * constructor and are not read by this class.
     */
    public AddressSelectDialog showAddressDialog(Context context, String key, SelectAddressCallBack listener) {
        if (addressDialog != null) dismissAddressDialog();
        addressDialog = new AddressSelectDialog(context, key, listener);
        addressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissAddressDialog();
            }
        });
        addressDialog.show();
        return addressDialog;
    }

    public boolean isPaySuccessDialogShowing() {
        return paySuccessDialog == null ? false : paySuccessDialog.isShowing();
    }

    public void dismissPaySuccessDialog() {
        if (paySuccessDialog != null) paySuccessDialog.dismiss();
        paySuccessDialog = null;
    }

    /**
     * Built with fixed texts and only the caller's listener, then made non-cancelable so the back
     * key and touches outside it do not close it. Both setCancelable and the dismiss listener are
     * applied after show(), so the listener only covers dismissals that happen after this method
     * returns.
     */
    public ConfirmDialog showPaySuccessDialog(Context mContext, View.OnClickListener listener) {
        if (paySuccessDialog != null) dismissPaySuccessDialog();
        paySuccessDialog = new ConfirmDialog(mContext, "提示", "支付成功", null, "确定", null, listener);
        paySuccessDialog.show();
        paySuccessDialog.setCancelable(false);
        paySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPaySuccessDialog();
            }
        });
        return paySuccessDialog;
    }

    public RegisterSuccessDialog showRegisterSuccessDialog(Context context, String account, String password) {
        if (registerSuccessDialog != null) {
            dismissInfoDialog();
        }
        // Each call builds a fresh dialog from the account and password given. The dismiss
        // listener below keeps registerSuccessDialog in step with what is on screen.
        registerSuccessDialog = new RegisterSuccessDialog(context, account, password);
        registerSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissRegisterSuccessDialog();
            }
        });
        registerSuccessDialog.show();
        return registerSuccessDialog;
    }

    public boolean isRegisterSuccessDialogShowing() {
        return registerSuccessDialog == null ? false : registerSuccessDialog.isShowing();
    }

    public void dismissRegisterSuccessDialog() {
        if (registerSuccessDialog != null) registerSuccessDialog.dismiss();
        registerSuccessDialog = null;
    }

    /**
     * Any held reset dialog is closed first, then a new one is built from the account and code.
     * Its dismiss listener clears resetPasswordDialog whichever way it closes.
     */
    public ForgotPasswordResetDialog showResetPasswordDialog(Context context, String account, String code) {
        if (resetPasswordDialog != null) {
            dismissResetPasswordDialog();
        }
        resetPasswordDialog = new ForgotPasswordResetDialog(context, account, code);
        resetPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissResetPasswordDialog();
            }
        });
        resetPasswordDialog.show();
        return resetPasswordDialog;
    }

    public boolean isPayOrderDialogShowing() {
        return payOrderDialog == null ? false : payOrderDialog.isShowing();
    }

    public void dismissPayOrderDialog() {
        // Checks isShowing before dismiss(), as the logging-in, callback, hint and option dismiss
        // methods also do, and then always clears the field.
        if (payOrderDialog != null && payOrderDialog.isShowing()) payOrderDialog.dismiss();
        payOrderDialog = null;
    }

    /**
     * Unlike updateProgressMessage, this updates a held dialog even when it is not showing. A null
     * message is ignored rather than passed on.
     */
    public void updatePayOrderMessage(CharSequence message) {
        if (payOrderDialog != null && message != null) {
            payOrderDialog.setMessage(message);
        }
    }

    public boolean isServiceCenterDialogShowing() {
        return serviceCenterDialog == null ? false : serviceCenterDialog.isShowing();
    }

    public void dismissServiceCenterDialog() {
        if (serviceCenterDialog != null) serviceCenterDialog.dismiss();
        serviceCenterDialog = null;
    }

    /**
     * No dismiss listener is attached. After the dialog closes by itself, the field still holds
     * it. isServiceCenterDialogShowing still reads false because it asks the dialog, and the next
     * show or dismiss call drops it.
     */
    public void showServiceCenterDialog(Context context, ActionCallBack listener) {
        if (serviceCenterDialog != null) {
            dismissServiceCenterDialog();
        }
        serviceCenterDialog = new ServiceCenterCommitDialog(context, listener);
        serviceCenterDialog.show();
    }

    public boolean isTipDialogShowing() {
        return tipDialog == null ? false : tipDialog.isShowing();
    }

    public void dismissTipDialog() {
        if (tipDialog != null) tipDialog.dismiss();
        tipDialog = null;
    }

    public void showTipDialog(Context mContext) {
        if (tipDialog != null) {
            dismissTipDialog();
        }
        // The click listener handed to DescriptionDialog closes it through dismissTipDialog.
        // Because the dialog is cancelable, the back key also closes it, and the dismiss listener
        // then clears the field.
        tipDialog = new DescriptionDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTipDialog();
            }
        });
        tipDialog.setCancelable(true);
        tipDialog.show();
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissTipDialog();
            }
        });
    }

    /**
     * Any exception from dismiss() is caught and dropped, and the finally block clears the field
     * either way, so callers never see a failure here.
     */
    public void dismissVoucherDialog() {
        try {
            if (voucherDialog != null) voucherDialog.dismiss();
        } catch (Exception e) {
        } finally {
            voucherDialog = null;
        }
    }

    /**
     * The voucher list and payMoney are handed unchanged to SelectVoucherDialog, with no checks
     * here. The dismiss listener is attached after show().
     */
    public SelectVoucherDialog showVoucherDialog(Context context, ArrayList<PayVoucher> mVoucherList, double payMoney, SelectVoucherCallBack callBack) {
        if (voucherDialog != null) dismissVoucherDialog();
        voucherDialog = new SelectVoucherDialog(context, mVoucherList, payMoney, callBack);
        voucherDialog.show();
        voucherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissVoucherDialog();
            }
        });
        return voucherDialog;
    }

    public boolean isVoucherDialogShowing() {
        return voucherDialog == null ? false : voucherDialog.isShowing();
    }

    public boolean isExitPayDialogShowing() {
        return exitPayDialog == null ? false : exitPayDialog.isShowing();
    }

    public void dismissExitPayDialog() {
        if (exitPayDialog != null) exitPayDialog.dismiss();
        exitPayDialog = null;
    }

    public ConfirmDialog showExitPayDialog(Context mContext, View.OnClickListener listener) {
        if (exitPayDialog != null) dismissExitPayDialog();
        // The caller's listener takes the first listener slot. The second slot gets a listener
        // that only closes this dialog, so one button's action is decided by the caller and the
        // other button just dismisses.
        exitPayDialog = new ConfirmDialog(mContext, "退出支付", "交易未完成，是否结束支付", "确定退出", "继续支付", listener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExitPayDialog();
            }
        });
        exitPayDialog.show();
        exitPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissExitPayDialog();
            }
        });
        return exitPayDialog;
    }

    public boolean isExitPayConfirmDialogShowing() {
        return exitPayConfirmDialog == null ? false : exitPayConfirmDialog.isShowing();
    }

    public void dismissExitPayConfirmDialog() {
        if (exitPayConfirmDialog != null) exitPayConfirmDialog.dismiss();
        exitPayConfirmDialog = null;
    }

    public ConfirmDialog showExitPayConfirmDialog(Context mContext, View.OnClickListener listener) {
        if (exitPayConfirmDialog != null) dismissExitPayConfirmDialog();
        // A single-listener variant with fixed texts and no cancel option. It is held in its own
        // field, so it can coexist with exitPayDialog.
        exitPayConfirmDialog = new ConfirmDialog(mContext, "退出支付", "交易未完成", null, "确定", null, listener);
        exitPayConfirmDialog.show();
        exitPayConfirmDialog.setCancelable(false);
        exitPayConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissExitPayConfirmDialog();
            }
        });
        return exitPayConfirmDialog;
    }

    /**
     * Reuses a held PayLoadingDialog. payOrderInfo and callBack are used only when a new dialog is
     * built, so to show a different order, call dismissPayOrderDialog first.
     */
    public PayLoadingDialog showPayOrderDialog(Context mContext, PayOrderInfo payOrderInfo, ActionCallBack callBack) {
        if (payOrderDialog == null) {
            payOrderDialog = new PayLoadingDialog(mContext, payOrderInfo, callBack);
        }
        payOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayOrderDialog();
            }
        });
        payOrderDialog.show();
        return payOrderDialog;
    }

    public boolean isBottomSheetDialogShowing() {
        return bottomSheetDialog == null ? false : bottomSheetDialog.isShowing();
    }

    public void dismissBottomSheetDialog() {
        if (bottomSheetDialog != null) bottomSheetDialog.dismiss();
        bottomSheetDialog = null;
    }

    public void showBottomSheetDialog(Context context, boolean crop, SelectBottomSheetDialog.SelectPhoto callBack) {
        if (bottomSheetDialog != null) {
            dismissBottomSheetDialog();
        }
        // Replaces any held bottom sheet. crop and callBack go to the three-argument constructor,
        // and no dismiss listener is set.
        bottomSheetDialog = new SelectBottomSheetDialog(context, crop, callBack);
        bottomSheetDialog.show();
    }

    public void showBottomSheetDialogWithFlag(Context context, boolean crop, SelectBottomSheetDialog.SelectPhoto callBack, boolean flag) {
        if (bottomSheetDialog != null) {
            dismissBottomSheetDialog();
        }
        // Uses the same field as showBottomSheetDialog, so the two replace each other. The extra
        // flag selects the four-argument constructor.
        bottomSheetDialog = new SelectBottomSheetDialog(context, crop, callBack, flag);
        bottomSheetDialog.show();
    }

    public boolean isAlertDialogShowing() {
        return alertDialog == null ? false : alertDialog.isShowing();
    }

    public void dismissAlertDialog() {
        if (alertDialog != null) alertDialog.dismiss();
        alertDialog = null;
    }

    public void alert(Context context, String content) {
        if (alertDialog != null) {
            dismissAlertDialog();
        }
        // Builds a UserAgreementDialog around the content string. alertDialog is cleared only by
        // dismissAlertDialog or the next alert call, because no dismiss listener is attached.
        alertDialog = new UserAgreementDialog(context, content);
        alertDialog.show();
    }

    public boolean isUpdateDialogShowing() {
        return updateDialog == null ? false : updateDialog.isShowing();
    }

    public void dismissUpdateDialog() {
        // Any exception from dismiss() is caught and ignored, and the field is cleared afterwards
        // in every case.
        try {
            if (updateDialog != null) updateDialog.dismiss();
        } catch (Exception e) {
        }
        updateDialog = null;
    }

    public void refreshUpdateDialog() {
        // Returns early unless the held update dialog is showing. This also guarantees
        // updateDialog is not null when showLoading() runs.
        if (!isUpdateDialogShowing()) return;
        updateDialog.showLoading();
    }

    public void showUpdateDialog(Context context, HotUpdataResponse response, View.OnClickListener cancel, View.OnClickListener continueListener) {
        if (updateDialog != null) {
            dismissUpdateDialog();
        }
        updateDialog = new HotUpdateDialog(context, response, cancel, continueListener);
        // The dialog is non-cancelable, so the back key and outside touches do not close it.
        // Unlike most dialogs here, cancelable and the dismiss listener are set before show().
        updateDialog.setCancelable(false);
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUpdateDialog();
            }
        });
        updateDialog.show();
    }

    public boolean isBottomDialogShowing() {
        return bottomDialog == null ? false : bottomDialog.isShowing();
    }

    public void dismissBottomDialog() {
        if (bottomDialog != null) bottomDialog.dismiss();
        bottomDialog = null;
    }

    public RegisterNormalDialog showBottomDialog(Context context) {
        if (bottomDialog != null) {
            dismissBottomDialog();
        }
        // RegisterNormalDialog is built from the Context alone, fresh on every call, after any
        // held one is dismissed.
        bottomDialog = new RegisterNormalDialog(context);
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissBottomDialog();
            }
        });
        bottomDialog.show();
        return bottomDialog;
    }

    public boolean isInfoDialogShowing() {
        return infoDialog == null ? false : infoDialog.isShowing();
    }

    public void dismissInfoDialog() {
        if (infoDialog != null) infoDialog.dismiss();
        infoDialog = null;
    }

    /**
     * Returns the held LoginDialog only while it is showing. A held dialog that is hidden or
     * closed yields null, so callers must handle null.
     */
    public LoginDialog getInfoDialog() {
        if (isInfoDialogShowing()) {
            return infoDialog;
        }
        return null;
    }

    public LoginDialog showInfoDialog(Context context, String account, String password) {
        if (infoDialog != null) {
            dismissInfoDialog();
        }
        // A new LoginDialog is built from the account and password on every call. Any previous one
        // has already been dismissed and dropped above.
        infoDialog = new LoginDialog(context, account, password);
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissInfoDialog();
            }
        });
        infoDialog.show();
        return infoDialog;
    }

    public boolean isDeductRuleDialogShowing() {
        return deductRuleDialog == null ? false : deductRuleDialog.isShowing();
    }

    public void dismissDeductRuleDialog() {
        if (deductRuleDialog != null) deductRuleDialog.dismiss();
        deductRuleDialog = null;
    }

    public void showDeductRuleDialog(Context mContext) {
        if (deductRuleDialog != null) dismissDeductRuleDialog();
        // Fixed title and rule text. The click listener closes the dialog through
        // dismissDeductRuleDialog, and the dialog is cancelable, so the back key works as well.
        deductRuleDialog = new SimpleDialog(mContext, "扣币规则", "混合支付时扣币规则\n先扣减平台币余额，再扣减专属币余额", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDeductRuleDialog();
            }
        });
        deductRuleDialog.setCancelable(true);
        deductRuleDialog.show();
        deductRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDeductRuleDialog();
            }
        });
    }

    public UnusedVoucherDialog showUserInfoDialog(Context context) {
        if (userInfoDialog != null) {
            dismissUserInfoDialog();
        }
        // Builds an UnusedVoucherDialog from the Context alone and tracks it in userInfoDialog.
        // The dismiss listener clears that field when it closes.
        userInfoDialog = new UnusedVoucherDialog(context);
        userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUserInfoDialog();
            }
        });
        userInfoDialog.show();
        return userInfoDialog;
    }

    public boolean isUserInfoDialogShowing() {
        return userInfoDialog == null ? false : userInfoDialog.isShowing();
    }

    public void dismissUserInfoDialog() {
        if (userInfoDialog != null) userInfoDialog.dismiss();
        userInfoDialog = null;
    }

    public boolean isLogoutDialogShowing() {
        return logoutDialog == null ? false : logoutDialog.isShowing();
    }

    public void dismissLogoutDialog() {
        if (logoutDialog != null) logoutDialog.dismiss();
        logoutDialog = null;
    }

    public ConfirmDialog showLogoutDialog(Context context, View.OnClickListener loginListener, View.OnClickListener continueListener) {
        if (logoutDialog != null) {
            dismissLogoutDialog();
        }
        // Both button listeners come straight from the caller and neither is wrapped. Any
        // dismissal still clears logoutDialog through the listener attached below.
        logoutDialog = new ConfirmDialog(context, "提示", "当前账号正在注销处理中，确认登录将撤回你的注销申请。", "登录", "继续注销", loginListener, continueListener);
        logoutDialog.show();
        logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLogoutDialog();
            }
        });
        return logoutDialog;
    }

    public void showFeedbackDialog(Context context) {
        if (feedbackDialog != null) {
            dismissFeedbackDialog();
        }
        // feedbackDialog holds a LogoutDialog, separate from the ConfirmDialog in logoutDialog, so
        // the two kinds do not replace each other.
        feedbackDialog = new LogoutDialog(context);
        feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissFeedbackDialog();
            }
        });
        feedbackDialog.show();
    }

    public boolean isFeedbackDialogShowing() {
        return feedbackDialog == null ? false : feedbackDialog.isShowing();
    }

    public void dismissFeedbackDialog() {
        if (feedbackDialog != null) feedbackDialog.dismiss();
        feedbackDialog = null;
    }

    public boolean isBindDialogShowing() {
        return bindDialog == null ? false : bindDialog.isShowing();
    }

    public void dismissBindDialog() {
        if (bindDialog != null) bindDialog.dismiss();
        bindDialog = null;
    }

    public ForgotPasswordDialog showBindDialog(Context context) {
        if (bindDialog != null) {
            dismissBindDialog();
        }
        // bindDialog holds a ForgotPasswordDialog built from the Context alone. Any earlier one is
        // dismissed and dropped first.
        bindDialog = new ForgotPasswordDialog(context);
        bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissBindDialog();
            }
        });
        bindDialog.show();
        return bindDialog;
    }

    public boolean isConfirmDialogShowing() {
        return confirmDialog == null ? false : confirmDialog.isShowing();
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) confirmDialog.dismiss();
        confirmDialog = null;
    }

    public void showConfirmDialog(Context context, String content, boolean flag, View.OnClickListener confirm,
                                  View.OnClickListener cancel) {
        if (confirmDialog != null) {
            dismissConfirmDialog();
        }
        // Non-cancelable. The content, flag and both listeners go to PermissionTipDialog
        // unchanged, and the dismiss listener is attached after show().
        confirmDialog = new PermissionTipDialog(context, content, flag, confirm, cancel);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissConfirmDialog();
            }
        });
    }

    public void showAgreementDialog(Context context, UserInfo userInfo, AgreementInfo agreementInfo, ActionCallBack listener) {
        if (agreementDialog != null) {
            dismissAgreementDialog();
        }
        // No dismiss listener is attached, so agreementDialog keeps the closed dialog until the
        // next show or dismissAgreementDialog.
        agreementDialog = new PrivacyAgreementDialog(context, userInfo, agreementInfo, listener);
        agreementDialog.show();
    }

    public boolean isCallbackDialogShowing() {
        return callbackDialog == null ? false : callbackDialog.isShowing();
    }

    public void dismissCallbackDialog() {
        if (callbackDialog != null && callbackDialog.isShowing()) callbackDialog.dismiss();
        callbackDialog = null;
    }

    /**
     * Reuses a held LoadingDialog; cb is used only when a new one is built. The dismiss listener
     * is attached again on every call.
     */
    public LoadingDialog showCallbackDialog(Context context, ActionCallBack cb) {
        if (callbackDialog == null) {
            callbackDialog = new LoadingDialog(context, cb);
        }
        callbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCallbackDialog();
            }
        });
        callbackDialog.show();
        return callbackDialog;
    }

    public boolean isGiftDialogShowing() {
        return giftDialog == null ? false : giftDialog.isShowing();
    }

    public void dismissGiftDialog() {
        if (giftDialog != null) giftDialog.dismiss();
        giftDialog = null;
    }

    public void showGiftDialog(Context context, String code, String usage, ActionCallBack cb) {
        if (giftDialog != null) {
            dismissGiftDialog();
        }
        // Replaces any held gift dialog with one built from code, usage and cb. No dismiss
        // listener is attached.
        giftDialog = new GiftCodeDialog(context, code, usage, cb);
        giftDialog.show();
    }

    public boolean isServiceImageDialogShowing() {
        return serviceImageDialog == null ? false : serviceImageDialog.isShowing();
    }

    public void dismissServiceImageDialog() {
        if (serviceImageDialog != null) serviceImageDialog.dismiss();
        serviceImageDialog = null;
    }

    public void showServiceImageDialog(Context mContext, int position, List<String> list) {
        if (serviceImageDialog != null) {
            dismissServiceImageDialog();
        }
        // Builds a PhotoViewDialog from a start position and a list of strings. No dismiss
        // listener is attached.
        serviceImageDialog = new PhotoViewDialog(mContext, position, list);
        serviceImageDialog.show();
    }

    public void showServiceBitmapDialog(Context mContext, List<Bitmap> list, int position) {
        if (serviceImageDialog != null) {
            dismissServiceImageDialog();
        }
        // Uses the same field and the same PhotoViewDialog class as showServiceImageDialog, but
        // takes Bitmaps with the arguments in (list, position) order. Either call replaces the
        // other's dialog.
        serviceImageDialog = new PhotoViewDialog(mContext, list, position);
        serviceImageDialog.show();
    }

    public boolean isPhotoDialogShowing() {
        return photoDialog == null ? false : photoDialog.isShowing();
    }

    public void dismissPhotoDialog() {
        if (photoDialog != null) photoDialog.dismiss();
        photoDialog = null;
    }

    public void showPhotoDialog(Context context, GetPhotoDialog.SelectPhoto callBack) {
        if (photoDialog != null) {
            dismissPhotoDialog();
        }
        // GetPhotoDialog gets only the Context and callBack. The field is cleared by
        // dismissPhotoDialog or the next call, since no dismiss listener is attached.
        photoDialog = new GetPhotoDialog(context, callBack);
        photoDialog.show();
    }

    public boolean isRechargeResultDialogShowing() {
        return rechargeResultDialog == null ? false : rechargeResultDialog.isShowing();
    }

    public void dismissRechargeResultDialog() {
        // Catches and drops any exception from dismiss(); the finally block clears
        // rechargeResultDialog either way.
        try {
            if (rechargeResultDialog != null) rechargeResultDialog.dismiss();
        } catch (Exception e) {
        } finally {
            rechargeResultDialog = null;
        }
    }

    public ConfirmDialog showRechargeResultDialog(Context mContext, ActionCallBack cb) {
        if (rechargeResultDialog != null) dismissExitPayDialog();
        // The button calls cb.onActionResult(1, "") before closing the dialog, so cb must not be
        // null. The code 1 is the only result this dialog sends.
        rechargeResultDialog = new ConfirmDialog(mContext, "充值结果", "交易确认中，请结束本次支付", null, "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.onActionResult(1, "");
                dismissRechargeResultDialog();
            }
        });
        // Shown only for a live, non-finishing Activity and only if not already showing. Otherwise
        // the new dialog is still held and returned unshown.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && !rechargeResultDialog.isShowing()) {
            rechargeResultDialog.show();
        }
        rechargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissRechargeResultDialog();
            }
        });
        return rechargeResultDialog;
    }

    public boolean isNoticeDialogShowing() {
        return noticeDialog == null ? false : noticeDialog.isShowing();
    }

    public void dismissNoticeDialog() {
        if (noticeDialog != null) noticeDialog.dismiss();
        noticeDialog = null;
    }

    public NoticeListDialog showNoticeDialog(Context mContext, ArrayList<NoticeInfo> notices) {
        if (noticeDialog != null) dismissNoticeDialog();
        // The notice list is passed to NoticeListDialog as given. Any held notice dialog was
        // closed first, so only the newest list is on screen.
        noticeDialog = new NoticeListDialog(mContext, notices);
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissNoticeDialog();
            }
        });
        noticeDialog.show();
        return noticeDialog;
    }

    public boolean isSelectDataDialogShowing() {

        return selectDataDialog == null ? false : selectDataDialog.isShowing();
    }

    public void dismissSelectDataDialog() {
        if (selectDataDialog != null) selectDataDialog.dismiss();
        selectDataDialog = null;
    }

    /**
     * defaultData goes to DateSelectDialog unchanged. The dismiss listener clears selectDataDialog
     * however the picker closes.
     */
    public DateSelectDialog showSelectData(Context context, String defaultData, SelectDataCallBack listener) {
        if (selectDataDialog != null) dismissSelectDataDialog();
        selectDataDialog = new DateSelectDialog(context, defaultData, listener);
        selectDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissSelectDataDialog();
            }
        });
        selectDataDialog.show();
        return selectDataDialog;
    }

    public boolean isAgreementDialogShowing() {
        return agreementDialog == null ? false : agreementDialog.isShowing();
    }

    public void dismissAgreementDialog() {
        if (agreementDialog != null) agreementDialog.dismiss();
        agreementDialog = null;
    }

    public boolean isMsgInputDialogShowing() {
        return msgInputDialog == null ? false : msgInputDialog.isShowing();
    }

    public void dismissMsgInputDialog() {
        if (msgInputDialog != null) {
            msgInputDialog.dismiss();
        }
        msgInputDialog = null;
    }

    /**
     * minLength and maxLength are passed through with no checks here. Any earlier input dialog is
     * dismissed first, so a second call replaces the first dialog and its callback.
     */
    public MsgInputDialog showMsgInputDialog(Context mContext, String showKey, String defaultText, int minLength, int maxLength,
                                             MsgInputDialog.MsgCallBack ms) {
        if (msgInputDialog != null) dismissMsgInputDialog();
        msgInputDialog = new MsgInputDialog(mContext, showKey, defaultText, minLength, maxLength, ms);
        msgInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissMsgInputDialog();
            }
        });
        msgInputDialog.show();
        return msgInputDialog;
    }

    /**
     * Checks the listed dialog kinds in order and returns true at the first one showing; only the
     * kinds named here count. With nothing held, every check returns false without touching a
     * dialog.
     */
    public boolean isAnyDialogShowing() {
        if (isHintDialogShowing())
            return true;
        if (isOptionDialogShowing())
            return true;
        if (isInfoDialogShowing())
            return true;
        if (isLoginDialogShowing())
            return true;
        if (isLoggingInDialogShowing())
            return true;
        if (isBottomDialogShowing())
            return true;
        if (isRiskDialogShowing())
            return true;
        if (isSelectDialogShowing())
            return true;
        if (isRegisterSuccessDialogShowing())
            return true;
        if (isBindDialogShowing())
            return true;
        if (isUserNameDialogShowing())
            return true;
        if (isResetPasswordDialogShowing())
            return true;
        if (isUserDialogShowing())
            return true;
        if (isGiftDialogShowing())
            return true;
        if (isServiceCenterDialogShowing())
            return true;
        if (isServiceImageDialogShowing())
            return true;
        if (isFeedbackDialogShowing())
            return true;
        if (isSelectDataDialogShowing())
            return true;
        if (isMsgInputDialogShowing())
            return true;
        if (isAlertDialogShowing())
            return true;
        if (isLoadingDialogShowing())
            return true;
        if (isAgreementDialogShowing())
            return true;
        if (isAddressDialogShowing())
            return true;
        if (isVoucherDialogShowing())
            return true;
        if (isUserInfoDialogShowing())
            return true;
        if (isExitPayDialogShowing())
            return true;
        if (isExitPayConfirmDialogShowing())
            return true;
        if (isPaySuccessDialogShowing())
            return true;
        if (isRechargeResultDialogShowing())
            return true;
        if (isPayOrderDialogShowing())
            return true;
        if (isCallbackDialogShowing())
            return true;
        if (isPhotoDialogShowing())
            return true;
        if (isTipDialogShowing())
            return true;
        return false;

    }

    /**
     * Calls each listed dismiss method in turn. Each one tolerates an empty field and clears its
     * own, so calling this on an empty manager or twice in a row does no harm. Dialogs can be
     * shown again afterwards.
     */
    public void dismissAllDialogs() {
        dismissProgressDialog();
        dismissExitGameDialog();
        dismissConfirmDialog();
        dismissUpdateDialog();
        dismissInfoDialog();
        dismissLoggingInDialog();
        dismissBottomDialog();
        dismissSelectDialog();
        dismissRiskDialog();
        dismissBindDialog();
        dismissUserNameDialog();
        dismissResetPasswordDialog();
        dismissAlertDialog();
        dismissLoadingDialog();
        dismissAgreementDialog();
        dismissLoginDialog();
        dismissHintDialog();
        dismissOptionDialog();
        dismissRegisterSuccessDialog();
        dismissGiftDialog();
        dismissServiceCenterDialog();
        dismissServiceImageDialog();
        dismissUserDialog();
        dismissFeedbackDialog();
        dismissSelectDataDialog();
        dismissAddressDialog();
        dismissMsgInputDialog();
        dismissNoticeDialog();
        dismissVoucherDialog();
        dismissUserInfoDialog();
        dismissExitPayDialog();
        dismissExitPayConfirmDialog();
        dismissPaySuccessDialog();
        dismissRechargeResultDialog();
        dismissDeductRuleDialog();
        dismissTipDialog();
        dismissCopySuccessDialog();
        dismissDeductRuleDialog();
        dismissPayOrderDialog();
        dismissCallbackDialog();
        dismissPhotoDialog();
        dismissLogoutDialog();
        dismissPromptDialog();
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog == null ? false : loadingDialog.isShowing();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Builds a PrivacyDialog around the content and keeps it in loadingDialog. No dismiss listener
     * is attached.
     */
    public void showLoadingDialog(Context mContext, String content) {
        if (loadingDialog != null) dismissLoadingDialog();
        loadingDialog = new PrivacyDialog(mContext, content);
        loadingDialog.show();
    }

    public boolean isRiskDialogShowing() {
        return riskDialog == null ? false : riskDialog.isShowing();
    }

    public void dismissRiskDialog() {
        if (riskDialog != null) riskDialog.dismiss();
        riskDialog = null;
    }

    /**
     * Shows the VaptchaDialog before attaching its dismiss listener. cb and flag go to the dialog
     * unchanged.
     */
    public VaptchaDialog showRiskDialog(Context mContext, ActionCallBack cb, boolean flag) {
        if (riskDialog != null) {
            dismissRiskDialog();
        }
        riskDialog = new VaptchaDialog(mContext, cb, flag);
        riskDialog.show();
        riskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissRiskDialog();
            }
        });
        return riskDialog;
    }

    public boolean isCopySuccessDialogShowing() {
        return copySuccessDialog == null ? false : copySuccessDialog.isShowing();
    }

    public void dismissCopySuccessDialog() {
        if (copySuccessDialog != null) copySuccessDialog.dismiss();
        copySuccessDialog = null;
    }

    public void showCopySuccessDialog(Context mContext, String content) {
        if (copySuccessDialog != null) {
            dismissCopySuccessDialog();
        }
        // Fixed title, content from the caller. A click closes the dialog through
        // dismissCopySuccessDialog, and since it is cancelable, the back key does too.
        copySuccessDialog = new SimpleDialog(mContext, "复制成功", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCopySuccessDialog();
            }
        });
        copySuccessDialog.setCancelable(true);
        copySuccessDialog.show();
        copySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCopySuccessDialog();
            }
        });
    }

    public void showCopySuccessDialogWithListener(Context mContext, String content, View.OnClickListener cancel) {
        if (copySuccessDialog != null) {
            dismissCopySuccessDialog();
        }
        // The caller's listener is passed where showCopySuccessDialog passes its self-dismissing
        // one. The dismiss listener below still clears copySuccessDialog whenever the dialog is
        // dismissed.
        copySuccessDialog = new SimpleDialog(mContext, "复制成功", content, cancel);
        copySuccessDialog.setCancelable(true);
        copySuccessDialog.show();
        copySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCopySuccessDialog();
            }
        });
    }

    public boolean isLoginDialogShowing() {
        return loginDialog == null ? false : loginDialog.isShowing();
    }

    public void dismissLoginDialog() {
        if (loginDialog != null) loginDialog.dismiss();
        loginDialog = null;
    }

    public ThirdPartyAuthDialog showLoginDialog(Context context) {
        if (loginDialog != null) {
            dismissLoginDialog();
        }
        // loginDialog holds a ThirdPartyAuthDialog built from the Context alone, replacing any
        // held one.
        loginDialog = new ThirdPartyAuthDialog(context);
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoginDialog();
            }
        });
        loginDialog.show();
        return loginDialog;
    }

    public boolean isSelectDialogShowing() {
        return selectDialog == null ? false : selectDialog.isShowing();
    }

    public void dismissSelectDialog() {
        if (selectDialog != null) selectDialog.dismiss();
        selectDialog = null;
    }

    public RegisterTelDialog showSelectDialog(Context context) {
        if (selectDialog != null) {
            dismissSelectDialog();
        }
        // selectDialog holds a RegisterTelDialog, rebuilt on each call after the previous one is
        // dismissed.
        selectDialog = new RegisterTelDialog(context);
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissSelectDialog();
            }
        });
        selectDialog.show();
        return selectDialog;
    }

    public boolean isUserNameDialogShowing() {
        return userNameDialog == null ? false : userNameDialog.isShowing();
    }

    public void dismissUserNameDialog() {
        if (userNameDialog != null) userNameDialog.dismiss();
        userNameDialog = null;
    }

    public ForgotPasswordUsernameDialog showUserNameDialog(Context context, ArrayList<UserName> names, String code) {
        if (userNameDialog != null) {
            dismissUserNameDialog();
        }
        // The names list and code go to ForgotPasswordUsernameDialog unchanged. An earlier dialog
        // of this kind is closed first.
        userNameDialog = new ForgotPasswordUsernameDialog(context, names, code);
        userNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUserNameDialog();
            }
        });
        userNameDialog.show();
        return userNameDialog;
    }

    public boolean isHintDialogShowing() {
        return hintDialog == null ? false : hintDialog.isShowing();
    }

    public void dismissHintDialog() {
        // Only dismisses while showing; the field is cleared in every case.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        hintDialog = null;
    }

    public void dismissResetPasswordDialog() {
        if (resetPasswordDialog != null) resetPasswordDialog.dismiss();
        resetPasswordDialog = null;
    }

    public boolean isResetPasswordDialogShowing() {
        return resetPasswordDialog == null ? false : resetPasswordDialog.isShowing();
    }

    public boolean isOptionDialogShowing() {
        return optionDialog == null ? false : optionDialog.isShowing();
    }

    public void dismissOptionDialog() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog = null;
    }

    /**
     * Reuses a held RealNameBindPhoneDialog. tips, content and cb take effect only when a new one
     * is built, so dismiss first to change them. The result is returned as a plain Dialog.
     */
    public Dialog showOptionDialog(Context mContext, int tips, String content, ActionCallBack cb) {
        if (optionDialog == null) {
            optionDialog = new RealNameBindPhoneDialog(mContext, tips, content, cb);
        }

        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissOptionDialog();
            }
        });
        optionDialog.show();
        return optionDialog;
    }

    /**
     * Same reuse rule as showOptionDialog: keep, type, des and cb are used only when hintDialog is
     * empty.
     */
    public Dialog showHintDialog(Context mContext, boolean keep, int type, String des, ActionCallBack cb) {
        if (hintDialog == null) {
            hintDialog = new RealNameDialog(mContext, keep, type, des, cb);
        }
        hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissHintDialog();
            }
        });
        hintDialog.show();
        return hintDialog;
    }

    public boolean isUserDialogShowing() {
        return userDialog == null ? false : userDialog.isShowing();
    }

    public void dismissUserDialog() {
        if (userDialog != null) userDialog.dismiss();
        userDialog = null;
    }

    public BindPhoneDialog showUserDialog(Context context, UserInfo userInfo, boolean flag) {
        if (userDialog != null) {
            dismissUserDialog();
        }
        // Both overloads share userDialog, so either replaces a dialog shown by the other.
        userDialog = new BindPhoneDialog(context, userInfo, flag);
        userDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUserDialog();
            }
        });
        userDialog.show();
        return userDialog;
    }

    public BindPhoneDialog showUserDialogWithCallBack(Context context, UserInfo userInfo, boolean flag, ActionCallBack cb) {
        if (userDialog != null) {
            dismissUserDialog();
        }
        // Same as showUserDialog, but cb goes to the four-argument BindPhoneDialog constructor.
        userDialog = new BindPhoneDialog(context, userInfo, flag, cb);
        userDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissUserDialog();
            }
        });
        userDialog.show();
        return userDialog;
    }

    public boolean isPromptDialogShowing() {
        return promptDialog == null ? false : promptDialog.isShowing();
    }

    public void dismissPromptDialog() {
        if (promptDialog != null) promptDialog.dismiss();
        promptDialog = null;
    }

    public void showPromptDialog(Context mContext, ActionCallBack listener) {
        if (promptDialog != null) dismissPromptDialog();
        // PersonalInfoGuideDialog gets only the Context and listener. No dismiss listener is
        // attached, so the field holds it until dismissPromptDialog or the next call.
        promptDialog = new PersonalInfoGuideDialog(mContext, listener);
        promptDialog.show();
    }

}
