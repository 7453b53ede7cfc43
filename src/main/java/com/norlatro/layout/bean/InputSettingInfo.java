/*
 * Wraps a single int input-setting value. The only constructor takes the initial value, so there
 * is no no-argument way to create an instance; toString prints the value.
 */
package com.norlatro.layout.bean;

public class InputSettingInfo {

  // 当前输入法状态
  private int currentInputSetting;

  public InputSettingInfo(int currentInputSetting) {
    this.currentInputSetting = currentInputSetting;
  }

  public int getCurrentInputSetting() {
    return currentInputSetting;
  }

  public void setCurrentInputSetting(int currentInputSetting) {
    this.currentInputSetting = currentInputSetting;
  }

  @Override
  public String toString() {
    return "InputSettingInfo{" +
        "currentInputSetting=" + currentInputSetting +
        '}';
  }
}
