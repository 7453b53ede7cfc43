/*
 * Shows payment vouchers as list rows. When a row view is first created, the global screen
 * orientation picks a landscape or portrait row layout. Each row view is built once, its widgets
 * are found by resource name through ReflectResource and kept in a holder on the view's tag, and
 * getView then recolors and refills it from the voucher at that position. The row count is stored
 * apart from the voucher list and set through the constructor or setCount, so the caller must keep
 * the two in step.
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

public class PayVoucherAdapter extends BaseAdapter {

    Context context;
    /**
     * This is the number of rows reported to the list and is not derived from vouchers. Any value
     * above vouchers.size() makes getView and getItem throw IndexOutOfBoundsException.
     */
    int count;
    private ArrayList<PayVoucher> vouchers;

    public PayVoucherAdapter(ArrayList<PayVoucher> vouchers,int count, Context context) {
        this.vouchers = vouchers;
        this.context = context;
        this.count=count;
    }

    /**
     * Swaps the data and redraws but leaves count unchanged. Call setCount as well when the number
     * of vouchers differs.
     */
    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoucherViewHolder holder = null;
        if (convertView == null) {
            holder = new VoucherViewHolder();
            // Orientation is read only when a new row is inflated, so recycled rows keep the
            // layout they were built with.
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pay_voucher_land");
            } else {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pay_voucher");
            }
            holder.leftLayout = ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_layout_left");
            holder.rightLayout = ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_layout_right");
            holder.amount = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_amount");
            holder.amountLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_amount_label");
            holder.name = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_tv_name");
            holder.time = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_tv_time");
            holder.serverLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_tv_server_label");
            holder.server = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_tv_server");
            holder.limit = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_tv_limit");
            holder.status = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_voucher_iv_stauts");
            convertView.setTag(holder);
        } else {
            holder = (VoucherViewHolder) convertView.getTag();
        }
        PayVoucher voucher = vouchers.get(position);
        // A use status of "0" greys out every text field, and any other value, including null,
        // gets the normal blue and grey palette. Both branches set all seven text colors because
        // recycled rows would otherwise keep the colors of their previous voucher.
        if ("0".equals(voucher.getVoucher_use_status())) {
            holder.amount.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.amountLabel.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.name.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.time.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.serverLabel.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.server.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
            holder.limit.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_DDDDDD"));
        } else {
            holder.amount.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_blue_4894ff"));
            holder.amountLabel.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_blue_4894ff"));
            holder.name.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_273358"));
            holder.time.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_acb0bf"));
            holder.serverLabel.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_acb0bf"));
            holder.server.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_8a8d99"));
            holder.limit.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_acb0bf"));
        }

        // Only "1" shows the selected mark; null or any other value hides it, which also clears a
        // mark left on a recycled row.
        if ("1".equals(voucher.getIsSelect())) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.name.setText(voucher.getType_name());
        holder.amount.setText(String.valueOf(voucher.getType_amount()));
        // The end time must be a numeric string, or Long.parseLong throws NumberFormatException.
        // The parsed number is formatted by DateParser and shown after the "截止:" (deadline)
        // prefix.
        holder.time.setText(String.format("截止:%s", DateParser.format(Long.parseLong(voucher.getType_etime()))));
        holder.server.setText(voucher.getType_sid());
        // A null or empty minimum, or one that parses to zero or less, shows no threshold. For
        // example, "0" gives "无门槛" and "50" gives "满50元可用". A non-empty value that is not a number
        // makes parseDouble throw.
        if (TextUtils.isEmpty(voucher.getType_Minimum()) ||
                Double.parseDouble(voucher.getType_Minimum()) <= 0) {
            holder.limit.setText("无门槛");
        } else {
            holder.limit.setText(String.format("满%s元可用", voucher.getType_Minimum()));
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the new count takes effect only at the next notify.
     */
    public void setCount(int count) {
        this.count = count;
    }

    class VoucherViewHolder {
        ImageView status;
        View leftLayout;
        View rightLayout;
        TextView amount;
        TextView amountLabel;
        TextView name;
        TextView time;
        TextView serverLabel;
        TextView server;
        TextView limit;
    }
}
