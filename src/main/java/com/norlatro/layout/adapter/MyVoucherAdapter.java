/*
 * Feeds a list view with voucher rows. Each row is a layout loaded by resource name through
 * ReflectResource, and its widgets are cached in a holder stored as the view's tag, then filled
 * from one VoucherInfo. The adapter holds the caller's list by reference: setVouchers swaps it and
 * asks the view to redraw, and getView reads it by position, so the list must not be null. Each
 * row shows amount, name, end time, scope, a minimum-spend line and a corner badge chosen from the
 * voucher status code.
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
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.util.DateParser;

import java.util.ArrayList;

/**
 * 代金券列表适配器
 */
public class MyVoucherAdapter extends BaseAdapter {

    /**
     * Read on every getCount, getItem and getView call, and replaced only through setVouchers or
     * the constructor.
     */
    ArrayList<VoucherInfo> vouchers;
    Context context;


    public MyVoucherAdapter(ArrayList<VoucherInfo> vouchers, Context context) {
        this.vouchers = vouchers;
        this.context = context;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged so the attached view asks getCount
     * and getView again; without that call the view keeps showing rows built from the old list.
     */
    public void setVouchers(ArrayList<VoucherInfo> vouchers) {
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
        // The position doubles as the id, so ids follow row order rather than voucher identity and
        // change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its six widgets are looked up by name and kept in the holder; reused rows skip the
        // lookups and only rebind data.
        if (convertView == null) {
            viewHolder = new VoucherViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_item_voucher");
            viewHolder.moneyView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_voucher_money");
            viewHolder.nameView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_name");
            viewHolder.timeView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_time");
            viewHolder.areaView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_usearea");
            viewHolder.minimumView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_minimum");
            viewHolder.statusView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_iv_stauts");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoucherViewHolder) convertView.getTag();
        }
        VoucherInfo voucher = vouchers.get(position);

        // Every branch sets the badge visibility explicitly because a recycled row still carries
        // the previous voucher's badge. Codes 1, 3, 4, 11, 12, 13 and 14 show a drawable, while 2
        // and any other code hide it; for example 3 and 11 both use mixsdk_ic_subscript_used.
        if (voucher.getVoucherStatus() == 1) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_unused"));//未使用
        } else if (voucher.getVoucherStatus() == 2) {
            viewHolder.statusView.setVisibility(View.GONE);
        } else if (voucher.getVoucherStatus() == 3) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_used"));//已使用
        } else if (voucher.getVoucherStatus() == 4) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_expired"));//已过期
        } else if (voucher.getVoucherStatus() == 11) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_used"));//已使用
        } else if (voucher.getVoucherStatus() == 12) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_expired"));//已过期
        } else if (voucher.getVoucherStatus() == 13) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_useing"));//使用中
        } else if (voucher.getVoucherStatus() == 14) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_ic_subscript_future"));//未开始
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
        viewHolder.moneyView.setText(voucher.getTypeAmount());
        viewHolder.nameView.setText(voucher.getTypeName());
        viewHolder.timeView.setText(new StringBuffer().append("截至:").append(DateParser.formatDate(voucher.getTypeEtime())));
        viewHolder.areaView.setText(new StringBuffer().append("适用范围:").append(voucher.getTypeSid()));
        // An empty or null minimum counts as 0, and any other text is parsed with Double.valueOf,
        // which throws NumberFormatException for non-numeric text. For "50" the row reads 满50元可用,
        // and for "0" or "" it reads 无门槛; the shown amount is the original string, not the parsed
        // number.
        double minimum = TextUtils.isEmpty(voucher.getTypeMinimum()) == true ? 0d : Double.valueOf(voucher.getTypeMinimum());
        if (minimum > 0) {
            viewHolder.minimumView.setText(new StringBuffer().append("满").append(voucher.getTypeMinimum()).append("元可用"));
        } else {
            viewHolder.minimumView.setText("无门槛");
        }
        return convertView;
    }

    class VoucherViewHolder {
        TextView moneyView, nameView, timeView, areaView, minimumView;
        ImageView statusView;
    }

    class LabelHolder {
        TextView label;
    }

}
