/*
 * Shows one row per ExclusiveCoinInfo with the game name, a fixed coin label and the coin count.
 * Each row also has a left flag whose drawable cycles through three resources by position. Rows
 * are recycled through an ExclusiveCoinHolder kept in the view tag, so the lookups by resource
 * name run only when a row is first inflated.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

public class ExclusiveCoinAdapter extends BaseAdapter {

    Context context;
    ArrayList<ExclusiveCoinInfo> coins;

    public ExclusiveCoinAdapter(Context context, ArrayList<ExclusiveCoinInfo> coins) {
        this.context = context;
        this.coins = coins;
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int i) {
        return coins.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExclusiveCoinHolder holder;

        if (view == null) {
            holder = new ExclusiveCoinHolder();
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_exclusive_coin");

            holder.body = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_llay_item_body");
            holder.leftFlag = (ImageView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_iv_excoin_left_flag");
            holder.gameName = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_item_gname");
            holder.coinName = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_item_coin_name");
            holder.coinNum = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_item_coin_num");

            view.setTag(holder);
        } else {
            holder = (ExclusiveCoinHolder) view.getTag();
        }

        ExclusiveCoinInfo info = coins.get(i);

        holder.gameName.setText(info.getPidName());
        holder.coinName.setText("专属币：");
        // A trailing space is appended after the number, so a count of 120 is shown as "120 ".
        holder.coinNum.setText(new StringBuffer().append(info.getCoinNum()).append(" "));

        // Adapter positions are not negative, so index is 0, 1 or 2 and one branch runs: positions
        // 0, 3 and 6 get c1, positions 1, 4 and 7 get c2, and positions 2, 5 and 8 get c3. Setting
        // the background on every bind also replaces the flag a recycled row showed before.
        int index = i % 3;
        if (index == 0) {
            holder.leftFlag.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_left_flag_c1"));
        } else if (index == 1) {
            holder.leftFlag.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_left_flag_c2"));
        } else if (index == 2) {
            holder.leftFlag.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_left_flag_c3"));
        }

        return view;
    }

    class ExclusiveCoinHolder {
        LinearLayout body;
        ImageView leftFlag;
        TextView gameName;
        TextView coinName;
        TextView coinNum;
    }
}
