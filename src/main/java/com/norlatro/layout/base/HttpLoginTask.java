/*
 * Sets up BaseRequestTask with "1" as the expected state; the constructor only passes the context
 * and callback to the superclass.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class HttpLoginTask extends BaseRequestTask {

  public HttpLoginTask(final Context context,
      final RequestCallBack requestCallBack) {
    super(context, requestCallBack);
  }

  @Override
  public String getExpectedState() {
    return "1";
  }
}
