package com.raldanor.permission_new;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.permission_new.permissions.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 动态权限申请，改自 xiangyuecn/Android-UsesPermission（MIT）
 * 创建对象后调用 run() 开始申请；申请结果由内部无界面 Fragment 接收，不需要 Activity 转发
 * 悬浮窗（SYSTEM_ALERT_WINDOW）、修改系统设置（WRITE_SETTINGS）通过系统设置页申请
 */
public abstract class UsesPermission {

    private static final String TAG = "UsesPermission";

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_SPECIAL = 2;
    private static final int REQUEST_SETTING = 3;

    private Activity mActivity;
    private Context mContext;
    private String[] mPermissions;

    // 已授权
    private ArrayList<String> resolvePermissions = new ArrayList<>();
    // 6.0 以下系统，无需申请
    private ArrayList<String> lowerPermissions = new ArrayList<>();
    // 被拒绝且不再询问
    private ArrayList<String> rejectFinalPermissions = new ArrayList<>();
    // 被拒绝（含不再询问）
    private ArrayList<String> rejectPermissions = new ArrayList<>();
    // 未在 AndroidManifest.xml 中声明
    private ArrayList<String> invalidPermissions = new ArrayList<>();
    // 待申请
    private ArrayList<String> requestPermissions = new ArrayList<>();
    // 待申请的 悬浮窗 / 修改系统设置
    private ArrayList<String> specialPermissions = new ArrayList<>();

    private int viewTipsCount = 0;
    private int viewCancelTipsCount = 0;

    private ResultFragment mFragment;

    public UsesPermission(Activity activity, Context context, String... permissions) {
        mActivity = activity;
        mContext = context;
        mPermissions = permissions;
    }

    /**
     * 开始申请
     */
    public void run() {
        List<String> declared = getDeclaredPermissions();
        for (String permission : mPermissions) {
            if (!declared.contains(permission)) {
                invalidPermissions.add(permission);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                lowerPermissions.add(permission);
                resolvePermissions.add(permission);
            } else if (isGranted(permission)) {
                resolvePermissions.add(permission);
            } else {
                requestPermissions.add(permission);
            }
        }
        if (requestPermissions.isEmpty()) {
            complete();
        } else {
            showTips(requestPermissions, false);
        }
    }

