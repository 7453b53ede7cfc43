package com.raldanor.permission_new.permissions;

import android.Manifest;

import java.util.HashMap;

/**
 * 权限显示名称，language：1 中文，2 英语，3 韩语（同 UsesPermission.getLanguage()）
 */
public class Permission {

    private static final HashMap<String, String[]> NAMES = new HashMap<>();

    static {
        NAMES.put(Manifest.permission.READ_PHONE_STATE, new String[]{"手机状态", "Phone state", "휴대폰 상태"});
        NAMES.put(Manifest.permission.CALL_PHONE, new String[]{"电话拨打", "Phone call", "전화 걸기"});
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{"写入存储", "Write storage", "저장공간 쓰기"});
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, new String[]{"读取存储", "Read storage", "저장공간 읽기"});
        NAMES.put(Manifest.permission.CAMERA, new String[]{"相机", "Camera", "카메라"});
        NAMES.put(Manifest.permission.RECORD_AUDIO, new String[]{"录音", "Microphone", "마이크"});
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, new String[]{"精确位置", "Precise location", "정확한 위치"});
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, new String[]{"大致位置", "Approximate location", "대략적인 위치"});
        NAMES.put(Manifest.permission.SYSTEM_ALERT_WINDOW, new String[]{"悬浮窗", "Display over other apps", "다른 앱 위에 표시"});
        NAMES.put(Manifest.permission.WRITE_SETTINGS, new String[]{"修改系统设置", "Modify system settings", "시스템 설정 수정"});
    }

    /**
     * 查询权限的显示名称，未收录的权限返回去掉包名的权限名
     * @param permission (Manifest.permission.)
     * @param language 1 中文，2 英语，3 韩语
     */
    public static String queryName(String permission, int language) {
        String[] names = NAMES.get(permission);
        if (names == null) {
            return permission.substring(permission.lastIndexOf('.') + 1);
        }
        return language == 2 ? names[1] : language == 3 ? names[2] : names[0];
    }
}
