package com.norlatro.layout.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以添加底部视图的GridView, 底部视图占满一整行
 */
public class HeadAndFooterGridView extends GridView {

    private final ArrayList<View> footerViews = new ArrayList<View>();
    private ListAdapter originalAdapter;
    private FooterViewAdapter footerAdapter;

    public HeadAndFooterGridView(Context context) {
        super(context);
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            resetAdapter();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = footerViews.remove(view);
        if (removed) {
            resetAdapter();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        resetAdapter();
    }

    private void resetAdapter() {
        if (originalAdapter == null) {
            footerAdapter = null;
            super.setAdapter(null);
        } else if (footerViews.isEmpty()) {
            footerAdapter = null;
            super.setAdapter(originalAdapter);
        } else {
            footerAdapter = new FooterViewAdapter();
            super.setAdapter(footerAdapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footerAdapter != null && footerAdapter.numColumns != getColumns()) {
            footerAdapter.numColumns = getColumns();
            footerAdapter.notifyDataSetChanged();
        }
    }

    private int getColumns() {
        return Math.max(getNumColumns(), 1);
    }

    /**
     * 在原数据后补齐最后一行，再为每个底部视图占一整行
     */
    private class FooterViewAdapter extends BaseAdapter {

        private final ListAdapter adapter = originalAdapter;
        int numColumns = getColumns();

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        private int getDataCount() {
            int count = adapter.getCount();
            return (count + numColumns - 1) / numColumns * numColumns;
        }

        @Override
        public int getCount() {
            return getDataCount() + footerViews.size() * numColumns;
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // 占位和底部视图不复用
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerPosition = position - getDataCount();
            if (footerPosition >= 0 && footerPosition % numColumns == 0) {
                FullWidthLayout layout = new FullWidthLayout(parent.getContext());
                View footer = footerViews.get(footerPosition / numColumns);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                layout.addView(footer);
                return layout;
            }
            // 占位
            View placeholder = new View(parent.getContext());
            placeholder.setVisibility(INVISIBLE);
            return placeholder;
        }
    }

    /**
     * 宽度为整个GridView的宽度
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeadAndFooterGridView.this.getMeasuredWidth()
                    - HeadAndFooterGridView.this.getPaddingLeft() - HeadAndFooterGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
