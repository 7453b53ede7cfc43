/*
 * Keeps registration credentials across the risk dialog. A result of 1 posts a DelayedRetryTask on
 * the view's root view after 100 ms, which calls registerAccount; any other result does nothing.
 */
package com.norlatro.layout.presenter;

import com.norlatro.layout.callback.function.ActionCallBack;

class VerificationCallback implements ActionCallBack {
    final String phone;
    final String password;
    final String code;
    final RegisterPresenter presenter;

    VerificationCallback(RegisterPresenter presenter, String phone, String password, String code) {
        this.presenter = presenter;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    public void onActionResult(int i, Object obj) {
        if (1 == i) {
            presenter.view.rootView.postDelayed(new DelayedRetryTask(this), 100L);
        }
    }
}
