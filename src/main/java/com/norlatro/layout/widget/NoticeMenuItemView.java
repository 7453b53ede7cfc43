/*
 * One entry of a notice menu bound to a NoticeInfo. It inflates a landscape or portrait layout by
 * name, shows the notice title, and shares the parent's length equally with sibling items.
 * Selection is shown only by swapping the background in selectStyle and unSelectStyle. Clicks on
 * the inflated content pass the notice to a MainMenuItemClickListener.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;

public class NoticeMenuItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private NoticeInfo mData;
    private TextView mTvTitle;
    private TextView mTvBorder;
    View contentView;
    MainMenuItemClickListener mainMenuItemClickListener;

    /**
     * mContext and mData are set before initView reads them, and initListener needs the
     * contentView that initView creates.
     */
    public NoticeMenuItemView(Context context, NoticeInfo info) {
        super(context);
        mContext = context;
        mData = info;
        initView();
        initListener();
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    private void initView() {
        // Orientation is read once from the static ApiConstants.screenOrientation at construction,
        // so a later change does not alter items that already exist.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_notice_menuitem_land",
                    this);
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_notice_menuitem", this);
        }

        mTvTitle = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_adapter_item_name");
        // Exposed through getTvBorder; this class itself never changes it.
        mTvBorder = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_tv_border");

        // Zero size on one axis plus weight 1 gives equal shares: landscape splits height, other
        // orientations split width.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1f));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        // A null notice leaves the title as inflated.
        if (mData != null) {
            mTvTitle.setText(mData.getTitle());
        }
    }

    public NoticeMenuItemView(Context context, AttributeSet attrs, NoticeInfo info) {
        super(context, attrs);
        mContext = context;
        mData = info;
        initView();
        initListener();
    }

    public TextView getTvBorder() {
        return mTvBorder;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public void onClick(View v) {
        // Only contentView uses this listener. The notice, possibly null, is forwarded if a
        // listener is set.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }

    }

    /**
     * Only the background changes; title styling is left to callers through getTvTitle.
     */
    public void selectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_notice_select_land"));
    }

    public void unSelectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_transparent"));
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        void onItemClick(NoticeInfo data);
    }
}
