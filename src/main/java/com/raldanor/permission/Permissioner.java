/*
 * Wraps a permission-request helper for an Activity and keeps asking until no requested permission
 * is declined, or the user quits. A constructor calls init, which renames two settings-action
 * strings to manifest permission names. It then builds an anonymous helper whose completion hook
 * either reports success through the result callback or shows a dialog that cannot be dismissed.
 * Callers must then call star() to launch the request. The dialog's accept button rebuilds the
 * helper and calls star() again, while its cancel button returns to the home screen and ends the
 * process.
 */
package com.raldanor.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.raldanor.permission_new.UsesPermission;
import com.raldanor.permission_new.permissions.Permission;

import java.util.ArrayList;

/**
 * 动态权限申请管理     新版 与 旧版 仅创建对象时方式不同
 */
public class Permissioner {

    /**
     * Used to build the dialogs, read the target SDK and launch the home screen; star() does
     * nothing but log if it is null or finishing.
     */
    private Activity mPermissionActivity;

    /**
     * Stays null when init receives a null array, so star() then only logs. It is replaced each
     * time init runs.
     */
    private UsesPermission mUsesPermission;

    /**
     * Only its onSuccess is ever called; nothing is reported when the user chooses to quit.
     */
    private PUDOnRequestPermissionsResultCallback mResultCallback;


    /**
     * 构造函数
     * @param permissions (Manifest.permission.)
     * @param permissionActivity
     * @param requestId 未使用
     * @param resultCallback
     */
    @Deprecated
    public Permissioner(String[] permissions, Activity permissionActivity, final int requestId, PUDOnRequestPermissionsResultCallback resultCallback) {
        init(permissions, permissionActivity, resultCallback);
    }

    /**
     * 构造函数
     * @param permissions
     * @param permissionActivity
     * @param resultCallback
     */
    public Permissioner(String[] permissions, Activity permissionActivity, PUDOnRequestPermissionsResultCallback resultCallback) {
        init(permissions, permissionActivity, resultCallback);
    }

    /**
     * Entries are replaced in place, so the caller's array changes too:
     * {"ACTION_MANAGE_OVERLAY_PERMISSION", CAMERA} becomes {SYSTEM_ALERT_WINDOW, CAMERA}.
     */
    private void init(final String[] permissions, final Activity permissionActivity, PUDOnRequestPermissionsResultCallback resultCallback) {
        mPermissionActivity = permissionActivity;
        mResultCallback = resultCallback;
        if (permissions != null) {
            for (int index = 0; index < permissions.length; index++) {
                if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(permissions[index])) {
                    permissions[index] = Manifest.permission.SYSTEM_ALERT_WINDOW;
                } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(permissions[index])) {
                    permissions[index] = Manifest.permission.WRITE_SETTINGS;
                }
            }

            // The anonymous subclass captures the rewritten array, the activity and the callback,
            // so the retry button can pass the same values back to init.
            mUsesPermission = new UsesPermission(permissionActivity, permissionActivity.getApplicationContext(), permissions) {
                @Override
                protected void onComplete(ArrayList<String> permissiones, ArrayList<String> isGranted, ArrayList<String> neverAsked, ArrayList<String> declined, ArrayList<String> disabled) {
                    super.onComplete(permissiones, isGranted, neverAsked, declined, disabled);
                    // Only the declined list decides the outcome; permissions reported as never
                    // asked or disabled do not by themselves stop onSuccess.
                    if (declined != null && declined.size() > 0) {
                        AlertDialog.Builder normalMoreButtonDialog = new AlertDialog.Builder(mPermissionActivity);
                        String title = "提示";
                        String msg = "权限:（" + join(declined) + "）未申请成功，请重新申请，拒绝申请则退出游戏";
                        String accept = "申请";
                        String cancel = "退出游戏";
                        // 3: 韩语
                        if (mUsesPermission.getLanguage() == 3) {
                            title = "알림";
                            msg = "권한:（" + join(declined) + "）신청 실패시 재신청 바랍니다,신청 거부할시 게임에서 로그아웃 하게 됩니다";
                            accept = "신청";
                            cancel = "로그아웃";
                        }
                        normalMoreButtonDialog.setTitle(title);
                        normalMoreButtonDialog.setMessage(msg);
                        normalMoreButtonDialog.setPositiveButton(accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Rebuilding the helper before star() starts a fresh request over
                                // the same permissions. The loop repeats for as long as something
                                // is declined.
                                permissionActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        init(permissions, permissionActivity, resultCallback);
                                        star();
                                    }
                                });

                            }
                        });
                        normalMoreButtonDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Goes to the launcher first, then kills the process; the result
                                // callback is never invoked on this path.
                                star = false;
                                Intent backHome = new Intent(Intent.ACTION_MAIN);
                                backHome.addCategory(Intent.CATEGORY_HOME);
                                backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                permissionActivity.startActivity(backHome);
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        });
                        // Without this, back or an outside tap could close the dialog with neither
                        // retry nor exit chosen, leaving the flow stalled.
                        normalMoreButtonDialog.setCancelable(false);
                        normalMoreButtonDialog.show();
                    }else{
                        mResultCallback.onSuccess();
                    }
                }

                // The remaining overrides only forward to the helper's default behaviour.
                @Override
                protected void onTrue(ArrayList<String> permissions) {
                    super.onTrue(permissions);
                }

                @Override
                protected void onFalse(ArrayList<String> declined, ArrayList<String> neverAsked, ArrayList<String> notInManifest) {
                    super.onFalse(declined, neverAsked, notInManifest);
                }

                @Override
                protected String onTips(int state, ArrayList<String> permissions, boolean last) {
                    return super.onTips(state, permissions, last);
                }

                @Override
                protected String onCancelTips(int state, ArrayList<String> disabled, boolean last) {
                    return super.onCancelTips(state, disabled, last);
                }
            };

        }
    }

    /**
     * Becomes true only when star() actually runs the helper, and is reset just before the exit
     * path ends the process.
     */
    private boolean star = false;

    public boolean isStar() {
        return star;
    }

    public void star() {
        if (mPermissionActivity != null && !mPermissionActivity.isFinishing() && mUsesPermission != null) {
            // Runtime permissions apply only when both the device and the app's target SDK are API
            // 23 or later. Otherwise success is reported at once and star stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                star = true;
                mUsesPermission.run();
            } else {
                Log.e("用户授权处理", "当前机型为6.0以下或应用targetSdkVersion为23以下,不进行权限申请");
                mResultCallback.onSuccess();
            }
        } else {
            // No callback fires here, so the caller gets neither success nor failure.
            Log.e("用户授权处理", "传入参数异常,不进行权限申请");
        }
    }

    /**
     * @param isShowDialog 未使用
     */
    @Deprecated
    public void star(boolean isShowDialog) {
        star();
    }


    /**
     * Maps each permission to its display name in the helper's language and joins them with
     * commas, trimming the trailing one: two entries give "A,B", and an empty list gives "-".
     * Requires mUsesPermission to be set.
     */
    public String join(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String name : list) {
            sb.append(Permission.queryName(name, mUsesPermission.getLanguage())).append(",");
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        } else {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * These three are empty no-ops for callers of the older API; calling them has no effect.
     */
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Deprecated
    public void onResume() {

    }

}
