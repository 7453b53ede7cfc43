/*
 * Shows a list of PullBoxInfo messages as a drop-down popup under an anchor view, and reports the
 * tapped row to a listener. The constructor inflates one of three container layouts, picked by the
 * isProblemPull flag and the global screen orientation. setListData then sizes that container and
 * fills it with one inflated row per entry. show places the popup with orientation-dependent
 * offsets, and isShow tracks whether it is open. A row click passes the entry and its index to the
 * listener, then closes the popup.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DensityUtil;

import java.util.List;

public class PullBoxLayout extends PopupWindow {

    private LinearLayout linearLayout;
    /**
     * Set true only in the four-argument showAsDropDown, and reset in dismiss.
     */
    public boolean isShow = false;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Selects the problem-style layout, start-aligned rows and tighter sizing; otherwise the
     * feedback-record style is used.
     */
    private final boolean isProblemPull;

    public PullBoxLayout(Context context, boolean isProblemPull) {
        super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mContext = context;
        this.isProblemPull = isProblemPull;
        init();
    }

    @Override
    public void dismiss() {
        isShow = false;
        super.dismiss();
    }

    /**
     * Every branch looks up the same container id, so setListData works the same on any inflated
     * layout. The orientation is read here once, so the container does not follow a later rotation
     * unless init runs again.
     */
    public void init() {
        setOutsideTouchable(false);
        setTouchable(true);
        if (isProblemPull) {
            View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_problem_pull_box");
            linearLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_pull_box_layout");
            setContentView(view);
        } else {
            View view;
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box_land");
            } else {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box");
            }
            linearLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_pull_box_layout");
            setContentView(view);
        }
        setAnimationStyle(ReflectResource.getInstance(mContext).getAnimId("mixsdk_popmenu_animation"));
    }

    /**
     * Clears old rows first, so calling again replaces the list rather than appending to it. With
     * an empty list the container height collapses to 0, or to 10dp in the feedback style.
     */
    public void setListData(final List<PullBoxInfo> list, int widthPixels, int itemHeight) {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            if (isProblemPull) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                lp.width = widthPixels;
                lp.height = itemHeight * list.size();
                linearLayout.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                // The feedback style adds padding around the rows. For example, widthPixels 300,
                // itemHeight 100, three items and density 2 in landscape give width 300 + 20 = 320
                // and height 300 + 20 = 320.
                lp.width = widthPixels + DensityUtil.dp2px(mContext, ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 10.0F : 6.0F);
                lp.height = itemHeight * list.size() + DensityUtil.dp2px(mContext, 10.0F);
                linearLayout.setLayoutParams(lp);
            }

            for (int i = 0; i < list.size(); i++) {
                View inflate;
                if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    inflate = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box_land");
                } else {
                    inflate = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box");
                }
                LinearLayout ll_item = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(inflate, "mixsdk_item_pull_box_layout");
                // Each row takes the exact width passed in, while the container may be wider by
                // the padding above.
                LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
                itemLp.width = widthPixels;
                ll_item.setLayoutParams(itemLp);
                if (isProblemPull) {
                    ll_item.setGravity(Gravity.START);
                } else {
                    ll_item.setGravity(Gravity.CENTER);
                }

                TextView textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(inflate, "mixsdk_message");
                // Only portrait feedback rows get a fixed 35dp text height and 16sp text.
                if (!isProblemPull && ApiConstants.screenOrientation == ScreenType.SCREEN_PORT) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.height = DensityUtil.dp2px(mContext, 35.0F);
                    textView.setLayoutParams(layoutParams);

                    textView.setTextSize(16);
                }

                View divider = ReflectResource.getInstance(mContext).getWidgetView(inflate, "mixsdk_divider");
                // INVISIBLE hides the last divider but keeps its space, so the row height stays
                // the same for every row.
                if (i == list.size() - 1) {
                    divider.setVisibility(View.INVISIBLE);
                }

                // The isSelect flag of each entry picks the blue highlight color over the gray
                // one.
                textView.setTextColor(list.get(i).isSelect() ? ReflectResource.getInstance(mContext).getColor("mixsdk_color_blue_4894ff") : ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_919399"));
                textView.setText(list.get(i).getMessage());
                // A final copy of the index is needed for the anonymous listener to capture it.
                final int position = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at click time, so it can be set before or after
                        // setListData. Without a listener, taps do nothing and the popup stays
                        // open.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.callback(list.get(position), position);
                            dismiss();
                        }
                    }
                });
                linearLayout.addView(inflate);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The problem style drops straight down by 7dp in landscape or 5dp in portrait. The feedback
     * style shifts left by 5dp or 3dp and down by 7dp or 3dp.
     */
    public void show(View anchor) {
        if (isProblemPull) {
            showAsDropDown(anchor, 0, DensityUtil.dp2px(mContext, ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 7.0F : 5.0F));
        } else {
            showAsDropDown(anchor, DensityUtil.dp2px(mContext, ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? -5.0F : -3.0F), DensityUtil.dp2px(mContext, ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 7.0F : 3.0F));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);

    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // Sets the flag before the window is shown, so isShow is already true while the popup
        // opens.
        isShow = true;
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    public interface OnItemClickListener {
        void callback(PullBoxInfo info, int position);
    }
}
