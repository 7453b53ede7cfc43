/*
 * Lists service-name applications, one row per ServiceNameItemInfo, showing the alias server name,
 * the apply time and a status icon. Each row view is inflated once, its widgets are found by
 * resource name through ReflectResource and held in a holder on the view's tag, and getView
 * rebinds them from the item at that position. The reason text and its label are shown only for
 * status 2.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

/**
 * <p>Description:角色申请记录适配器</p>
 */
public class ServiceNameAdapter extends BaseAdapter {
    private Context context;
    ArrayList<ServiceNameItemInfo> items;

    public ServiceNameAdapter(Context context, ArrayList<ServiceNameItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the items and redraws. A null list makes the next getCount throw
     * NullPointerException.
     */
    public void setItems(ArrayList<ServiceNameItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceNameViewHolder holder = null;
        if (convertView == null) {
            holder = new ServiceNameViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_apply_service_name");
            holder.serviceName = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_welfare_service_name");
            holder.applyTime = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_welfare_apply_time");
            holder.errMsg = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_welfare_err_msg");
            holder.extraLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_temp001");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_iv_welfare_status");
            convertView.setTag(holder);
        } else {
            holder = (ServiceNameViewHolder) convertView.getTag();
        }

        ServiceNameItemInfo info = items.get(position);
        holder.serviceName.setText(info.getAliasServerName());
        holder.applyTime.setText(info.getApplyTime());
        // The reason text is set on every bind, but both reason views are hidden first. This way a
        // recycled row from a status 2 item does not keep them visible for a different status.
        holder.errMsg.setText("原因：" + info.getRemark());
        holder.extraLabel.setVisibility(View.GONE);
        holder.errMsg.setVisibility(View.GONE);
        // Status picks the icon. Status 0 and any value outside 0 to 3 share the same icon, 1 and
        // 3 each have their own, and 2 also reveals the reason views. For example, status 5 falls
        // to the last branch and looks the same as status 0.
        if (info.getStatus() == 0) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_dsh"));
        } else if (info.getStatus() == 1) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_ytg"));
        } else if (info.getStatus() == 2) {
            holder.extraLabel.setVisibility(View.VISIBLE);
            holder.errMsg.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_ybh"));
        } else if (info.getStatus() == 3) {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_yff"));
        } else {
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }
        return convertView;
    }

    class ServiceNameViewHolder {
        TextView serviceName;
        TextView applyTime;
        TextView extraLabel;
        TextView errMsg;
        ImageView statusIcon;
    }
}
