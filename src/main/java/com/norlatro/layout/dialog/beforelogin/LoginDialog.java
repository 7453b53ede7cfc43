/*
 * Presents the password login form with prefilled credentials, a drop-down of recent accounts read
 * from the local user table, an optional logo and a scrolling advert requested through the
 * presenter. initContent runs findViews, fillData and then bindListeners in that order, because
 * each later step uses widgets the earlier one looked up. All button clicks go through one onClick
 * dispatcher, either to the presenter or to DialogManager, which switches to other dialogs.
 * Picking a row in the drop-down copies that row's saved credentials into both inputs.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.AccountAdapter;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.control.statistics.AdClickControl;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.presenter.LoginPresenter;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.ScrollTextView;

import java.util.ArrayList;

/**
 * 用户登录
 */
public class LoginDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public TextView titleText;
    public ImageView titleIcon;
    public EditText accountInput;
    public EditText passwordInput;
    public ImageView accountSelectIcon;
    public TextView forgotText;
    public TextView confirmText;
    public TextView registerText;
    public TextView otherLoginText;
    public LinearLayout advertLayout;
    public ScrollTextView advertText;
    /**
     * These hold the latest credentials from the constructor, a list pick or fillAccount. fillData
     * copies them into the inputs only once, at setup.
     */
    private String account;
    private String password;
    private View popupView;
    private PopupWindow accountPopup;
    private ListView accountList;
    private AccountAdapter accountAdapter;
    /**
     * This same list backs accountAdapter, so onItemClick can index it by adapter position and the
     * selection flags set in showAccountPopup appear after notifyDataSetChanged.
     */
    private ArrayList<UserInfo> accounts;
    private LoginPresenter presenter;

    public LoginDialog(Context context, String account, String passwd) {
        super(context);
        // Canceling runs the OnCancelListener installed in bindListeners.
        setCancelable(true);

        this.account = account;
        this.password = passwd;
        presenter = new LoginPresenter();
    }

    private void fillData() {
        // A null or empty value becomes "", so each field starts blank instead of holding null.
        accountInput.setText(TextUtils.isEmpty(account) ? "" : account);
        passwordInput.setText(TextUtils.isEmpty(password) ? "" : password);

        // 填充悬浮列表数据
        UserInfoDao dao = new UserInfoDao(context);
        // The DAO is closed right after the read, and the adapter keeps the returned list.
        accounts = dao.getRecentUsers();
        dao.close();
        accountAdapter = new AccountAdapter(context, accounts);
        accountList.setAdapter(accountAdapter);

        // When the session logo is null or empty, the text title is shown. Otherwise the title is
        // hidden and the logo is loaded into titleIcon.
        if (TextUtils.isEmpty(SessionCache.getNowTimeInfo().getLogo())) {
            titleText.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(SessionCache.getNowTimeInfo().getLogo(), titleIcon, true);
        }

        // The select arrow appears only when there are at least two saved accounts. For example, a
        // size of 1 hides it because there is nothing else to pick.
        if (accounts.size() > 1) {
            accountSelectIcon.setVisibility(View.VISIBLE);
        } else {
            accountSelectIcon.setVisibility(View.GONE);
        }

        // This dialog is passed to the presenter. showAdvert is the public entry for displaying an
        // advert, and onDetachedFromWindow calls cancelAdvert to end this request.
        presenter.loadAdvert(this);
    }

    private void bindListeners() {
        // A back press or outside tap dismisses the info dialog held by DialogManager. It then
        // reports onLoginCancel, but only if a login callback is registered.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissInfoDialog();
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
                }
            }
        });

        accountSelectIcon.setOnClickListener(this);
        forgotText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);

        // Row taps reach onItemClick, which fills both fields from the chosen saved account.
        accountList.setOnItemClickListener(this);
    }

    private void findViews() {
        titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_title");
        titleIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_iv_title");
        accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_et_account");
        passwordInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_et_passwd");
        accountSelectIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_iv_account_select");
        forgotText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_forgot");
        confirmText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_confirm");
        registerText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_register");
        otherLoginText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_other");
        advertLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_layout_advert");
        advertText = (ScrollTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_tv_advert");

        // The drop-down is a separately inflated layout, not part of rootView, so accountList must
        // be looked up inside popupView.
        popupView = ReflectResource.getInstance(context).getLayoutView("mixsdk_layout_pop_account_list");
        accountList = (ListView) ReflectResource.getInstance(context).getWidgetView(popupView, "mixsdk_layout_pop_account_lv");

        Validator.setNoSpaceFilter(accountInput);
        Validator.setNoSpaceFilter(passwordInput);

        // The other-login link shows only when the box login status equals the string "1". A null
        // or any other value hides it, and calling equals on the literal avoids a null
        // dereference.
        if ("1".equals(SessionCache.getNowTimeInfo().getBoxLoginStatus())) {
            otherLoginText.setVisibility(View.VISIBLE);
        } else {
            otherLoginText.setVisibility(View.GONE);
        }
    }

    private void showAccountPopup() {
        // The arrow turns from 0 to -180 degrees over 500 ms, and the dismiss listener below turns
        // it back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(accountSelectIcon, "rotation", 0f, -180f);
        animator.setDuration(500);
        animator.start();


        // Flags as selected only the saved account whose name exactly matches the typed text, and
        // clears every other flag. For example, typing "abc" with entries "abc" and "abd" flags
        // just the first. An empty field leaves the earlier flags unchanged.
        String userInput = accountInput.getText().toString();
        if (!TextUtils.isEmpty(userInput)) {
            for (UserInfo userInfo : accounts) {
                if (userInput.equals(userInfo.getAccount())) {
                    userInfo.setLoginSelect(true);
                } else {
                    userInfo.setLoginSelect(false);
                }
            }
        }
        accountAdapter.notifyDataSetChanged();

        // The popup is built once at 234 by 158 dp and reused on later opens. Being focusable and
        // outside-touchable, it closes on a tap elsewhere.
        if (accountPopup == null) {
            accountPopup = new PopupWindow(popupView, DensityUtil.dp2px(context, 234), DensityUtil.dp2px(context, 158), true);

            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_background_transparent"));
            accountPopup.setFocusable(true);
        }
        accountPopup.showAsDropDown(accountInput, 0, 0);

        // A new dismiss listener is set on every open, replacing the previous one.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(accountSelectIcon, "rotation", -180f, 0f);
                animator.setDuration(500);
                animator.start();
            }
        });

        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void initContent() {
        findViews();

        fillData();

        bindListeners();
    }

    /**
     * Does nothing if the popup was never opened, since it is created lazily in showAccountPopup.
     */
    public void dismissPopup() {
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared with those of the looked-up widgets rather than with compile-time
        // constants.
        if (id == accountSelectIcon.getId()) {
            showAccountPopup();

        } else if (id == forgotText.getId()) {
            // The forgot, register and other-login branches each dismiss the info dialog first,
            // then ask DialogManager for the next dialog.
            DialogManager.getInstance().dismissInfoDialog();
            DialogManager.getInstance().showBindDialog(context);

        } else if (id == confirmText.getId()) {
            // Hides the keyboard, then passes the raw field text to the presenter. No empty-field
            // check is made here.
            DeviceUtils.hideSoftInput(context, passwordInput);
            presenter.loginWithPassword(context, accountInput.getText().toString(), passwordInput.getText().toString());

        } else if (id == registerText.getId()) {
            DialogManager.getInstance().dismissInfoDialog();
            DialogManager.getInstance().showSelectDialog(context);

        } else if (id == otherLoginText.getId()) {
            DialogManager.getInstance().dismissInfoDialog();
            DialogManager.getInstance().showLoginDialog(context);

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the advert request started in fillData once the dialog leaves the window.
        presenter.cancelAdvert();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes accounts directly, which matches the rows because the adapter was
        // built from this same list.
        UserInfo info = accounts.get(position);
        account = info.getAccount();
        password = info.getPassword();

        accountInput.setText(info.getAccount());
        passwordInput.setText(info.getPassword());

        dismissPopup();
    }

    /**
     * The advert bar is only made visible here. It keeps its earlier visibility when the info is
     * null or has no carousel name.
     */
    public void showAdvert(final AdvertInfo advertInfo) {
        if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getCarouselName())) {
            advertLayout.setVisibility(View.VISIBLE);

            advertText.setText(advertInfo.getCarouselName());
            advertText.setSpeed(-3);
            advertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on an advert without a link does nothing. With a link, the click is
                    // reported and then the link opens in the H5 activity.
                    if(TextUtils.isEmpty(advertInfo.getCarouselLink())){
                        return;
                    }
                    new AdClickControl(context).reportAdClick(null, "1");
                    IntentLauncher.startH5Activity(context, "", advertInfo.getCarouselLink(), false, -1, false);
                }
            });
        }
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_login");
    }

    /**
     * Closes the popup and hides the select arrow on the info dialog held by DialogManager. It
     * then overwrites each field only when its value is non-empty, so ("bob", "") changes just the
     * account.
     */
    public void fillAccount(String account, String password) {
        DialogManager.getInstance().getInfoDialog().dismissPopup();
        DialogManager.getInstance().getInfoDialog().accountSelectIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
            accountInput.setText(account);
        }

        if (!TextUtils.isEmpty(password)) {
            this.password = password;
            passwordInput.setText(password);
        }
    }
}
