package com.raldanor.selectfile;

import android.net.Uri;

public interface SelectFileCallback {

    void succeed(String path, Uri uri);

    void failure(int resultCode, String msg);
}
