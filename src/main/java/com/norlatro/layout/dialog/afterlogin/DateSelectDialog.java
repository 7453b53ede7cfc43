/*
 * Shows a full-width date picker dialog built on WheelMain, preset from an optional date string,
 * and returns the picked value through a SelectDataCallBack. createContentView inflates the
 * layout, initContent wires the picker and buttons, and both buttons close through DialogManager.
 * dismiss runs an exit animation before the window closes.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.SelectDataCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.widget.selecttimeutils.ScreenInfo;
import com.norlatro.layout.widget.selecttimeutils.WheelMain;

public class DateSelectDialog extends BaseNothingDialog {
    private View contentView;
    private WheelMain wheelMain;

    /**
     * Optional preset in "year-month-day" form with a 1-based month; empty means fixed default
     * values.
     */
    private String initialDate;

    private SelectDataCallBack callback;
    private Button confirmButton;
    private Button cancelButton;


    public DateSelectDialog(Context ctx, String initialDate, SelectDataCallBack cb) {
        super(ctx);
        this.initialDate = initialDate;
        this.callback = cb;
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //select result
                if (callback != null) {
                    // Passes whatever string WheelMain.getTime() builds from the wheels at click
                    // time.
                    callback.onSelectDataResult(wheelMain.getTime());
                }
                DialogManager.getInstance().dismissSelectDataDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissSelectDataDialog();
            }
        });
    }

    private void initViews() {
        confirmButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_btn_confirm");
        cancelButton = (Button) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_id_btn_cancel");
        // WheelMain works on the inflated contentView, so createContentView must have run before
        // initContent.
        wheelMain = new WheelMain(contentView, this.getContext());
        ScreenInfo screenInfo = new ScreenInfo(DeviceUtils.getActivity(getContext()));
        // The picker gets the hosting activity's screen height before initDateTimePicker is
        // called.
        wheelMain.screenheight = screenInfo.getHeight();
        if (TextUtils.isEmpty(initialDate)) {
            // No preset: start at the fixed values and skip the parsing below.
            wheelMain.initDateTimePicker(1999, 8, 9);
            return;
        }
        // Needs three numeric parts; fewer throw ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException.
        String[] split = initialDate.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        // The month is shifted to 0-based for the picker, so "2000-03-15" becomes 2000, 2, 15.
        wheelMain.initDateTimePicker(year, month - 1, day);
    }

    /**
     * Calls the base dismiss directly; going through the override would restart the exit
     * animation.
     */
    private void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void initContent() {
        initViews();
        setupListeners();
    }

    @Override
    public void dismiss() {
        // The window closes only when the exit animation ends on the content view.
        Animation animation = ReflectResource.getInstance(context).getAnim(context, "mixsdk_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DateSelectDialog.this.dismissDirectly();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
    }

    @Override
    public void show() {
        super.show();
        contentView.setAnimation(ReflectResource.getInstance(context).getAnim(context, "mixsdk_anim_photo_dialog_in"));
        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
            params.x = 0;
            // Full width, wrap-content height, shifted by DensityUtil's offset; touching outside
            // cancels.
            params.y = DensityUtil.getDialogOffsetY(context);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createContentView() {
        contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_select_time");
        return contentView;
    }
}
