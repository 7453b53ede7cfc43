/*
 * Image view whose constructors unwrap a ProxyContextImpl to its base context before passing it to
 * ImageView, and which can load an image by resource id through ReflectResource instead of the
 * view's own resources.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;

public class YLImageView extends ImageView {
    public YLImageView(Context context) {
        // Every constructor applies the same unwrap, so inflation through any overload sees the
        // base context, while other contexts pass through unchanged.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
    }

    public YLImageView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
    }

    public YLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks the drawable up with ReflectResource bound to this view's context, then shows it
     * through setImageDrawable.
     */
    public void setCustomImageResource(int resId) {
        Drawable drawable1 = ReflectResource.getInstance(getContext()).getDrawable(resId);
        setImageDrawable(drawable1);
    }
}
