package com.taltevia.pickwheellibrary.wheelview.interfaces;

/**
 * 滚轮条目显示的文字，未实现时显示 toString()
 */
public interface IPickerViewData {
    String getPickerViewText();
}
