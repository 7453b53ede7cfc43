package com.ylwl.virtualapk;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 插件管理：插件已编入应用，插件的 assets 即应用自身的 assets
 */
public class YLPluginManager {

    private static YLPluginManager mInstance;

    private YLPluginManager() {
    }

    public static synchronized YLPluginManager getInstance() {
        if (mInstance == null) {
            mInstance = new YLPluginManager();
        }
        return mInstance;
    }

    public AssetManager getAssets(Context context) {
        return context.getAssets();
    }

    /**
     * 读取 assets 中的配置文件
     */
    public InputStream getAssetsConfigParameter(Context context, String fileName) throws IOException {
        return getAssets(context).open(fileName);
    }
}
