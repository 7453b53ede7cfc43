package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.control.MenuClickUploader;
import com.norlatro.layout.control.PageStayUploader;

public class AccountControlManager {
    private static AccountControlManager instance;

    MenuClickUploader firstControl;
    PageStayUploader secondControl;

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
        firstControl = new MenuClickUploader(context);
        firstControl.upload(accountId);
    }

    public void startSecondControl(Context context, String uid, String time) {
        if (secondControl != null) {
            secondControl.cancelTask();
            secondControl = null;
        }
        secondControl = new PageStayUploader(context);
        secondControl.upload(uid, time);
    }
}
