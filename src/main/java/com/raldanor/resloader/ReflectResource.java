package com.raldanor.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lanritra.basicprj.resource.ResourceFinder;

import java.io.InputStream;

/**
 * 按名称查找资源（layout/id/drawable/color/anim/string/raw），实现在 ResourceFinder
 */
public class ReflectResource extends ResourceFinder {

    private static ReflectResource instance;

    private ReflectResource(ProxyContextImpl contextHolder) {
        super(contextHolder);
    }

    public static ReflectResource getInstance(Context context) {
        ResourceFinder.getInstance(context);
        if (instance == null) {
            instance = new ReflectResource(contextHolder);
        }
        return instance;
    }

    public View getLayoutView(String name) {
        return inflateLayout(name);
    }

    /**
     * 加载布局并添加到 root
     */
    public View getLayoutView(String name, ViewGroup root) {
        LayoutInflater inflater = ((LayoutInflater) contextHolder
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextHolder);
        return inflater.inflate(contextHolder.getResources().getLayout(getLayoutId(name)), root);
    }

    public View getWidgetView(View view, String name) {
        return findView(view, name);
    }

    public int getWidgetViewID(String name) {
        return getViewId(name);
    }

    public Drawable getDrawable(String name) {
        return getDrawableByName(name);
    }

    public Drawable getDrawable(int id) {
        return getDrawable2(id);
    }

    public int getColor(String name) {
        return getColorByName(name);
    }

    public String getString(String name) {
        return getStringByName(name);
    }

    public Animation getAnim(Context context, String name) {
        return loadAnimation(context, name);
    }

    public InputStream openRawResource(String name) {
        return openRawResource2(name);
    }

    public String getAssetsFilePath(String fileName) {
        return "file:///android_asset/" + fileName;
    }
}
