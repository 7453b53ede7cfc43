/*
 * Fills rows from FloatItemInfo entries with a GifView icon, a module name and an optional red
 * dot. Each row's widgets are looked up by resource name once and cached in a FloatItemHolder in
 * the view tag. On each bind the code either loads a remote icon through ImageLoader with a
 * listener or sets the default drawable directly. setItems replaces the backing list and triggers
 * a redraw.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.widget.gif.GifView;

import java.util.ArrayList;

public class FloatItemAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<FloatItemInfo> items;

    public FloatItemAdapter(Context context, ArrayList<FloatItemInfo> items) {
        this.context = context;
        this.items = items;

        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FloatItemHolder holder;

        if (view == null) {
            holder = new FloatItemHolder();
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_adapter_floatview_logo_body");

            holder.redDot = (ImageView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_adapter_item_redpoint");
            holder.icon = (GifView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_adapter_item_icon");
            holder.name = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_adapter_item_name");
            view.setTag(holder);
        } else {
            holder = (FloatItemHolder) view.getTag();
        }

        FloatItemInfo info = items.get(i);

        FloatItemHolder finalHolder = holder;
        // Only a non-null URL that starts with "http" and is longer than 20 characters is handed
        // to the loader. A URL of exactly 20 characters, or any other value, gets the default
        // drawable.
        if (info.getIconUrl() != null && info.getIconUrl().startsWith("http") && info.getIconUrl().length() > 20) {
            imageLoader.loadImage(new ImageRequestListener() {
                @Override
                public boolean onLoadFailed(Drawable drawable) {
                    // On a failed load the GifView is given the default drawable.
                    finalHolder.icon.setDefaultDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
                    return true;
                }

                @Override
                public boolean onResourceReady(String s, Bitmap bitmap) {
                    // The string the loader reports back is passed to setGifImageByPath, with the
                    // default drawable as its fallback.
                    finalHolder.icon.setGifImageByPath(s, 1, ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
                    return true;
                }
            }, info.getIconUrl(), holder.icon, true, ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"), 1);
        } else {
            // Runs on recycled rows too, replacing the icon of the item the row showed before.
            holder.icon.setDefaultDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
        }

        holder.name.setText(info.getModuleName());

        // "1".equals is false for a null tag, so a missing tag hides the dot, and so does any
        // value other than "1".
        if ("1".equals(info.getDotTag())) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces the list reference and redraws. getCount dereferences it, so it must not be null.
     */
    public void setItems(ArrayList<FloatItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class FloatItemHolder {
        ImageView redDot;
        GifView icon;
        TextView name;
    }
}
