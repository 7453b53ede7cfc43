/*
 * Process-wide holder for the resource package settings: path, package name, checksum, debug flag,
 * native-library path and assets path. getInstance lazily creates the one instance, init fills all
 * six fields together, and ProxyContextImpl reads the path and package name. isPluginPackageName
 * sorts the package name against a fixed set of known names.
 */
package com.raldanor.resloader;

import android.text.TextUtils;

public class ResSetting {

    /**
     * Empty-string defaults mean the getters return "" rather than null before init runs.
     */
    private String mResPath = "";
    private String mResPackageName = "";
    private String mResMd5 = "";
    private boolean isDebug;
    private String mLibPath = "";
    private String mAssetsPath = "";

    private ResSetting() {

    }

    private static ResSetting mInstance;

    /**
     * Created on first call; later calls return the same object.
     */
    public static ResSetting getInstance() {
        if (null == mInstance) {
            mInstance = new ResSetting();
        }
        return mInstance;
    }


    /**
     * Writes go to mInstance rather than this. Because the constructor is private and only
     * getInstance creates the object, both refer to the same instance, and the fields are replaced
     * together under the lock.
     */
    public synchronized void init(String resApkPath, String resApkPackageName, String resApkMd5, boolean isDebug, String libPath, String assetsPath) {
        if (null == mInstance) {
            throw new IllegalArgumentException("ResSetting.initLog -- mInstance can't be null !!!");
        }

        mInstance.setResPath(resApkPath);
        mInstance.setResPackageName(resApkPackageName);
        mInstance.setResMd5(resApkMd5);
        mInstance.setDebug(isDebug);
        mInstance.setLibPath(libPath);
        mInstance.setAssetsPath(assetsPath);
    }

    public String getResPath() {
        return mResPath;
    }

    public void setResPath(String mResPath) {
        this.mResPath = mResPath;
    }

    public String getResPackageName() {
        return mResPackageName;
    }

    public void setResPackageName(String mResPackageName) {
        this.mResPackageName = mResPackageName;
    }

    public String getResMd5() {
        return mResMd5;
    }

    public void setResMd5(String mResMd5) {
        this.mResMd5 = mResMd5;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getLibPath() {
        return mLibPath;
    }

    public void setLibPath(String libPath) {
        mLibPath = libPath;
    }

    public String getAssetsPath() {
        return mAssetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        mAssetsPath = assetsPath;
    }

    /**
     * 判断资源包包名是否为已知的插件包名
     */
    public boolean isPluginPackageName() {
        // A null or empty name is never a plugin package.
        if (TextUtils.isEmpty(mResPackageName)) {
            return false;
        }
        if ("com.hxv2.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.xzsdk425.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.yl19196.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.deep19196.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.hx.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.hxgameos.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.ylgameos.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.yltianmu.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.yx116.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.sy182game.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.game191.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.sdklbwan.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.lanritra.basicprj.res".equals(mResPackageName)) {
            return true;
        }
        // Unlike the other checks, this is a substring match, so any name containing this fragment
        // counts, including one with a suffix appended.
        if (mResPackageName.contains("com.ylwl.res.common")) {
            return true;
        }
        if ("com.qprebat.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.kulong.res".equals(mResPackageName)) {
            return true;
        }
        if ("com.ylwl.market".equals(mResPackageName)) {
            return true;
        }
        // Every other name returns false, including names that differ only in letter case, because
        // equals is case-sensitive.
        return false;
    }
}
