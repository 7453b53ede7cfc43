/*
 * Opens the bottom-sheet photo picker when the add tile is tapped, keeping the fragment and tile
 * size so PhotoSelectCallback can add the chosen picture at that size.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.view.View;

import com.norlatro.layout.manager.DialogManager;

class PhotoPickClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;
    final int size;

    PhotoPickClickListener(final FeedbackFragment fragment, final int size) {
        this.fragment = fragment;
        this.size = size;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().showBottomSheetDialog(fragment.getContext(), false, new PhotoSelectCallback(this));
    }
}
