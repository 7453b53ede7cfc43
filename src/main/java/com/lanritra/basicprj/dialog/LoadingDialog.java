/*
 * Fixed-size loading dialog that shows a frame animation and a message from the
 * "yl_dialog_loading" layout. The animation starts once the views are bound in onCreate and stops
 * on dismiss. setMessage quietly does nothing before creation, while setMessageResId expects the
 * views to exist already.
 */
package com.lanritra.basicprj.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.norlatro.layout.util.DensityUtil;

public class LoadingDialog extends BaseDialog {
    private TextView messageView;
    private View rootView;
    AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews() {
        messageView = (TextView) ResourceFinder.getInstance(context).findView(rootView, "loading_tv_hint");
        ImageView progressIndicator = (ImageView) ResourceFinder.getInstance(context).findView(rootView, "loading_img");
        // The image's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) progressIndicator.getBackground();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that comes before onCreate has bound the animation.
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(context).inflateLayout("yl_dialog_loading");
        setContentView(rootView);
        initViews();
        // Back cancels the spinner but a touch outside it doesn't.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // dip2px turns the 260x80 dp size into pixels for the device's density, so the box keeps
        // its physical size on every screen.
        params.width = DensityUtil.dip2px(context, 260.0F);
        params.height = DensityUtil.dip2px(context, 80.0F);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setMessageResId(int resId) {
        // Unlike setMessage, this has no null guard, so it needs the dialog to have been created.
        messageView.setText(resId);
    }

}
