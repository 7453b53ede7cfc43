/*
 * Lists account user names, each with a checkbox-style icon that marks which one is selected. Each
 * row view is inflated once by resource name through ReflectResource, and its icon and name text
 * are cached in a holder on the view's tag. getView then rebinds them from the UserName at that
 * position. The list is fixed at construction and has no setter.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.UserName;

import java.util.ArrayList;

/**
 * <p>Description:账号列表</p>
 */
public class UserNameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserName> names;

    public UserNameAdapter(Context context, ArrayList<UserName> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserNameViewHolder holder = null;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_select_username");
            holder = new UserNameViewHolder();
            holder.checkIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_adapter_item_selectname_iv");
            holder.nameText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_adapter_item_selectname_tv_name");
            convertView.setTag(holder);
        } else {
            holder = (UserNameViewHolder) convertView.getTag();
        }

        UserName name = names.get(position);
        holder.nameText.setText(name.getUsername());
        // getIsSelect must not return null, because equals is called on it and would throw
        // NullPointerException. "1" shows the selected drawable and any other value shows the
        // unselected one. Both branches set the drawable, so recycled rows are always redrawn.
        if (name.getIsSelect().equals("1")) {
            holder.checkIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_cxb_agreement_select"));
        } else {
            holder.checkIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_cxb_agreement_unselect"));
        }

        return convertView;
    }

    public class UserNameViewHolder {
        ImageView checkIcon;
        TextView nameText;
    }
}
