/*
 * ViewPager whose pages appear to slide vertically. The page transformer cancels the usual
 * horizontal offset and replaces it with a vertical one. Touch and arrow-key paging are switched
 * off, so pages change only through calls such as setCurrentItem.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 纵向翻页的ViewPager，触摸和方向键翻页均已关闭
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away from the current one are hidden.
            if (position < -1) { /** (-Infinity, -1) */
                view.setAlpha(0);
            } else if (position <= 1) { /** [-1, 1] */
                view.setAlpha(1);
                // At position 0.5 the pager has shifted the page half a width right; a
                // translationX of minus half the width puts it back in place, and translationY
                // moves it half a height down.
                view.setTranslationX(view.getWidth() * -position);
                float yPos = position * view.getHeight();
                view.setTranslationY(yPos);
            } else { /** (1, +Infinity) */
                view.setAlpha(0);
            }
        }
    }
}
