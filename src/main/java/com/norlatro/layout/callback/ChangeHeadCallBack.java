package com.norlatro.layout.callback;

import android.content.Intent;

/**
 * 修改头像结果回调
 */
public interface ChangeHeadCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
