/*
 * Opens a web page for a payment URL. launchPay passes the order number, the pay URL from
 * PayParamsResponse and the payment channel to IntentLauncher.startQRWeb, using the Activity found
 * from the stored context. payParams must be non-null when launchPay runs, since its pay URL is
 * read there.
 */
package com.norlatro.layout.control.pay;

import android.content.Context;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.util.DeviceUtils;

public class UrlPayController extends BaseControl {
	
	private PayParamsResponse payParams;
	private String payChannel;
	private String orderNo;
	
	public UrlPayController(Context context, PayParamsResponse payParams, String payChannel, String orderNo) {
		super(context);
		this.payParams = payParams;
		this.payChannel = payChannel;
		this.orderNo = orderNo;
	}
	
	/**支付URL*/
	public void launchPay() {
		IntentLauncher.startQRWeb(DeviceUtils.findActivity(context), orderNo, payParams.getPayUrl(), payChannel);
	}
}
