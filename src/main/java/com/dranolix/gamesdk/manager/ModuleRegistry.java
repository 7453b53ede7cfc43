package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.util.Log;

import com.dranolix.gamesdk.model.SDKConfigData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模块注册表
 * <p>
 * assets/ouni_module.info 为json，模块编号对应实现类名，例如 {"1":"com.dranolix.bridgedeepmix.DKPAuth"}；
 * 模块：1 认证，2 登录，3 支付，4 角色信息，5 生命周期，6 其他。实现类通过反射创建（无参构造）并缓存，
 * 未配置或无法加载的模块没有实现（getProvider 返回 null）。
 */
public class ModuleRegistry {
    private static final String TAG = "ModuleRegistry";
    private static final String MODULE_FILE = "ouni_module.info";
    private static final String CONFIG_FILE = "ouni_config.info";

    private static ModuleRegistry instance;

    // 模块编号 -> 实现类名
    private HashMap<Integer, String> moduleInfos = new HashMap<>();
    // 模块编号 -> 实现
    private HashMap<Integer, Object> providers = new HashMap<>();

    public static ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    /**
     * 读取 assets/ouni_module.info 并创建各模块实现
     */
    public void init(Context context) {
        moduleInfos.clear();
        providers.clear();
        try {
            JSONObject moduleObject = new JSONObject(readAssets(context, MODULE_FILE));
            for (int type = 1; type <= 6; type++) {
                String className = moduleObject.optString(String.valueOf(type));
                if (className.length() == 0) {
                    continue;
                }
                moduleInfos.put(type, className);
                try {
                    providers.put(type, Class.forName(className).newInstance());
                } catch (Throwable e) {
                    Log.e(TAG, "模块 " + type + " 的实现类 " + className + " 无法创建: " + e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "assets/" + MODULE_FILE + " 不存在或格式非json: " + e.getMessage());
        }
    }

    /**
     * 模块的实现，未配置或无法创建时为 null
     */
    public Object getProvider(int type) {
        return providers.get(type);
    }

    /**
     * 模块配置的实现类名，未配置时为 null
     */
    public Object getModuleInfo(int type) {
        return moduleInfos.get(type);
    }

    /**
     * 读取 assets/ouni_config.info，不存在或格式非json时返回 null
     */
    public SDKConfigData loadConfig(Context context) {
        try {
            return new SDKConfigData(new JSONObject(readAssets(context, CONFIG_FILE)));
        } catch (Exception e) {
            Log.e(TAG, "assets/" + CONFIG_FILE + " 不存在或格式非json: " + e.getMessage());
            return null;
        }
    }

    /**
     * 需要动态申请的权限：清单中声明的危险权限
     */
    public String[] getPermissions(Context context) {
        ArrayList<String> permissions = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                            permissions.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions.toArray(new String[0]);
    }

    private static String readAssets(Context context, String fileName) throws Exception {
        InputStream inputStream = context.getAssets().open(fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toString("UTF-8");
    }
}
