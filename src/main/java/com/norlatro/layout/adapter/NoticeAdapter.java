/*
 * Shows NoticeInfo titles one per row and styles the selected notice differently from the rest.
 * The single TextView is looked up by resource name when a row is first inflated and kept in a
 * NoticeHolder in the view tag. setNotices swaps the list and redraws.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.NoticeInfo;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

    Context context;
    ArrayList<NoticeInfo> notices;

    public NoticeAdapter(Context context, ArrayList<NoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
    }

    public void setNotices(ArrayList<NoticeInfo> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NoticeHolder holder;

        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_notice_list");

            holder = new NoticeHolder();
            holder.titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_title");
            view.setTag(holder);
        } else {
            holder = (NoticeHolder) view.getTag();
        }

        NoticeInfo notice = notices.get(i);
        // Both branches set the colour and the typeface, so a recycled row never keeps the styling
        // of its previous notice. Selected titles are opaque white and bold; the others use the
        // ARGB value 0xFF96C1FD with the normal default face.
        if (notice.isSelected()) {
            holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else {
            holder.titleView.setTextColor(0xFF96C1FD);
            holder.titleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        holder.titleView.setText(notice.getTitle());

        return view;
    }

    class NoticeHolder {
        TextView titleView;
    }
}
