/*
 * Vertical, centered, clickable tab made of an icon above a one-line title, with an optional
 * rounded badge drawn over them. update(), called by setText and setIcon, lazily creates both
 * children, so the text size must be set before the first of those calls, while colors are
 * reapplied on each update. Selected state is passed down so the title switches between selected
 * and default colors. Badge fields only shape the next draw, and changeBadge toggles the badge and
 * redraws.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;

class YLTabView extends LinearLayout {

    private CharSequence title;
    protected Drawable icon;

    private int selectedTextColor; //选中状态下字体颜色
    private int defaultTextColor; //默认字体颜色

    /**
     * In pixels; read only when the TextView is first created, and 0 keeps the TextView's own
     * size.
     */
    private float tabTextSize; //字体尺寸

    /**
     * Bottom margin of the icon in pixels, rounded, applied only while both icon and text are
     * shown.
     */
    private float gapTextIcon; //间距 文字+图标

    protected ImageView iconView;
    protected TextView textView;
    private int index; //当前永久 添加的顺序位置


    private Paint badgePaint; //画笔
    private RectF rectF; //矩形 画布

    private int badgeColor; //徽章 颜色
    private float badgeSize; //徽章  尺寸
    private float badgeRadius; //徽章 圆角


    private float badgeTranslationY,badgeTranslationX; //徽章位移坐标

    private boolean showBadge; //是否显示徽章


    public YLTabView(Context context) {
        this(context, null);
    }

    public YLTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unwraps a ProxyContextImpl like the other widgets; the one- and two-argument
        // constructors funnel here with null attributes and style 0.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setClickable(true);

        // Anti-aliased so the badge's rounded corners draw smoothly; its color is set only by
        // setBadgeColor.
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rectF = new RectF();

    }

    private ColorStateList createColorStateList() {

        int selectedTextColor = this.selectedTextColor;

        int defaultTextColor = this.defaultTextColor;

        // The first matching state wins and EMPTY_STATE_SET matches any state, so it must stay
        // last as the fallback for the unselected tab.
        final int[][] states = {SELECTED_STATE_SET, EMPTY_STATE_SET};

        final int[] colors = {selectedTextColor, defaultTextColor};

        return new ColorStateList(states, colors);

    }


    /**
     * Shows each child only when it has content and hides empty ones with GONE so they take no
     * space; it can make the whole tab visible but never hides it.
     */
    private void updateTextAndIcon(final TextView textView, final ImageView iconView) {
        final Drawable icon = this.icon;

        CharSequence title = this.title;

        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
                iconView.setImageDrawable(null);
            }
        }

        final boolean hasText = !TextUtils.isEmpty(title);

        if (textView != null) {
            if (hasText) {
                textView.setText(title);
                textView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
                textView.setText(null);
            }
        }

        if (iconView != null) {
            final MarginLayoutParams lp = ((MarginLayoutParams) iconView.getLayoutParams());

            int iconMargin = 0;

            if (hasText && iconView.getVisibility() == VISIBLE) {
                // If we're showing both text and icon, add some margin bottom to the icon
                iconMargin = Math.round(gapTextIcon);
            }

            // Relayout is requested only when the margin changes, e.g. a gap of 4.6 px sets 5 px
            // once, and later updates with the same gap skip it.
            if (iconMargin != lp.bottomMargin) {
                lp.bottomMargin = iconMargin;
                iconView.requestLayout();
            }

        }

    }

    /**
     * 修改 徽章显示
     *
     * @param showBadge 是否显示徽章
     */
    public void changeBadge(boolean showBadge) {
        // Redraws only on a real change; the badge is painted in dispatchDraw, so invalidate
        // suffices without a relayout.
        if (this.showBadge != showBadge) {
            this.showBadge = showBadge;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children draw first so the badge lands on top of the icon and text.
        super.dispatchDraw(canvas);

        if (showBadge) {

            // The badge is centered at cx + dx, the icon's right edge when the icon sits centered;
            // e.g. width 100, icon width 24, size 8, translations 0 and 2 give the rect from 58,2
            // to 66,10.
            float cx = getMeasuredWidth() * 0.5f;

            float dx = 0;

            if (iconView != null) {
                dx = iconView.getWidth() * 0.5f;
            }

            rectF.set(cx - badgeSize * 0.5f + badgeTranslationX + dx,
                    badgeTranslationY,
                    cx + badgeSize * 0.5f + badgeTranslationX + dx,
                    badgeSize + badgeTranslationY);

            canvas.drawRoundRect(rectF, badgeRadius, badgeRadius, badgePaint);

        }

    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public float getBadgeRadius() {
        return badgeRadius;
    }

    public float getBadgeSize() {
        return badgeSize;
    }

    public float getBadgeTranslationX() {
        return badgeTranslationX;
    }

    public float getBadgeTranslationY() {
        return badgeTranslationY;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    @Override
    public boolean performClick() {
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        badgePaint.setColor(badgeColor);
    }

    /**
     * These badge setters only store the value, which shows on the next redraw, such as one
     * triggered by changeBadge.
     */
    public void setBadgeRadius(float badgeRadius) {
        this.badgeRadius = badgeRadius;
    }

    public void setBadgeSize(float badgeSize) {
        this.badgeSize = badgeSize;
    }

    public void setBadgeTranslationX(float badgeTranslationX) {
        this.badgeTranslationX = badgeTranslationX;
    }

    public void setBadgeTranslationY(float badgeTranslationY) {
        this.badgeTranslationY = badgeTranslationY;
    }

    /**
     * Color setters take effect only at the next update(), reached through setText or setIcon.
     */
    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setGapTextIcon(float gapTextIcon) {
        this.gapTextIcon = gapTextIcon;
    }

    public void setIcon(int resId) {
        // Icon ids resolve through ReflectResource, whereas setText(int) uses this view's own
        // getResources().
        Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable(resId);
        setIcon(drawable);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        update();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setText(int resId) {
        setText(getResources().getText(resId));
    }

    public void setText(CharSequence text) {
        this.title = text;
        update();
    }

    @Override
    public void setSelected(boolean selected) {
        // Passing the state to both children lets the title's ColorStateList and any state-aware
        // icon drawable show their selected look.
        super.setSelected(selected);

        if (textView != null){
            textView.setSelected(selected);
        }

        if (iconView != null){
            iconView.setSelected(selected);
        }

    }

    /**
     * Creates missing children once, then reapplies text color and content; later calls reuse the
     * same views.
     */
    void update(){

        ImageView iconView = this.iconView;

        if (iconView == null) {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams iconParams = generateDefaultLayoutParams();
            iconParams.width = LayoutParams.WRAP_CONTENT;
            iconParams.height = LayoutParams.WRAP_CONTENT;
            // Inserted at index 0 so the icon stays above the text in the vertical layout.
            addView(iconView, 0, iconParams);
            this.iconView = iconView;

        }

        TextView textView = this.textView;

        if (textView == null) {
            textView = new TextView(getContext());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);

            if (this.tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
            }

            LayoutParams textParams = generateDefaultLayoutParams();
            textParams.width = LayoutParams.WRAP_CONTENT;
            textParams.height = LayoutParams.WRAP_CONTENT;
            addView(textView, textParams);
            this.textView = textView;
        }

        // Zero counts as unset: a selected color yields the two-state list, only a default color
        // yields a single color, and with neither the TextView keeps its own color.
        if (this.selectedTextColor != 0) {
            textView.setTextColor(createColorStateList());
        } else if (this.defaultTextColor != 0) {
            textView.setTextColor(this.defaultTextColor);
        }


        updateTextAndIcon(textView, iconView);

    }


}
