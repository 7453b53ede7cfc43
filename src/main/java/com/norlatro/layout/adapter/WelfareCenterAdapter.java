/*
 * Feeds a list view with welfare-center rows, one per WelfareCenterItemBean, reusing rows through
 * a holder cached in the view tag. getView fills the time and type text and shows a status image
 * when the item's finish flag is 1. When the apply flag is 1, it draws a small drawable right
 * after the activity name. The list is held by reference and exposed through getWelfares.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;

import java.util.ArrayList;

public class WelfareCenterAdapter extends BaseAdapter {
    ArrayList<WelfareCenterItemBean> welfares;
    private Context context;

    public WelfareCenterAdapter(ArrayList<WelfareCenterItemBean> welfares, Context context) {
        this.welfares = welfares;
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy made here, so changes made through it appear in
     * the rows after notifyDataSetChanged is called on this adapter.
     */
    public ArrayList<WelfareCenterItemBean> getWelfares() {
        return welfares;
    }

    @Override
    public int getCount() {
        return welfares.size();
    }

    @Override
    public Object getItem(int i) {
        return welfares.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WelfareViewHolder viewHolder;
        // Inflates the row and caches its four widgets only when no recycled view is passed in;
        // otherwise the holder comes back from the tag set here.
        if (convertView == null) {
            viewHolder = new WelfareViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_welfare_center");
            viewHolder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_welfare_name");
            viewHolder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_welfare_time");
            viewHolder.typeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_welfare_type");
            viewHolder.statusView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_welfare_status");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WelfareViewHolder) convertView.getTag();
        }
        //使用数据
        WelfareCenterItemBean welfareCenterItemBean = welfares.get(position);
        viewHolder.timeView.setText(welfareCenterItemBean.getActiveTimeType());
        viewHolder.typeView.setText(welfareCenterItemBean.getActiveTypeName());
        //活动状态
        if (welfareCenterItemBean.getFinishFlag() == 0) {//未结束
            viewHolder.statusView.setVisibility(View.GONE);
        } else if (welfareCenterItemBean.getFinishFlag() == 1) {//已结束
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }
        //是否申请
        if (welfareCenterItemBean.getApplyFlag() == 0) {//不显示
            viewHolder.nameView.setText(welfareCenterItemBean.getActiveName());
        } else if (welfareCenterItemBean.getApplyFlag() == 1) {//显示申请
            String activeName = welfareCenterItemBean.getActiveName();
            // A trailing space is appended so the image span can cover it. For the name "Daily"
            // the text is "Daily " with length 6, and the span covers index 5 to 6, drawing the
            // drawable in place of the space.
            SpannableString spannablestring = new SpannableString(activeName + " ");
            int cursors = spannablestring.length();
            Drawable drawable = ReflectResource.getInstance(context).getDrawable("mixsdk_ic_small_red");
            // ImageSpan draws the drawable within its bounds, so they are set first: 17 by 30
            // pixels, aligned to the text baseline.
            drawable.setBounds(0, 0, 17, 30);
            ImageSpan imgspan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannablestring.setSpan(imgspan, cursors - 1, cursors, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.nameView.setText(spannablestring);
        }
        return convertView;
    }

    class WelfareViewHolder {
        TextView nameView, timeView, typeView;
        ImageView statusView;
    }
}
