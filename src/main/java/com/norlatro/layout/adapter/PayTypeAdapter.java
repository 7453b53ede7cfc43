/*
 * Fills a list of payment types, one row per PayInfo, with an icon, a name and a selection mark.
 * Each row view is inflated only once, and its widgets are found by resource name through
 * ReflectResource and cached in a holder on the view's tag. Every getView call then rebinds that
 * holder from the PayInfo at the given position.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PayInfo;

import java.util.ArrayList;

/**
 * <p>Description:支付类型适配器</p>
 */
public class PayTypeAdapter extends BaseAdapter {

    Context context;
    ArrayList<PayInfo> payInfos;
    private ImageLoader imageLoader;

    public PayTypeAdapter(Context context, ArrayList<PayInfo> payInfos) {
        this.context = context;
        this.payInfos = payInfos;
        // The loader is fetched once here and reused by every getView call for the row icons.
        this.imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify before the
     * list redraws with the new data.
     */
    public void setPayInfos(ArrayList<PayInfo> payInfos) {
        this.payInfos = payInfos;
    }

    @Override
    public int getCount() {
        return payInfos == null ? 0 : payInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return payInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder = null;
        if (convertView == null) {
            holder = new PayTypeViewHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pay_type");
            holder.icon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_iv_type");
            holder.name = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_tv_name");
            holder.selectIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_pay_iv_select");
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        imageLoader.loadImage(payInfos.get(position).getPayimg(), holder.icon, true);
        holder.name.setText(payInfos.get(position).getPayname());
        // Any isSelect value other than "0", including null, shows the selection mark. For
        // example, "1" makes it VISIBLE and "0" makes it GONE.
        holder.selectIcon.setVisibility("0".equals(payInfos.get(position).getIsSelect()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class PayTypeViewHolder {
        ImageView icon;
        TextView name;
        ImageView selectIcon;
    }
}
