/*
 * Builds one tab: a vertical, centered LinearLayout that lazily creates a single-line text label
 * and an indicator view below it the first time text is set. Callers first store colors, size and
 * indicator settings through the setters, then call setText, which runs update to create the
 * children and apply those stored values. Setters called after that point also push their value
 * onto the existing children. Selection is forwarded to the label, so a selected tab shows the
 * selected color from its ColorStateList.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.util.DensityUtil;

/**
 * Tab view whose index is set by its owner and read back on click to know which page it stands
 * for.
 */
public class TabView extends LinearLayout {

    private float tabTextSize;
    private int defaultTextColor;
    private int selectedTextColor;

    private int tabIndicatorWidth;
    private int tabIndicatorHeight;
    private Drawable tabIndicatorDrawable;
    private int index;

    private CharSequence title;
    protected TextView textView;
    private View tabIndicator;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        // A ProxyContextImpl is unwrapped, so the view and the children created from getContext()
        // use its base context instead.
        super((context instanceof ProxyContextImpl)? ((ProxyContextImpl)context).getBaseContext():context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setClickable(true);
    }

    /**
     * Entries are matched in order and EMPTY_STATE_SET matches any state, so the selected entry
     * must come first; otherwise every state would get defaultTextColor.
     */
    private ColorStateList createColorStateList() {
        return new ColorStateList(
                new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{
                        selectedTextColor,
                        defaultTextColor
                });
    }

    /**
     * Text present shows both the label and this tab; null or empty text hides only the label, and
     * the tab keeps whatever visibility it had.
     */
    private void updateText(TextView textView) {
        CharSequence text = title;
        boolean hasText = !TextUtils.isEmpty(text);

        if (textView != null) {
            if (hasText) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                textView.setText(null);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * View.performClick plays the click sound when a click listener exists; when super reports
     * nothing handled, the sound is played here, so a click is audible either way.
     */
    @Override
    public boolean performClick() {
        final boolean handled = super.performClick();

        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    public void setBoldText(boolean isBold) {
        if(textView!=null)
            textView.getPaint().setFakeBoldText(isBold);
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Forwarding to the label is what switches its ColorStateList to the selected color.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (textView != null) {
            textView.setSelected(selected);
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Before update has run there is no indicator, so only the field is kept and update applies it
     * later; a null drawable picks a named fallback from ReflectResource.
     */
    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        this.tabIndicatorDrawable = tabIndicatorDrawable;
        if (tabIndicator != null) {
            if (tabIndicatorDrawable != null)
                tabIndicator.setBackground(tabIndicatorDrawable);
            else
                tabIndicator.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_2"));
        }
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
        if (tabIndicator != null) {
            // The cast holds because the indicator is added to this LinearLayout with LayoutParams
            // from generateDefaultLayoutParams.
            LayoutParams layoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            layoutParams.height = tabIndicatorHeight;
            tabIndicator.setLayoutParams(layoutParams);
        }
    }

    /**
     * No effect before update has created the indicator; the indicator starts INVISIBLE anyway.
     */
    public void setTabIndicatorVisibility(int visibility) {

        if (tabIndicator != null)
            tabIndicator.setVisibility(visibility);
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
        if (tabIndicator != null) {
            LayoutParams layoutParams = (LayoutParams) tabIndicator.getLayoutParams();
            layoutParams.width = tabIndicatorWidth;
            tabIndicator.setLayoutParams(layoutParams);
        }
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
        if (textView != null) {
            textView.setTextSize(tabTextSize);
        }
    }

    public void setText(int stringId) {
        setText(getResources().getText(stringId));
    }

    public void setText(CharSequence text) {
        title = text;
        update();
    }

    /**
     * Creates the children only once and reapplies colors, indicator background and text on every
     * call.
     */
    void update() {
        if (textView == null) {
            TextView textView = new TextView(getContext());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);

            // Zero means no size was set, and the TextView's own default size is kept.
            if (tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }

            LayoutParams textLayoutParams = generateDefaultLayoutParams();
            textLayoutParams.width = LayoutParams.WRAP_CONTENT;
            textLayoutParams.height = LayoutParams.WRAP_CONTENT;

            LayoutParams lineLayoutParams = generateDefaultLayoutParams();
            // Zero width or height means unset: the indicator defaults to 20dp by 4dp, sitting 4dp
            // below the label.
            lineLayoutParams.width = tabIndicatorWidth == 0 ? DensityUtil.dpToPx(getContext(), 20f) : tabIndicatorWidth;
            lineLayoutParams.height = tabIndicatorHeight == 0 ? DensityUtil.dpToPx(getContext(), 4f) : tabIndicatorHeight;

            lineLayoutParams.topMargin = DensityUtil.dpToPx(getContext(), 4f);

            View line = new View(getContext());
            line.setVisibility(View.INVISIBLE);

            textView.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            addView(textView, textLayoutParams);
            addView(line, lineLayoutParams);
            this.textView = textView;
            this.tabIndicator = line;
        }

        // A color of 0 counts as unset; with selectedTextColor 0 and a nonzero default, the label
        // gets one flat color that ignores selection, and with both 0 the TextView's default color
        // stays.
        if (selectedTextColor != 0) {
            textView.setTextColor(createColorStateList());
        } else if (defaultTextColor != 0) {
            textView.setTextColor(defaultTextColor);
        }

        if (tabIndicatorDrawable != null)
            tabIndicator.setBackground(tabIndicatorDrawable);
        else
            tabIndicator.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_tab_indicator"));

        updateText(textView);
    }
}