    /**
     * 提示语言：1 中文，2 英语，3 韩语
     */
    public int getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("ko".equals(language)) {
            return 3;
        } else if ("en".equals(language)) {
            return 2;
        }
        return 1;
    }

    /**
     * 申请完成，不论结果都会调用；默认：没有被拒绝的权限时调用 onTrue，否则调用 onFalse
     * @param resolvePermissions 已授权
     * @param lowerPermissions 6.0 以下系统，无需申请（也在已授权中）
     * @param rejectFinalPermissions 被拒绝且不再询问
     * @param rejectPermissions 被拒绝（含不再询问）
     * @param invalidPermissions 未在 AndroidManifest.xml 中声明
     */
    protected void onComplete(ArrayList<String> resolvePermissions, ArrayList<String> lowerPermissions, ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
        if (rejectPermissions.isEmpty()) {
            onTrue(lowerPermissions);
        } else {
            onFalse(rejectFinalPermissions, rejectPermissions, invalidPermissions);
        }
    }

    protected void onTrue(ArrayList<String> lowerPermissions) {
    }

    protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
    }

    /**
     * 申请说明，返回 null 或 "" 不显示
     * @param viewTipsCount 第几次显示，从 0 开始
     * @param permissions 相关权限
     * @param isFinal false：申请前的说明；true：权限被拒绝且不再询问，确定后打开应用设置页
     */
    protected String onTips(int viewTipsCount, ArrayList<String> permissions, boolean isFinal) {
        if (isFinal) {
            return text("以下权限已被禁止，请在设置中开启：", "These permissions are denied, please allow them in Settings: ", "다음 권한이 거부되었습니다. 설정에서 허용해 주세요: ") + names(permissions);
        }
        return text("需要以下权限才能正常使用：", "The following permissions are required: ", "정상적인 사용을 위해 다음 권한이 필요합니다: ") + names(permissions);
    }

    /**
     * 取消申请后的提示，返回 null 或 "" 不显示
     * @param viewCancelTipsCount 第几次显示，从 0 开始
     * @param permissions 相关权限
     * @param isFinal 同 onTips
     */
    protected String onCancelTips(int viewCancelTipsCount, ArrayList<String> permissions, boolean isFinal) {
        return text("未授予以下权限，部分功能将无法使用：", "Without these permissions some features will not work: ", "다음 권한이 없으면 일부 기능을 사용할 수 없습니다: ") + names(permissions);
    }

    private List<String> getDeclaredPermissions() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "读取 AndroidManifest 权限失败", e);
        }
        return new ArrayList<>();
    }

    private boolean isSpecial(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) || Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isGranted(String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(mContext);
        } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(mContext);
        }
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showTips(final ArrayList<String> permissions, final boolean isFinal) {
        String tips = onTips(viewTipsCount++, permissions, isFinal);
        if (TextUtils.isEmpty(tips)) {
            if (isFinal) {
                complete();
            } else {
                request();
            }
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(isFinal ? text("去设置", "Settings", "설정") : text("确定", "OK", "확인"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinal) {
                            openSetting();
                        } else {
                            request();
                        }
                    }
                })
                .setNegativeButton(text("取消", "Cancel", "취소"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(permissions, isFinal);
                    }
                })
                .show();
    }

    private void cancel(ArrayList<String> permissions, final boolean isFinal) {
        String tips = onCancelTips(viewCancelTipsCount++, permissions, isFinal);
        if (TextUtils.isEmpty(tips)) {
            cancelled(isFinal);
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(text("确定", "OK", "확인"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelled(isFinal);
                    }
                })
                .show();
    }

    private void cancelled(boolean isFinal) {
        if (!isFinal) {
            // 申请前取消：待申请的权限都算被拒绝
            rejectPermissions.addAll(requestPermissions);
        }
        complete();
    }

    /**
     * 添加无界面 Fragment 接收结果，先申请普通权限，再逐个打开 悬浮窗 / 修改系统设置 页
     */
    private void request() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        mFragment = new ResultFragment();
        mFragment.owner = this;
        fragmentManager.beginTransaction().add(mFragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

        ArrayList<String> normalPermissions = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (isSpecial(permission)) {
                specialPermissions.add(permission);
            } else {
                normalPermissions.add(permission);
            }
        }
        if (normalPermissions.isEmpty()) {
            nextSpecial();
        } else {
            mFragment.requestPermissions(normalPermissions.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    private void nextSpecial() {
        if (specialPermissions.isEmpty()) {
            check();
            return;
        }
        String permission = specialPermissions.remove(0);
        String action = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_MANAGE_WRITE_SETTINGS;
        mFragment.startActivityForResult(new Intent(action, Uri.parse("package:" + mContext.getPackageName())), REQUEST_SPECIAL);
    }

    private void check() {
        for (String permission : requestPermissions) {
            if (isGranted(permission)) {
                resolvePermissions.add(permission);
            } else {
                rejectPermissions.add(permission);
                if (!isSpecial(permission) && !mActivity.shouldShowRequestPermissionRationale(permission)) {
                    rejectFinalPermissions.add(permission);
                }
            }
        }
        if (rejectFinalPermissions.isEmpty()) {
            complete();
        } else {
            showTips(rejectFinalPermissions, true);
        }
    }

    private void openSetting() {
        mFragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName())), REQUEST_SETTING);
    }

    /**
     * 从应用设置页返回，重新检查被拒绝的权限
     */
    private void settingResult() {
        for (String permission : new ArrayList<>(rejectPermissions)) {
            if (isGranted(permission)) {
                rejectPermissions.remove(permission);
                rejectFinalPermissions.remove(permission);
                resolvePermissions.add(permission);
            }
        }
        complete();
    }

    private void complete() {
        if (mFragment != null) {
            mActivity.getFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
        onComplete(resolvePermissions, lowerPermissions, rejectFinalPermissions, rejectPermissions, invalidPermissions);
    }

    private String names(ArrayList<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(Permission.queryName(permission, getLanguage()));
        }
        return sb.toString();
    }

    private String text(String zh, String en, String ko) {
        int language = getLanguage();
        return language == 3 ? ko : language == 2 ? en : zh;
    }

    /**
     * 接收权限申请和设置页返回结果的无界面 Fragment
     */
    public static class ResultFragment extends Fragment {

        private UsesPermission owner;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (owner != null && requestCode == REQUEST_PERMISSIONS) {
                owner.nextSpecial();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (owner == null) {
                return;
            }
            if (requestCode == REQUEST_SPECIAL) {
                owner.nextSpecial();
            } else if (requestCode == REQUEST_SETTING) {
                owner.settingResult();
            }
        }
    }
}
