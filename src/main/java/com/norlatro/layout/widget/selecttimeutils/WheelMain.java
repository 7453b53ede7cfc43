package com.norlatro.layout.widget.selecttimeutils;

import android.content.Context;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择
 */
public class WheelMain {

    private static final int START_YEAR = 1900;

    // 屏幕高度
    public int screenheight;

    private final Context context;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int endYear;

    public WheelMain(View view, Context context) {
        this.context = context;
        yearWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_year");
        monthWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_month");
        dayWheel = (WheelView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_id_day");
        endYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @param year  年
     * @param month 月, 0开始
     * @param day   日
     */
    public void initDateTimePicker(int year, int month, int day) {
        yearWheel.setViewAdapter(new NumericWheelAdapter(context, START_YEAR, endYear));
        yearWheel.setCurrentItem(year - START_YEAR);
        monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        monthWheel.setCurrentItem(month);
        updateDays();
        dayWheel.setCurrentItem(day - 1);

        // 年、月变化后更新当月天数
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, START_YEAR + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayWheel.getCurrentItem(), maxDays - 1);
        dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, maxDays));
        if (day != dayWheel.getCurrentItem()) {
            dayWheel.setCurrentItem(day);
        }
    }

    /**
     * 选中的日期, 格式 yyyy-M-d
     */
    public String getTime() {
        return (START_YEAR + yearWheel.getCurrentItem()) + "-" + (monthWheel.getCurrentItem() + 1)
                + "-" + (dayWheel.getCurrentItem() + 1);
    }
}
