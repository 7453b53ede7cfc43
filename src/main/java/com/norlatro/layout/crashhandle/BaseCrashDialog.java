/*
 * Abstract base for the crash dialog. The constructor removes the title bar, gives the window a
 * transparent background and turns off both back-key and outside-touch cancel. onCreate then asks
 * the subclass for the content view, installs it and calls bindData, in that order, so bindData
 * can rely on contentView being set. show re-applies the window attributes once the window is
 * displayed.
 */
package com.norlatro.layout.crashhandle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldanor.log.Logger;

public abstract class BaseCrashDialog extends Dialog {

    //对话框内容视图
    public View contentView;
    //上下文
    protected Context context;

    //获取上下文对象
    public Context getHostContext() {
        return context;
    }

    public BaseCrashDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must be called before any content is set, which is why it runs in
        // the constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            // 透明背景
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 不可取消，点击空白处也不关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exception from building or binding the view is only logged, so the dialog can still
        // appear with partial or missing content.
        try {
            contentView = createContentView();
            setContentView(contentView);
            initView();
            bindData();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void initView() {
    }


    /**
     * 构建对话框视图
     */
    public abstract View createContentView();

    /**
     * Runs after contentView has been installed, so implementations can look up child views inside
     * it.
     */
    public abstract void bindData();

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // These are applied after super.show so they affect the window as shown: fully opaque
            // content, with the area behind it dimmed to half.
            WindowManager.LayoutParams mWlp = getWindow().getAttributes();
            mWlp.alpha = 1f;
            mWlp.dimAmount = 0.5f;
            getWindow().setAttributes(mWlp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the dialog window take focus and work with the soft
            // keyboard, which is then asked to be visible.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
