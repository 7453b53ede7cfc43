/*
 * Runs an Alipay payment for an order whose info arrives encoded in a PayParamsResponse. pay()
 * decodes that info with ApiCipher on a new background thread and hands it to the Alipay SDK's
 * PayTask.payV2. The result map is then posted to a Handler, which turns the status into an
 * outcome. The outcome goes to the PayCenter$TransPluginActivity found in the ActivityStack:
 * "9000" on success and "4000" otherwise. A failure to decode or pay reports "4000" straight from
 * the worker thread.
 */
package com.norlatro.layout.control.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.bean.AliPayResult;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.util.decoder.ApiCipher;

import java.util.Map;

public class AliPayController extends BaseControl {
	
	private PayParamsResponse payParams;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * controller, and construction on a thread without one throws.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// Only status "9000" counts as success; any other status, null included, takes the
			// failure path and is reported as "4000".
			if (TextUtils.equals(resultStatus, "9000")) {
				PayCenter$TransPluginActivity transActivity = (PayCenter$TransPluginActivity)
						ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
				if (transActivity != null) {
					transActivity.alipayOver("9000");
				}
			} else {
				if (!TextUtils.isEmpty(payResult.getMemo())) {
					ToastUtils.show(payResult.getMemo());
				}
				PayCenter$TransPluginActivity transActivity = (PayCenter$TransPluginActivity)
						ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
				if (transActivity != null) {
					transActivity.alipayOver("4000");
				}
			}
		}
	};
	
	public AliPayController(Context context, PayParamsResponse payParams) {
		super(context);
		this.payParams = payParams;
	}
	
	/**支付宝支付*/
	public void pay() {
		// A null order shows a toast and reports through h5PayOver rather than alipayOver, then
		// returns without starting a thread.
		if (payParams == null) {
			ToastUtils.show("(MixSDK)支付宝实体空, 支付失败");
			PayCenter$TransPluginActivity transActivity = (PayCenter$TransPluginActivity)
					ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
			if (transActivity != null) {
				transActivity.h5PayOver("4000");
			}
			return;
		}
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// The context is cast to Activity outside the try block, so a non-Activity context
				// throws here on the worker thread instead of being reported as "4000".
				PayTask payTask = new PayTask((Activity)context);
				Map<String,String> result;
				try {
					String rawInfo = payParams.getOrderInfo();
					byte[] decodeInfo = ApiCipher.decode(rawInfo);
					String orderInfo = new String(decodeInfo);
					// payV2 blocks until the Alipay flow ends, which is why this runs off the main
					// thread; the second argument asks the SDK to show its loading view.
					result = payTask.payV2(orderInfo, true);
				} catch (Exception e) {
						// Any decoding or payment exception calls alipayOver directly from this
						// worker thread, not through the handler.
						PayCenter$TransPluginActivity transActivity = (PayCenter$TransPluginActivity)
								ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
						if (transActivity != null) {
							transActivity.alipayOver("4000");
						}
					return;
				}
				// Passing the map through the handler moves the status check and activity callback
				// onto the handler's thread.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		new Thread() {
			public void run() {
				payRunnable.run();
			}
		}.start();
	}
}
