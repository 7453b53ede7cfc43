package com.raldanor.selectfile;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 选择文件：打开系统文件选择器，结果由一个无界面的 Fragment 接收，宿主 Activity 无需转发 onActivityResult
 */
public class SelectFileUtil {

    private static final String TAG = "SelectFileUtil";
    private static final int REQUEST_SELECT_FILE = 1995;

    private final Activity activity;
    private SelectFileCallback callback;

    public SelectFileUtil(Activity activity) {
        this.activity = activity;
    }

    public SelectFileUtil selectFile() {
        SelectFileFragment fragment = new SelectFileFragment();
        fragment.selectFileUtil = this;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        return this;
    }

    public void setSelectPhoto(SelectFileCallback callback) {
        this.callback = callback;
    }

    private void onResult(int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            callback.succeed(getPath(uri), uri);
        } else {
            callback.failure(resultCode, "未选择文件");
        }
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static class SelectFileFragment extends Fragment {

        SelectFileUtil selectFileUtil;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (selectFileUtil == null) {
                // 重建后的 Fragment 已没有回调
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                finish(Activity.RESULT_CANCELED, null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_SELECT_FILE) {
                finish(resultCode, data);
            }
        }

        private void finish(int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            selectFileUtil.onResult(resultCode, data);
        }
    }
}
