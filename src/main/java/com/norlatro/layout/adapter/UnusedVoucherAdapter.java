/*
 * Lists vouchers together with their state, picking a landscape or portrait row layout from the
 * global screen orientation when a row view is first created. Widgets are found by resource name
 * through ReflectResource once per row view and kept in a holder on its tag. getView then fills
 * the name, amount, end time, server and threshold from the voucher at that position. A numeric
 * voucher status picks a corner badge, and statuses outside 1 to 4 show none. The row count always
 * follows the current list size.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DateParser;

import java.util.ArrayList;

public class UnusedVoucherAdapter extends BaseAdapter {
    Context context;
    private ArrayList<PayVoucher> vouchers;

    public UnusedVoucherAdapter(ArrayList<PayVoucher> vouchers, Context context) {
        this.vouchers = vouchers;
        this.context = context;
    }

    /**
     * Replaces the list and redraws. getCount reads the new size directly, so a null list makes it
     * throw NullPointerException.
     */
    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnusedVoucherViewHolder holder = null;
        if (convertView == null) {
            holder = new UnusedVoucherViewHolder();
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pay_voucher_unuse_land");
            } else {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pay_voucher_unuse");
            }
            holder.amount = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_amount");
            holder.amountLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_amount_label");
            holder.name = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_tv_name");
            holder.time = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_tv_time");
            holder.serverLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_tv_server_label");
            holder.server = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_tv_server");
            holder.limit = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_tv_limit");
            holder.status = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_unuse_iv_stauts");
            convertView.setTag(holder);
        } else {
            holder = (UnusedVoucherViewHolder) convertView.getTag();
        }
        PayVoucher voucher = vouchers.get(position);
        holder.name.setText(voucher.getType_name());
        holder.amount.setText(String.valueOf(voucher.getType_amount()));
        // The end time must be a numeric string, or Long.parseLong throws NumberFormatException.
        // The number is formatted by DateParser and shown after the "截止:" (deadline) prefix.
        holder.time.setText(String.format("截止:%s", DateParser.format(Long.parseLong(voucher.getType_etime()))));
        holder.server.setText(voucher.getType_sid());
        // Null, empty or non-positive minimums read "无金额门槛" (no amount threshold), while for
        // example "100" reads "满100元可用". A non-empty value that is not a number makes parseDouble
        // throw.
        if (TextUtils.isEmpty(voucher.getType_Minimum()) ||
                Double.parseDouble(voucher.getType_Minimum()) <= 0) {
            holder.limit.setText("无金额门槛");
        } else {
            holder.limit.setText(String.format("满%s元可用", voucher.getType_Minimum()));
        }
        // Each status from 1 to 4 makes the badge visible and sets its own drawable. Visibility is
        // set in every branch, including the hidden default, so a recycled row never shows the
        // badge of its previous voucher. For example, status 2 shows mixsdk_ic_subscript_expired,
        // and status 0 or 7 shows no badge.
        if (1 == voucher.getVoucher_status()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_subscript_used"));
        } else if (2 == voucher.getVoucher_status()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_subscript_expired"));
        } else  if (3 == voucher.getVoucher_status()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_subscript_useing"));
        } else if (4 == voucher.getVoucher_status()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_subscript_future"));
        }else{
            holder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the widgets found once per row view, so rebinding a recycled row skips the resource
     * lookups.
     */
    class UnusedVoucherViewHolder {
        ImageView status;
        TextView amount;
        TextView amountLabel;
        TextView name;
        TextView time;
        TextView serverLabel;
        TextView server;
        TextView limit;
    }
}
