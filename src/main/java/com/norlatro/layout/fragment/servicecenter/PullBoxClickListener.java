/*
 * Toggles the problem-type dropdown under the picker row. The dropdown is created on the first tap
 * and stored in the fragment's pullBoxLayout, where the fragment can dismiss it when hidden. Each
 * later tap either closes it or refills and shows it anchored to the row.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.PullBoxLayout;

import java.util.List;

class PullBoxClickListener implements View.OnClickListener{

    final FeedbackFragment fragment;
    final List items;
    final LinearLayout anchor;
    final TextView selectedText;

    PullBoxClickListener(FeedbackFragment fragment, TextView selectedText, List items, LinearLayout anchor) {
        this.fragment = fragment;
        this.selectedText = selectedText;
        this.items = items;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pullBoxLayout == null) {
            fragment.pullBoxLayout = new PullBoxLayout(fragment.getContext(), true);
            fragment.pullBoxLayout.setOnItemClickListener(new PullBoxItemClickListener(this));
        }
        if (fragment.pullBoxLayout.isShow) {
            fragment.pullBoxLayout.dismiss();
        } else {
            // Row width is the anchor's width read at tap time; row height is 40dp in landscape
            // and 45dp in portrait.
            fragment.pullBoxLayout.setListData(items, anchor.getWidth(), DensityUtil.dpToPx(fragment.getContext(), ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 40f : 45f));
            fragment.pullBoxLayout.show(anchor);
        }
    }
}
