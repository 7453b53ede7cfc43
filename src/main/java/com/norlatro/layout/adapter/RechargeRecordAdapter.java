/*
 * Lists recharge records as rows, choosing a landscape or portrait row layout from the global
 * screen orientation the first time a row view is made. Widgets are found by resource name through
 * ReflectResource once per row view and cached in a holder on its tag. getView then fills the
 * order number, bank name, finish time, title and amount from the record at that position. A
 * coin-recharge flag picks one of two styles: a plus sign with one title format, color and
 * background, or a minus sign with another.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseAdapter {
    Context context;
    /**
     * Must not be null, since getCount calls size() on it directly.
     */
    ArrayList<RechargesInfo> records;

    public RechargeRecordAdapter(ArrayList<RechargesInfo> records, Context context) {
        this.records = records;
        this.context = context;
    }

    /**
     * Swaps in a new record list and redraws. Passing null makes the next getCount throw
     * NullPointerException.
     */
    public void setRecords(ArrayList<RechargesInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RechargeRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new RechargeRecordViewHolder();
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_trading_center_land");
            } else {
                convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_trading_center");
            }
            holder.itemBody = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_llay_item_body");
            holder.orderNumber = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_recharges_num");
            holder.bankPortText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_pay_by_port");
            holder.bankLandText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_pay_by_land");
            holder.title = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_pay_");
            holder.time = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_time");
            holder.amountText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_tv_money_and_type");
            convertView.setTag(holder);
        } else {
            holder = (RechargeRecordViewHolder) convertView.getTag();
        }
        RechargesInfo info = records.get(position);
        holder.orderNumber.setText("订单号：" + info.getRechargeOrder());
        // The bank name goes into both bank text views, so both always carry the same text.
        holder.bankPortText.setText(info.getBankName());
        holder.bankLandText.setText(info.getBankName());
        holder.time.setText(info.getRechargeFinishTime());
        // Only the exact string "1" takes the first style, and null or any other value falls to
        // the second. Every style property is set in both branches so a recycled row never keeps
        // the previous record's sign, color or background. For example, a record flagged "1" with
        // amount 30 shows "+30", and any other flag shows "-30" with the title wrapped in 《》.
        if ("1".equals(info.getIsCoinRecharge())) {
            holder.title.setText(info.getPidName() + "充值");
            holder.amountText.setText("+" + info.getRechargeAmount());
            holder.amountText.setTextColor(0xFFFF895E);
            holder.itemBody.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_bg_trading_item_pink"));
            holder.bankLandText.setTextColor(0xFF958782);
        } else {
            holder.title.setText("《" + info.getPidName() + "》充值");
            holder.amountText.setText("-" + info.getRechargeAmount());
            holder.amountText.setTextColor(0xFF4894FF);
            holder.itemBody.setBackgroundResource(ReflectResource.getInstance(context).getDrawableId("mixsdk_bg_trading_item_blue"));
            holder.bankLandText.setTextColor(0xFF757D90);
        }
        return convertView;
    }

    class RechargeRecordViewHolder {
        LinearLayout itemBody;
        TextView orderNumber;
        TextView bankPortText;
        TextView bankLandText;
        TextView title;
        TextView time;
        TextView amountText;
    }
}
