/*
 * Keeps at most one running menu-click upload and one page-stay upload behind a lazily created
 * singleton. Each report call cancels the earlier uploader of the same kind, then builds a new one
 * from the given context and starts it. A second report made before the first finishes therefore
 * replaces it instead of queueing behind it.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.control.MenuClickUploader;
import com.norlatro.layout.control.PageStayUploader;

public class AccountControlManager {
    private static AccountControlManager instance;

    MenuClickUploader menuClickUploader;
    PageStayUploader pageStayUploader;

    private AccountControlManager() {}

    public static AccountControlManager getInstance() {
        if (instance == null) {
            instance = new AccountControlManager();
        }
        return instance;
    }

    public void reportMenuClick(Context context, String clickType) {
        if (menuClickUploader != null) {
            menuClickUploader.cancelUpload();
            menuClickUploader = null;
        }
        menuClickUploader = new MenuClickUploader(context);
        menuClickUploader.upload(clickType);
    }

    public void reportPageStay(Context context, String pageType, String seconds) {
        if (pageStayUploader != null) {
            pageStayUploader.cancelTask();
            pageStayUploader = null;
        }
        pageStayUploader = new PageStayUploader(context);
        pageStayUploader.upload(pageType, seconds);
    }
}
