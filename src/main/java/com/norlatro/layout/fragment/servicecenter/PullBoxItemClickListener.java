/*
 * Applies a dropdown choice: stores position plus one as problemType, so 0 still means nothing
 * chosen and the sixth row gives 6, then restyles and fills the picker label.
 */
package com.norlatro.layout.fragment.servicecenter;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.widget.PullBoxLayout;

class PullBoxItemClickListener implements PullBoxLayout.OnItemClickListener {

    final PullBoxClickListener listener;

    PullBoxItemClickListener(PullBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(PullBoxInfo item, int position) {
        listener.fragment.problemType = position + 1;
        listener.selectedText.setTextColor(ReflectResource.getInstance(listener.fragment.getContext()).getColor("mixsdk_color_gray_273358"));
        listener.selectedText.setTextSize(16f);
        listener.selectedText.setText(item.getMessage());
        // Clearing every flag before setting the chosen one leaves exactly one item marked for the
        // next display.
        for (int i = 0; i < listener.items.size(); i++) {
            ((PullBoxInfo) listener.items.get(i)).setSelect(false);
        }
        ((PullBoxInfo) listener.items.get(position)).setSelect(true);
    }
}
