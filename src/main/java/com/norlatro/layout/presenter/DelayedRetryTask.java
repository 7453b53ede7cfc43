/*
 * Runnable that calls its VerificationCallback's presenter.registerAccount with the phone,
 * password and code that callback holds.
 */
package com.norlatro.layout.presenter;

class DelayedRetryTask implements Runnable {
    final VerificationCallback owner;

    DelayedRetryTask(VerificationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.registerAccount(owner.phone, owner.password, owner.code);
    }
}
