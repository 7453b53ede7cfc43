/*
 * Wraps a Context so that, when built with extendsApk false, classes, assets, resources, theme,
 * layout inflater and package name come from the resource APK whose path ResSetting holds.
 * Otherwise every override defers to the wrapped context. The constructor reads that path once, so
 * ResSetting must be initialised first. It builds a DexClassLoader whose parent is the host
 * loader, then an AssetManager pointed at the APK, then Resources on top of it. Each getter falls
 * back to the base context when its loaded object is null.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ProxyContextImpl
        extends ContextWrapper {

    public DexClassLoader classLoader;
    // AssetManager
    private  AssetManager mAssetManager ;
    // Resources
    private Resources mResources;
    // Theme
    private Resources.Theme mTheme;
    // 为 false 时从资源包加载类和资源
    private boolean debug = true;


    public ProxyContextImpl(Context context,boolean extendsApk) {
        super(context);
        debug = extendsApk;
        if (!debug) {
            String mDexPath = ResSetting.getInstance().getResPath();
            File mFileDir = new File(mDexPath);
            try {
                mFileDir.setReadOnly();
            } catch (Exception e) {
                e.getMessage();
            }
            // Optimized dex output goes to the app's files directory. With the host loader as
            // parent, classes missing from the APK still resolve from the host.
            classLoader = new DexClassLoader(mDexPath, context.getApplicationContext().getFilesDir().getAbsolutePath(), null, context.getClassLoader());
            // init Aassets
            try {

                // AssetManager is created reflectively and given the APK path through
                // addAssetPath, which the public SDK does not expose. A failure is only printed,
                // leaving mAssetManager null.
                mAssetManager = AssetManager.class.newInstance();
                Method method = mAssetManager.getClass().getMethod("addAssetPath", new Class[]{String.class});
                method.invoke(mAssetManager, mDexPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // init Resources
            Resources superRes = context.getApplicationContext().getResources();
            // Display metrics and configuration come from the application, so resource qualifiers
            // resolve the same way as in the host.
            mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        }
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (!debug) {
            return  classLoader == null ? super.getClassLoader() : classLoader;
        } else {
            return super.getClassLoader();
        }
    }

    @Override
    public Resources getResources() {
        if (!debug) {
            return mResources == null ? super.getResources() : mResources;
        } else {
            return super.getResources();
        }
    }

    @Override
    public AssetManager getAssets() {
        if (!debug) {
            return mAssetManager == null ? super.getAssets() : mAssetManager;
        } else {
            return super.getAssets();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (!debug) {
            try {
                // Only the layout inflater is replaced, and it is bound to this context so
                // inflated views use the APK's resources and class loader.
                if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
                    // API 29 and up clones the base inflater; older levels build one through
                    // internal classes. If reflection throws, the base context's service is
                    // returned instead.
                    if (Build.VERSION.SDK_INT >= 29) {
                        return LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        Class<?> aClass = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
                        Constructor<?> declaredConstructor = aClass.getConstructor(Context.class);
                        return (LayoutInflater) declaredConstructor.newInstance(this);
                    } else {
                        Class<?> aClass = Class.forName("com.android.internal.policy.PolicyManager");
                        Method method = aClass.getMethod("makeNewLayoutInflater", Context.class);
                        return (LayoutInflater) method.invoke(null, this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (!debug) {
            // A fresh Theme is built from the loaded resources on every call, and the base
            // context's theme attributes are copied into it.
            mTheme = getResources().newTheme();
            // 拷贝基础 Context 的主题
            Resources.Theme theme = getBaseContext().getTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
            return mTheme == null ? super.getTheme() : mTheme;
        } else {
            return super.getTheme();
        }
    }

    @Override
    public String getPackageName() {
        if (!debug) {
            // Returning the resource package name makes lookups keyed by package name, such as
            // identifier lookups, target the loaded package.
            return ResSetting.getInstance().getResPackageName();
        }else {
            return super.getPackageName();
        }
    }
}
