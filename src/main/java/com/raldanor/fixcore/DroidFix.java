package com.raldanor.fixcore;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 热修复：把补丁 dex 插到 ClassLoader 的 dexElements 最前面，补丁中的类优先加载
 */
public class DroidFix {

    private static final String TAG = "DroidFix";

    /**
     * 初始化，检查当前 ClassLoader 能否加载补丁
     * @param context
     */
    public static void init(Context context) {
        Log.i(TAG, "init ClassLoader:" + context.getClassLoader() + " 支持补丁:" + (context.getClassLoader() instanceof BaseDexClassLoader));
    }

    /**
     * 加载补丁
     * @param context
     * @param patchFile 补丁文件（dex / 含 classes.dex 的 apk、jar）
     */
    public static void installPatch(Context context, File patchFile) {
        ClassLoader classLoader = context.getClassLoader();
        if (!(classLoader instanceof BaseDexClassLoader)) {
            Log.w(TAG, "ClassLoader 不是 BaseDexClassLoader，跳过补丁：" + patchFile);
            return;
        }
        try {
            File optimizedDir = context.getDir("droidfix_odex", Context.MODE_PRIVATE);
            DexClassLoader patchLoader = new DexClassLoader(patchFile.getAbsolutePath(), optimizedDir.getAbsolutePath(), null, classLoader);

            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object appPathList = pathListField.get(classLoader);
            Object patchPathList = pathListField.get(patchLoader);

            Field elementsField = appPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object appElements = elementsField.get(appPathList);
            Object patchElements = elementsField.get(patchPathList);

            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            Object elements = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
            System.arraycopy(patchElements, 0, elements, 0, patchLength);
            System.arraycopy(appElements, 0, elements, patchLength, appLength);
            elementsField.set(appPathList, elements);
            Log.i(TAG, "补丁加载成功：" + patchFile + " dex 数:" + patchLength);
        } catch (Exception e) {
            Log.e(TAG, "补丁加载失败：" + patchFile, e);
        }
    }
}
