/*
 * Wraps a header child and a Pullable data child, and can swap the data child for an inflated
 * no-data panel or error panel. ensureInitialized runs on the first layout or on the first hide or
 * show call. It takes child 0 as the header and child 1 as the data view, then loads both panels
 * through ReflectResource and appends them after the existing children. While the data view is
 * visible, pull checks pass straight to it. Each panel's image name and hint text are stored by
 * the set...ViewData methods and applied only when that panel is shown.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtil;

public class PullableLinearLayout extends LinearLayout implements Pullable {
    /**
     * Child at index 1. It must implement Pullable and also be a View, because it is cast to View
     * to change its visibility.
     */
    private Pullable mDataView;
    /**
     * Child at index 0. initView makes it visible, and none of the hide or show methods change it.
     */
    private View mTopDataView;

    private View mErrView, mNoDataView;
    private ImageView mIvNoData, mIvError;
    private TextView mTvNoData, mTvError;
    private Context mContext;
    private String mErrorHintMsg, mHintMsg, mImgName, mErrorImgName;

    /**
     * Set to true before initView runs, so the child lookup and panel inflation happen only once.
     */
    private boolean isLayout = false;

    public PullableLinearLayout(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableLinearLayout(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context),attrs);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context),attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run after mTopDataView and mDataView are assigned, because it sets their visibility.
     * Both panels take MATCH_PARENT in both directions and start out GONE, so the data view is the
     * only content shown at first.
     */
    private void initView(Context context) {
        mContext = context;
        mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data");
        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
        mTvNoData = (TextView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");
        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_iv_error_logo");
        mTvError = (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_tv_error_hint");
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        android.widget.LinearLayout.LayoutParams layoutParams_err = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mNoDataView, layoutParams);
        addView(mErrView, layoutParams_err);
        mTopDataView.setVisibility(VISIBLE);
        ((View)mDataView).setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    /**
     * Sizes the image to 110 dp wide and 105 dp high, converted to pixels. The cast needs the
     * image's current layout params to be LinearLayout.LayoutParams, otherwise a
     * ClassCastException is thrown.
     */
    private void setLayoutParams(ImageView imageView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(mContext, 105.0F);
        layoutParams.width = DensityUtil.dpToPx(mContext, 110.0F);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Read on the next showErrDataView call. A null message falls back to the default error text.
     */
    public void setErrorViewData(String imgName, String errHintMsg){
        mErrorImgName = imgName;
        mErrorHintMsg = errHintMsg;
    }

    /**
     * Read on the next showNoDataView call. A null hint falls back to the default empty text.
     */
    public void setNoDataViewData(String imgName, String hintMsg){
        mImgName = imgName;
        mHintMsg = hintMsg;
    }

    /**
     * While the data view is hidden, for example because a panel is showing, pulling down stays
     * allowed.
     */
    @Override
    public boolean canPullDown() {
        if (((View)mDataView).getVisibility() == VISIBLE) {
            return mDataView.canPullDown();
        }
        return true;
    }

    /**
     * Loading more is refused whenever the data view is not visible.
     */
    @Override
    public boolean canPullUp() {
        if (((View)mDataView).getVisibility() == VISIBLE) {
            return mDataView.canPullUp();
        }
        return false;
    }

    public View getTopDataView(){
        return mTopDataView;
    }

    /**
     * Hides the data view and both panels, and leaves the header as it is.
     */
    public void hideView() {
        ensureInitialized();
        ((View)mDataView).setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    public void showDataView() {
        ensureInitialized();
        ((View)mDataView).setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mErrView.setVisibility(GONE);
    }

    public void showErrDataView() {
        showErrDataView(false);
    }

    public void showNoDataView() {
        showNoDataView(false);
    }

    /**
     * isHideTitle has an effect only in landscape, where it resizes the error image, and that size
     * stays for later calls. The image is replaced only when the name is non-empty and starts with
     * "mixsdk"; otherwise the earlier image is kept.
     */
    public void showErrDataView(boolean isHideTitle) {
        ensureInitialized();
        if (isHideTitle) {
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) setLayoutParams(mIvError);
        }
        ((View)mDataView).setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        if (!TextUtils.isEmpty(mErrorImgName) && mErrorImgName.startsWith("mixsdk")) mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
        mTvError.setText(mErrorHintMsg == null ? "获取数据失败" : mErrorHintMsg);
        mErrView.setVisibility(VISIBLE);
    }

    /**
     * Same rules as showErrDataView but for the no-data panel. In landscape, isHideTitle resizes
     * mIvNoData, and the image changes only for a non-empty name starting with "mixsdk".
     */
    public void showNoDataView(boolean isHideTitle) {
        ensureInitialized();
        if (isHideTitle) {
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) setLayoutParams(mIvNoData);
        }
        ((View)mDataView).setVisibility(GONE);
        if (!TextUtils.isEmpty(mImgName) && mImgName.startsWith("mixsdk")) mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
        mTvNoData.setText(mHintMsg == null ? "暂无数据" : mHintMsg);
        mNoDataView.setVisibility(VISIBLE);
        mErrView.setVisibility(GONE);
    }

    /**
     * Initialization runs before super.onLayout, so the appended panels exist before the children
     * are laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureInitialized();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * If child 1 is not Pullable, the cast's ClassCastException is turned into an
     * IllegalArgumentException.
     */
    private void ensureInitialized() {
        if (!isLayout) {
            mTopDataView = getChildAt(0);
            try {
                mDataView = (Pullable) getChildAt(1);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "The child control (mDataView) of PullableLinearLayout must inherit from Pullable!!!");
            }
            isLayout = true;
            initView(getContext());
        }
    }

}
