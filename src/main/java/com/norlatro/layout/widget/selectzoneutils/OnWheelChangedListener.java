package com.norlatro.layout.widget.selectzoneutils;

/**
 * 滚轮当前项变化监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
