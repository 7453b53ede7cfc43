/*
 * One entry of a menu built from a FloatItemInfo. It inflates a layout by resource name through
 * ReflectResource, then binds a title, a red dot and two icons: one shown in the selected style
 * and one in the unselected style. Each icon is loaded from its own URL through the ImageLoader,
 * with a default drawable as fallback. The entry shares its parent's length equally with sibling
 * items. Callers switch its look with reSetItemMenuStyle and reSetItemMenuStyleToTrue and receive
 * clicks through MainMenuItemClickListener.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.widget.gif.GifView;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private FloatItemInfo mData;
    private ImageLoader mImageLoader;
    /**
     * Icon made visible by reSetItemMenuStyleToTrue; its image comes from getIconUrl.
     */
    private GifView mGifIconTrue;
    /**
     * Icon made visible by reSetItemMenuStyle; its image comes from getIconUrlFalse.
     */
    private GifView mGifIconFalse;
    private TextView mTvTitle;
    /**
     * Made visible in initView only when the dot tag is "1"; it is not hidden otherwise.
     */
    private ImageView mIvRedView;
    View contentView;
    /**
     * May be null, in which case clicks are ignored.
     */
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo info) {
        super(context);
        // mContext and mData must be set before initView, which reads both. initListener must come
        // after initView because it needs contentView.
        mContext = context;
        mData = info;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    private void initView() {
        // contentView is the root returned for the named layout, with this view passed as parent.
        // The widgets below are looked up inside it by name.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_main_menuitem", this);
        mGifIconFalse = (GifView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_adapter_item_icon");
        mGifIconTrue = (GifView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_adapter_item_icon_select");

        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "mixsdk_adapter_item_name");
        mIvRedView = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_adapter_item_redpoint");

        // With zero size on one axis and weight 1, sibling items split the parent's length
        // equally. Landscape splits height; other orientations split width.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1f));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        // With no info, the views keep their inflated defaults and no image is requested.
        if (mData != null) {
            mTvTitle.setText(mData.getModuleName());
            if ("1".equals(mData.getDotTag())) {
                mIvRedView.setVisibility(VISIBLE);
            }

            // A URL is requested only if it starts with "http" and is longer than 20 characters.
            // Anything else, including null, shows the default drawable at once.
            if (mData.getIconUrl() != null && mData.getIconUrl().startsWith("http") && mData.getIconUrl().length() > 20) {
                // On failure the default drawable is shown. On success the loaded path goes to the
                // GifView, with the default drawable passed as its fallback.
                mImageLoader.loadImage(new ImageRequestListener() {
                                           @Override
                                           public boolean onLoadFailed(Drawable drawable) {
                                               mGifIconTrue.setDefaultDrawable(ReflectResource.getInstance(mContext)
                                                       .getDrawable("mixsdk_ic_default"));
                                               return true;
                                           }

                                           @Override
                                           public boolean onResourceReady(String datas, Bitmap bitmap) {
                                               mGifIconTrue.setGifImageByPath(datas, 1, ReflectResource.getInstance(mContext)
                                                       .getDrawable("mixsdk_ic_default"));
                                               return true;
                                           }
                                       }, mData.getIconUrl(), mGifIconTrue, true,
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
            } else {
                mGifIconTrue.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
            }
            // Same URL rule and fallbacks for the unselected icon.
            if (mData.getIconUrlFalse() != null && mData.getIconUrlFalse().startsWith("http")
                    && mData.getIconUrlFalse().length() > 20) {
                mImageLoader.loadImage(new ImageRequestListener() {
                                           @Override
                                           public boolean onLoadFailed(Drawable drawable) {
                                               mGifIconFalse.setDefaultDrawable(ReflectResource.getInstance(mContext)
                                                       .getDrawable("mixsdk_ic_default"));
                                               return true;
                                           }

                                           @Override
                                           public boolean onResourceReady(String datas, Bitmap bitmap) {
                                               mGifIconFalse.setGifImageByPath(datas, 1, ReflectResource.getInstance(mContext)
                                                       .getDrawable("mixsdk_ic_default"));
                                               return true;
                                           }
                                       }, mData.getIconUrlFalse(), mGifIconFalse, true,
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
            } else {
                mGifIconFalse.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable
                        ("mixsdk_ic_default"));

            }

        }
    }

    /**
     * Same setup as the first constructor, with XML attributes passed on to LinearLayout.
     */
    public MainMenuItemView(Context context, AttributeSet attrs, FloatItemInfo info) {
        super(context, attrs);
        mContext = context;
        mData = info;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    /**
     * Returns the icon shown in the selected style.
     */
    public GifView getGifIcon() {
        return mGifIconTrue;
    }

    public ImageView getIvRedView() {
        return mIvRedView;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Returns the icon shown in the unselected style.
     */
    public GifView getmGifIconFalse() {
        return mGifIconFalse;
    }

    @Override
    public void onClick(View v) {
        // Only contentView has this view as its click listener. The item's data, possibly null, is
        // handed to the listener if one is set.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    /**
     * 设置未选中状态
     */
    public void reSetItemMenuStyle() {
        // After either style call exactly one icon is visible. GONE also frees the hidden icon's
        // layout space.
        mTvTitle.setTextColor(0xff666666);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(GONE);
        mGifIconFalse.setVisibility(VISIBLE);
    }

    /**
     * 设置选中状态
     */
    public void reSetItemMenuStyleToTrue() {
        // Differs from the unselected style only in title colour and which icon is visible; the
        // typeface is the same normal style.
        mTvTitle.setTextColor(0xff4894ff);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(VISIBLE);
        mGifIconFalse.setVisibility(GONE);
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo data);
    }
}
