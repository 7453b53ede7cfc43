/*
 * Shows RebateIssueItemBean entries with the prop name, the prop count and the issue date, and
 * String.format puts a fixed label in front of the count and the date. Row widgets are looked up
 * by resource name on first inflation and cached in a RebateIssueHolder in the view tag. setItems
 * replaces the list reference and redraws.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;

import java.util.ArrayList;

public class RebateIssueAdapter extends BaseAdapter {

    private Context context;
    ArrayList<RebateIssueItemBean> items;

    public RebateIssueAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(ArrayList<RebateIssueItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        RebateIssueHolder holder;

        if (contentView == null) {
            holder = new RebateIssueHolder();
            contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_fafang_dff");

            holder.propName = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_item_fafang_dff_title");
            holder.propNum = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_item_fafang_dff_num");
            holder.issueDate = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_item_fafang_dff_time");
            contentView.setTag(holder);
        } else {
            // A recycled row reuses its cached holder, and all three texts are overwritten below,
            // so nothing from the previous item stays visible.
            holder = (RebateIssueHolder) contentView.getTag();
        }

        RebateIssueItemBean bean = items.get(i);
        holder.propName.setText(bean.getPropName());
        holder.propNum.setText(String.format("道具数量：%d", bean.getPropNum()));
        // %s uses the value's string form, so a null issue date appears as the word null after the
        // label.
        holder.issueDate.setText(String.format("预计发放：%s", bean.getIssueDate()));

        return contentView;
    }

    class RebateIssueHolder {
        TextView propName;
        TextView propNum;
        TextView issueDate;
    }
}
