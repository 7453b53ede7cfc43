/*
 * Asks the player whether to leave the game after login, and may show an advert. initContent binds
 * the exit, continue and advert views to onClick, then starts an advert request whose callback
 * shows either the advert image or the plain message. Exiting ends the whole session: data
 * collection stops, cached session and user data are cleared, float views, activities and dialogs
 * are closed, and the registered exit callback is told last. Continuing only dismisses this
 * dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.AdvertController;
import com.norlatro.layout.control.statistics.AdClickControl;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

public class ExitGameDialog extends BaseNothingDialog implements View.OnClickListener {

	private TextView messageView;

	private TextView continueButton;

	private TextView exitButton;

	private AdvertInfo advertInfo;

	/**
	 * Kept so that a later initContent can cancel the request still pending from an earlier run.
	 */
	AdvertController advertController;

	private ImageLoader imageLoader;

	private GifView gifAd;

	public ExitGameDialog(Context context) {
		super(context);
		// The back key can cancel this dialog.
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		int id_btn = v.getId();
		if (exitButton.getId() == id_btn)
		{
			// Collection state is reset before the session caches are cleared. The exit callback
			// runs only after every activity and dialog has been closed, so the game hears of the
			// exit once the SDK's screens are gone.
			CollectManager.getInstance().setUserUniqueID(null);
			CollectManager.getInstance().onTimeCollectStop(context);
			//平台账号登录后显示的dialog
			DialogManager.getInstance().dismissExitGameDialog();
			//分房间-用到的数据做清除处理
			SessionCache.setRoleInfo(null);
			SessionCache.setFloatInfoResponse(null);
			ControlManager.getInstance().stopAll();
			//查询浮标权限同意标志置为false
			MixSDK.setIsRequestFloatPermission(false);
			//账号登出时取消防沉迷计时
			if(MixSDK.getContext()!=null){
				SystemTimerReceiver.unregisterTimer(MixSDK.getContext().getApplicationContext());
			}
			//清除缓存信息
			SessionCache.setUserInfo(null);
			SessionCache.setLoginUserInfo(null);
			FloatViewManager.getInstance().removeAllFloatViews();
			ActivityStack.getInstance().finishAll();
			//标识未加载浮标
			FloatViewManager.getInstance().setFloatState(-1);
			DialogManager.getInstance().dismissAllDialogs();
			CallBackManager.getInstance().getExitCallBack().onExit();
		}
		else if (continueButton.getId() == id_btn)
		{
			DialogManager.getInstance().dismissExitGameDialog();
		} else if (id_btn == gifAd.getId()) {
			if (advertInfo != null && advertInfo.getCarouselLink() != null
					&& advertInfo.getCarouselLink().startsWith("http") && advertInfo.getCarouselLink().length()>7) {

				new AdClickControl(getDialogContext()).reportAdClick(null, "10");

				IntentLauncher.startH5Activity(context, advertInfo.getCarouselName(),advertInfo.getCarouselLink(),false,-1,false);
				DialogManager.getInstance().dismissFeedbackDialog();
			}
		}
		
	}

	@Override
	public View getLayout() {
		return ReflectResource.getInstance(this.getContext()).getLayoutView("mixsdk_dialog_exit_game");
	}

	@Override
	public void initContent() {
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		messageView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_msg_info");
		exitButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_continue");
		gifAd = (GifView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_iv_gif_logout_ad");
		
		exitButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		gifAd.setOnClickListener(this);

		// If initContent runs again, the previous request is cancelled before a new controller
		// replaces it.
		if (advertController != null) {
			advertController.cancelRequest(); 
        }
		
		advertController = new AdvertController(context);
		
		advertController.loadAdvert(new ActionCallBack() {
			
			@Override
			public void onActionResult(int actionType, Object result) {
				
				// Both views start hidden and each branch below reveals one of them. actionType 1
				// with a non-empty image shows the advert, and anything else shows the message.
				messageView.setVisibility(View.INVISIBLE);
				gifAd.setVisibility(View.INVISIBLE);
				
				if (actionType == 1) {
					advertInfo = (AdvertInfo) result;
					if (advertInfo == null || TextUtils.isEmpty(advertInfo.getCarouselImage())) {
						messageView.setVisibility(View.VISIBLE);
						return;
					}
					gifAd.setVisibility(View.VISIBLE);

					// Only an image address that starts with "http" and has more than 20
					// characters is fetched. Any other non-empty value keeps the advert visible
					// with the default drawable.
					if (advertInfo.getCarouselImage() != null && advertInfo.getCarouselImage().startsWith("http")
							&& advertInfo.getCarouselImage().length() > 20) {
						imageLoader.loadImage(new ImageRequestListener() {
							@Override
							public boolean onLoadFailed(Drawable errorDrawable) {
								// After a failed download the advert stays, on the default
								// drawable, only if its link also passes the 20-character test.
								// Otherwise the plain message comes back.
								if (advertInfo.getCarouselLink() != null
										&& advertInfo.getCarouselLink().startsWith("http")
										&& advertInfo.getCarouselLink().length() > 20) {
									gifAd.setDefaultDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
								} else {
									gifAd.setVisibility(View.INVISIBLE);
									messageView.setVisibility(View.VISIBLE);
								}
								return true;
							}

							@Override
							public boolean onResourceReady(String path, Bitmap resource) {
								// The downloaded file is played from its local path, with the
								// default drawable as fallback.
								gifAd.setGifImageByPath(path, 1,
										ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
								return true;
							}
						}, advertInfo.getCarouselImage(), gifAd, true,
								ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"), 1);
					} else {
						gifAd.setDefaultDrawable(
								ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
					}
				} else {
					messageView.setVisibility(View.VISIBLE);
				}
			}
		}, 6);
		
	}

}
