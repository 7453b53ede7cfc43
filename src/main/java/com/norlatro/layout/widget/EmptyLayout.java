/*
 * A frame layout overlay that inflates a named layout through ReflectResource, finds its empty,
 * error and loading containers by resource name, and shows at most one of them based on a status
 * code. The show and hide methods store a status and then call _switchEmptyView, which is where
 * the status is turned into container visibility. STATUS_HIDE also hides the overlay itself.
 * Tapping the error container calls an optional retry listener. The text and drawable setters
 * change child views directly and can be called in any state.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DensityUtil;

public class EmptyLayout extends FrameLayout {

    private Context mContext;

    /**
     * 正在加载页面
     */
    public static final int STATUS_LOADING = 0X00001;

    /**
     * 加载出错，无网络
     */
    public static final int STATUS_NO_NET = 0X00002;

    /**
     * 没有数据
     */
    public static final int STATUS_NO_DATA = 0X00003;

    /**
     * Its value lies outside the 1 to 4 range of the other statuses. It is also the initial
     * status, so a new layout starts out GONE.
     */
    public static final int STATUS_HIDE = 0X3E9;

    /**
     * 加载出错，无网络
     */
    public static final int STATUS_NO_NET_NO_REFRESH = 0X00004;

    private int mEmptyStatus = STATUS_HIDE;

    LinearLayout mEmptyLayout;
    LinearLayout mErrorLayout;
    LinearLayout mLoadingLayout;
    TextView mTvErrMessage;
    ProgressBar mImgLoading;
    TextView mTvLoading;
    ImageView mIvNoData;
    TextView mTvNoData;
    private OnRetryListener mOnRetryListener;

    /**
     * Set only through setImageLessen and never reset to false afterwards.
     */
    private boolean isLessen = false;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    /**
     * 刷新一下空页面的状态
     */
    private void _switchEmptyView() {
        // Shrinks the no-data image on every state switch while the flag is set, not just once.
        if (isLessen) setLayoutParams(mIvNoData);
        // An unknown status matches no case, so the stored value changes but every visibility
        // stays as it was.
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                this.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_NET:
            // Both no-network statuses produce the same visible result here, and the error
            // container's retry click stays active for both.
            case STATUS_NO_NET_NO_REFRESH:
                this.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                break;
            case STATUS_NO_DATA:
                this.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                break;
            case STATUS_HIDE:
                mEmptyLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                this.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // attachLayoutRes is called from the constructor, before any subclass fields are set, so
        // an override should return a constant. The lookups below require widgets with these names
        // in that layout.
        View view = ReflectResource.getInstance(mContext).getLayoutView(attachLayoutRes());
        addView(view);
        mEmptyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_empty_container");
        mErrorLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_error_container");
        mLoadingLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_loading_container");
        mTvErrMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_net_error");
        mImgLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_img_loading");
        mTvLoading = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_loading");
        mIvNoData = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_nodata");
        mTvNoData = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_nodata");
        // 初始化页面
        _switchEmptyView();

        // The listener is read when the click happens, so setRetryListener may be called at any
        // time after construction.
        mErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    private void setEmptyStatus(int status) {
        this.mEmptyStatus = status;
        _switchEmptyView();
    }

    public void hide() {
        this.mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    public void showErrorView() {
        this.mEmptyStatus = STATUS_NO_NET;
        _switchEmptyView();
    }

    public void showErrorViewNoRefresh() {
        this.mEmptyStatus = STATUS_NO_NET_NO_REFRESH;
        _switchEmptyView();
    }

    public void showLoadingView() {
        this.mEmptyStatus = STATUS_LOADING;
        // Resets the label to the default text on every call, which replaces any custom loading
        // text set earlier.
        setLoadingText("正在加载");
        _switchEmptyView();
    }

    public void showLoadingView(String strMessage) {
        this.mEmptyStatus = STATUS_LOADING;
        // A null or empty message keeps the previous label instead of hiding it.
        if (!TextUtils.isEmpty(strMessage)) {
            setLoadingText(strMessage);
        }
        _switchEmptyView();
    }

    public void showNoDataView() {
        this.mEmptyStatus = STATUS_NO_DATA;
        _switchEmptyView();

    }

    public void showNoDataView(String strMessage) {
        this.mEmptyStatus = STATUS_NO_DATA;
        if (!TextUtils.isEmpty(strMessage)) {
            setEmptyMessage(strMessage);
        }
        _switchEmptyView();

    }

    /**
     * Each argument is optional on its own; a null drawable keeps the current image.
     */
    public void showNoDataView(String strMessage, Drawable drawable) {
        this.mEmptyStatus = STATUS_NO_DATA;
        if (!TextUtils.isEmpty(strMessage)) {
            setEmptyMessage(strMessage);
        }
        if (drawable != null) {
            setEmptyDrawable(drawable);
        }
        _switchEmptyView();
    }

    private void setLayoutParams(ImageView iv){
        // The cast requires the image's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. Example: 110 x 105 dp becomes 220 x 210 px at a density of 2.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(mContext, 105.0F);
        layoutParams.width = DensityUtil.dip2px(mContext, 110.0F);
        iv.setLayoutParams(layoutParams);
    }

    public void setImageLessen(boolean isLessen){
        // The flag changes only when isLessen is true and the screen is landscape; passing false
        // does nothing. The resize shows up at the next state switch.
        if (isLessen && ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) this.isLessen = isLessen;
    }

    /**
     * 设置提示文字
     *
     * @param emptyMessage
     */
    public void setEmptyMessage(String emptyMessage) {
        mTvNoData.setText(emptyMessage);
    }

    /**
     * 设置错误加载提示文字
     *
     * @param message
     */
    public void setErrMessage(String message) {
        mTvErrMessage.setText(message);
    }

    public void setLoadingText(String text) {
        // An empty text hides the label instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            mTvLoading.setVisibility(GONE);
        } else {
            mTvLoading.setVisibility(VISIBLE);
            mTvLoading.setText(text);
        }
    }

    /**
     * 设置图片
     *
     * @param drawable
     */
    public void setEmptyDrawable(Drawable drawable) {
        mIvNoData.setImageDrawable(drawable);
    }

    /**
     * 设置空页面状态
     *
     * @param status
     */
    public void setEmptyLayoutStatus(int status) {
        // The value is not checked. Any status other than the five constants is stored but leaves
        // visibility unchanged.
        mEmptyStatus = status;
        _switchEmptyView();
    }

    public interface OnRetryListener {
        public void onRetry();
    }

    public void setRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    /**
     * Subclasses may override this name to inflate a different layout containing the same widget
     * names.
     */
    public String attachLayoutRes(){
        return "mixsdk_layout_empty_loading";
    }

    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    public LinearLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public LinearLayout getErrorLayout() {
        return mErrorLayout;
    }

    public LinearLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    public TextView getmTvErrMessage() {
        return mTvErrMessage;
    }

    public ProgressBar getImgLoading() {
        return mImgLoading;
    }

    public void setLoadingIcon(String icon){
        // The drawable must be an AnimationDrawable, because the next line casts to it and starts
        // the animation at once; any other type throws ClassCastException.
        mImgLoading.setBackground(ReflectResource.getInstance(mContext).getDrawable(icon));
        ((AnimationDrawable)mImgLoading.getBackground()).start();
    }
    /**
     * Same icon rule as setLoadingIcon, followed by the same label rule as setLoadingText.
     */
    public void setLoadingResAndText(String loadingIcon, String loadingText){
        mImgLoading.setBackground(ReflectResource.getInstance(mContext).getDrawable(loadingIcon));
        ((AnimationDrawable)mImgLoading.getBackground()).start();
        // 加载提示文字
        if (TextUtils.isEmpty(loadingText)) {
            mTvLoading.setVisibility(GONE);
        } else {
            mTvLoading.setVisibility(VISIBLE);
            mTvLoading.setText(loadingText);
        }
    }
}
