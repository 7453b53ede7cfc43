/*
 * Withdraws a pending account-cancellation request when the user taps it. It shows a progress
 * dialog, then asks AccountCancelStatusController to revoke the request using the channel user's
 * name and access token. The outcome goes to a CancelRequestResultCallback, which reads this
 * listener's presenter, context and both user records to resume the login.
 */
package com.norlatro.layout.presenter;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.control.AccountCancelStatusController;
import com.norlatro.layout.manager.DialogManager;

class CancelRequestClickListener implements View.OnClickListener {
    final LoginPresenter presenter;
    final Context context;
    final UserInfo channelUserInfo;
    final UserInfo jhSdkUserInfo;

    CancelRequestClickListener(LoginPresenter presenter, Context context, UserInfo channelUserInfo, UserInfo jhSdkUserInfo) {
        this.presenter = presenter;
        this.context = context;
        this.channelUserInfo = channelUserInfo;
        this.jhSdkUserInfo = jhSdkUserInfo;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().showProgressDialog(context, "正在撤销你的注销申请");
        new AccountCancelStatusController(context).cancelAccount(new CancelRequestResultCallback(this),
                channelUserInfo.getUserName(), channelUserInfo.getAccessToken());
    }
}
