/*
 * Lists RebateIssueItemBean entries with the prop name, a formatted prop count and the update
 * time. Each row gets either a copy button or an email button depending on the issue type. Widgets
 * are found by resource name once per inflated row and kept in a RebateActivationHolder in the
 * view tag. For issue type 3 the copy button puts the item's activation codes on the system
 * clipboard and confirms with a DialogManager dialog.
 */
package com.norlatro.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.manager.DialogManager;

import java.util.ArrayList;

public class RebateActivationAdapter extends BaseAdapter {

    private Context context;
    ArrayList<RebateIssueItemBean> items;

    public RebateActivationAdapter(ArrayList<RebateIssueItemBean> items, Context context) {
        this.items = items;
        this.context = context;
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

    public void setItems(ArrayList<RebateIssueItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RebateActivationHolder holder;

        if (convertView == null) {
            holder = new RebateActivationHolder();
            convertView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_fafang_ffcg");

            holder.propName = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_fafang_ffcg_title");
            holder.propNum = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_fafang_ffcg_num");
            holder.updateTime = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_fafang_dff_time");
            holder.copyButton = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_fafang_dff_copy");
            holder.emailButton = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "mixsdk_item_fafang_dff_sendemail");

            convertView.setTag(holder);
        } else {
            holder = (RebateActivationHolder) convertView.getTag();
        }

        RebateIssueItemBean bean = items.get(position);

        holder.propName.setText(bean.getPropName());
        // %d prints the count in decimal after the fixed label, so a count of 5 ends the text with
        // 5.
        holder.propNum.setText(String.format("道具数量：%d", bean.getPropNum()));
        holder.updateTime.setText(bean.getUpdateTime());

        // Issue type 3 shows only the copy button; every other type shows only the email button.
        if (bean.getIssueType() == 3) {
            holder.copyButton.setVisibility(View.VISIBLE);
            holder.emailButton.setVisibility(View.GONE);
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSystemService can return null, and the check below then skips both the
                    // copy and the confirmation dialog.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The item is read from the adapter's current list at the captured position
                    // when tapped, so a setItems call made after binding changes which item is
                    // read.
                    String activationCode = items.get(position).getActivationCodes();
                    ClipData mClipData = ClipData.newPlainText("Label", activationCode);

                    // 复制代码并提示
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                        DialogManager.getInstance().showCopySuccessDialog(context, "激活码为：" + activationCode);
                    }
                }
            });
        } else {
            holder.copyButton.setVisibility(View.GONE);
            holder.emailButton.setVisibility(View.VISIBLE);
            // Removes the listener a recycled row may still carry from an earlier type 3 item.
            holder.copyButton.setOnClickListener(null);
        }
        return convertView;
    }

    class RebateActivationHolder {
        TextView propName;
        TextView propNum;
        TextView updateTime;
        TextView copyButton;
        TextView emailButton;
    }
}
