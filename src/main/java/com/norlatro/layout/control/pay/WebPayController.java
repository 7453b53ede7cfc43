/*
 * Opens the H5 payment page for an order. launchPay hands the pay URL from PayParamsResponse, the
 * order number, the auto-close flag and the extra info string to IntentLauncher.startWebPay, using
 * the Activity found from the stored context. Nothing runs until launchPay is called, and
 * payParams must be non-null at that point.
 */
package com.norlatro.layout.control.pay;

import android.content.Context;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.util.DeviceUtils;

public class WebPayController extends BaseControl {
	
	private PayParamsResponse payParams;
	private String orderNo;
	private boolean autoClose;
	private String extraInfo;
	
	public WebPayController(Context context, PayParamsResponse payParams, String orderNo,
			boolean autoClose, String info) {
		super(context);
		this.payParams = payParams;
		this.orderNo = orderNo;
		this.autoClose = autoClose;
		this.extraInfo = info;
	}
	
	/**支付H5*/
	public void launchPay() {
		IntentLauncher.startWebPay(DeviceUtils.findActivity(context), orderNo, payParams.getPayUrl(), autoClose, extraInfo);
	}
}
