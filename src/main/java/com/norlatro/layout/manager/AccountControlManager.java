package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.control.OnlineDurationUploader;
import com.norlatro.layout.control.OnlineDurationUploader2;

public class AccountControlManager {
    private static AccountControlManager instance;

    OnlineDurationUploader firstControl;
    OnlineDurationUploader2 secondControl;

    private AccountControlManager() {}

    public static AccountControlManager getInstance() {
        if (instance == null) {
            instance = new AccountControlManager();
        }
        return instance;
    }

    public void startFirstControl(Context context, String accountId) {
        if (firstControl != null) {
            firstControl.cancelUpload();
            firstControl = null;
        }
        firstControl = new OnlineDurationUploader(context);
        firstControl.uploadOnlineDuration(accountId);
    }

    public void startSecondControl(Context context, String uid, String time) {
        if (secondControl != null) {
            secondControl.cancelTask();
            secondControl = null;
        }
        secondControl = new OnlineDurationUploader2(context);
        secondControl.upload(uid, time);
    }
}
