/*
 * Shows RebateIssueItemBean entries with only the prop name and a labelled prop count. Row widgets
 * are found by resource name when a row is first inflated and kept in a RebateIssueSimpleHolder in
 * the view tag. setItems swaps the list and redraws.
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

public class RebateIssueSimpleAdapter extends BaseAdapter {

    private Context context;
    ArrayList<RebateIssueItemBean> items;

    public RebateIssueSimpleAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference without copying it. getCount dereferences it, so it must
     * not be null.
     */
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
        RebateIssueSimpleHolder holder;

        if (contentView == null) {
            holder = new RebateIssueSimpleHolder();
            contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_fafang_ffsb");

            holder.propName = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_item_fafang_ffsb_title");
            holder.propNum = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_item_fafang_ffsb_num");
            contentView.setTag(holder);
        } else {
            holder = (RebateIssueSimpleHolder) contentView.getTag();
        }

        RebateIssueItemBean bean = items.get(i);
        holder.propName.setText(bean.getPropName());
        // %d prints the count in decimal after the fixed label, so a count of 12 ends the text
        // with 12.
        holder.propNum.setText(String.format("道具数量：%d", bean.getPropNum()));

        return contentView;
    }

    class RebateIssueSimpleHolder {
        TextView propName;
        TextView propNum;
    }
}
