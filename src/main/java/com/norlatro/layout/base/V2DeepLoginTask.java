/*
 * Sets up BaseRequestTask with "0" as the expected state; the constructor only passes the context
 * and callback to the superclass.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class V2DeepLoginTask extends BaseRequestTask{

  public V2DeepLoginTask(Context context, RequestCallBack requestCallBack) {
    super(context, requestCallBack);
  }

  /**
   * 期望返回的state
   */
  @Override
  public String getExpectedState() {
    return "0";
  }
}
