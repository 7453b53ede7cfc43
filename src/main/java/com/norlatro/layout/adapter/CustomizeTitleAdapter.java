/*
 * Binds a list of CustomizeTitleItemInfo records to rows that show a title name, an example text,
 * an apply time, a status icon and a remote picture. On first use getView inflates the row layout
 * by resource name through ReflectResource and caches the widgets in a CustomizeTitleHolder stored
 * in the view's tag, so recycled rows skip those lookups. setItems swaps the whole backing list
 * and redraws. Tapping a row's picture opens DialogManager's image dialog with that row's picture
 * URL.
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
import com.norlatro.layout.bean.welfare.CustomizeTitleItemInfo;
import com.norlatro.layout.manager.DialogManager;

import java.util.ArrayList;

public class CustomizeTitleAdapter extends BaseAdapter {

    Context context;
    ArrayList<CustomizeTitleItemInfo> items;

    /**
     * Created once in the constructor and reused by every getView call to load the row pictures.
     */
    private ImageLoader imageLoader;

    public CustomizeTitleAdapter(Context context, ArrayList<CustomizeTitleItemInfo> items) {
        this.context = context;
        this.items = items;

        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    /**
     * Keeps the caller's list reference without copying it, so the caller's later changes to that
     * list appear on the next redraw. getCount dereferences it, so it must not be null.
     */
    public void setItems(ArrayList<CustomizeTitleItemInfo> items) {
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
        // The position doubles as the id, so after setItems the same id can point to a different
        // item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CustomizeTitleHolder finalHolder;

        // A null view means there is no recycled row; otherwise the holder put in the tag by an
        // earlier call is reused.
        if (view == null) {
            finalHolder = new CustomizeTitleHolder();
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_customize_title");

            finalHolder.serviceName = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_welfare_service_name");
            finalHolder.titleImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_iv_title");
            finalHolder.exampleText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_title_example");
            finalHolder.applyTime = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_welfare_apply_time");
            finalHolder.remarkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_welfare_err_msg");
            finalHolder.tempLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_temp001");
            finalHolder.statusIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_iv_welfare_status");
            view.setTag(finalHolder);
        } else {
            finalHolder = (CustomizeTitleHolder) view.getTag();
        }

        CustomizeTitleItemInfo bean = items.get(i);
        finalHolder.serviceName.setText(bean.getTitleName());
        finalHolder.exampleText.setText(bean.getTitleTempName());
        finalHolder.applyTime.setText(bean.getApplyTime());
        // The fixed label is prepended to the remark on every bind, even when the remark ends up
        // hidden.
        finalHolder.remarkText.setText("原因：" + bean.getRemark());
        // Both views are hidden first on every bind, so a recycled row that last showed a status 2
        // item does not keep them visible for an item with another status.
        finalHolder.tempLabel.setVisibility(View.GONE);
        finalHolder.remarkText.setVisibility(View.GONE);

        // the remark is only shown for status 2
        if (bean.getStatus() == 0) {
            finalHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_dsh"));
        } else if (bean.getStatus() == 1) {
            finalHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_ytg"));
        } else if (bean.getStatus() == 2) {
            finalHolder.tempLabel.setVisibility(View.VISIBLE);
            finalHolder.remarkText.setVisibility(View.VISIBLE);
            finalHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_ybh"));
        } else if (bean.getStatus() == 3) {
            finalHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_yff"));
        } else {
            finalHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }

        imageLoader.loadImage(bean.getTitlePicture(), finalHolder.titleImage, true);
        // Stores the bound position under the widget's resource id as the key, overwriting it on
        // each bind, so the click handler reads the position the row shows now rather than one
        // from before recycling.
        finalHolder.titleImage.setTag(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_iv_title"), i);
        finalHolder.titleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The item is looked up when the tap happens, so it comes from whichever list
                // setItems installed last. The dialog gets a one-entry URL list and index 0.
                int position = (Integer) finalHolder.titleImage.getTag(
                        ReflectResource.getInstance(context).getWidgetViewID("mixsdk_iv_title"));
                ArrayList<String> urls = new ArrayList<>();
                urls.add(items.get(position).getTitlePicture());
                DialogManager.getInstance().showServiceImageDialog(context, 0, urls);
            }
        });
        return view;
    }

    class CustomizeTitleHolder {
        TextView serviceName;
        TextView exampleText;
        TextView applyTime;
        TextView remarkText;
        TextView tempLabel;
        ImageView titleImage;
        ImageView statusIcon;
    }
}
