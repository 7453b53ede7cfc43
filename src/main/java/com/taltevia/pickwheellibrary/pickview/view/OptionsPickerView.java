package com.taltevia.pickwheellibrary.pickview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlatro.layout.widget.selecttimeutils.AbstractWheelTextAdapter;
import com.norlatro.layout.widget.selectzoneutils.WheelView;
import com.raldanor.resloader.ReflectResource;
import com.taltevia.pickwheellibrary.pickview.configure.PickerOptions;
import com.taltevia.pickwheellibrary.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * 选项选择器：自定义布局放在底部的容器里，滚轮在自定义布局中按名称 mixsdk_options1 查找
 */
public class OptionsPickerView<T> {

    private PickerOptions mPickerOptions;
    // 最外层布局
    private ViewGroup rootView;
    // 自定义布局的容器
    private ViewGroup contentContainer;
    // 非对话框时的父布局
    private ViewGroup decorView;
    private Dialog mDialog;
    private WheelView wvOption1;
    private List<T> mOptionsItems;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LayoutInflater.from(context).inflate(pickerOptions.layoutRes, contentContainer);
        pickerOptions.customListener.customLayout(contentContainer);
        wvOption1 = (WheelView) ReflectResource.getInstance(context).getWidgetView(contentContainer, "mixsdk_options1");
        wvOption1.setCenterLineColor(pickerOptions.dividerColor);

        if (pickerOptions.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setTitle(pickerOptions.textContentTitle);
            mDialog.setContentView(rootView);
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // 盖在页面上，点击外部消失
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.setBackgroundColor(0x60000000);
            contentContainer.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setPicker(List<T> optionsItems) {
        mOptionsItems = optionsItems;
        wvOption1.setViewAdapter(new OptionsAdapter(mPickerOptions.context));
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            decorView.removeView(rootView);
        }
    }

    /**
     * 回调当前选中的下标
     */
    public void returnData() {
        mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), 0, 0, null);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /**
     * 条目文字：IPickerViewData 取 getPickerViewText()，否则 toString()；选中项与其它项颜色不同
     */
    private class OptionsAdapter extends AbstractWheelTextAdapter {

        OptionsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsCount() {
            return mOptionsItems.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            T item = mOptionsItems.get(index);
            if (item instanceof IPickerViewData) {
                return ((IPickerViewData) item).getPickerViewText();
            }
            return item.toString();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            if (view != null) {
                ((TextView) view).setTextColor(index == wvOption1.getCurrentItem()
                        ? mPickerOptions.textColorCenter : mPickerOptions.textColorOut);
            }
            return view;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // 行高为文字高度乘以间距倍数
            int padding = (int) (view.getTextSize() * (mPickerOptions.lineSpacingMultiplier - 1) / 2);
            view.setPadding(0, padding, 0, padding);
        }
    }
}
