/*
 * Confirms logging out after login, and may show an advert. initContent binds the exit, continue
 * and advert views, hides the label and the advert, and requests an advert whose result reveals
 * one of the two. The image and link rules match those of the exit-game dialog. Choosing exit
 * turns off auto-login and then logs out through MixSDK; continuing dismisses the dialog through
 * the dialog manager. Any advert request still pending is cancelled when the dialog leaves the
 * window.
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
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.control.statistics.AdClickControl;
import com.norlatro.layout.widget.gif.GifView;

public class LogoutDialog extends BaseNothingDialog implements View.OnClickListener {

	private TextView exitButton;

	private TextView continueButton;

	private AdvertInfo advertInfo;

	/**
	 * Kept so the request can be cancelled on detach or before a new one starts.
	 */
	AdvertController advertController;

	private ImageLoader imageLoader;

	private GifView adGif;

	private TextView logoutLabel;

	public LogoutDialog(Context context) {
		super(context);
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		int id_btn = v.getId();
		if (exitButton.getId() == id_btn)
		{
			// Auto-login is switched off before logoutAccount runs, so the stored flag is already
			// false during logout.
			PrefsStore.getInstance(getContext()).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, false);
			MixSDK.logoutAccount();
		}
		else if (continueButton.getId() == id_btn)
		{
			DialogManager.getInstance().dismissFeedbackDialog();
		}
		else if (id_btn == adGif.getId()) {
			// advertInfo is set before adGif is ever made visible, and an invisible view receives
			// no clicks. The link must start with "http" and be longer than 7 characters.
			if (advertInfo.getCarouselLink() != null
					&& advertInfo.getCarouselLink().startsWith("http") && advertInfo.getCarouselLink().length()>7) {

				new AdClickControl(getDialogContext()).reportAdClick(null, "9");

				IntentLauncher.startH5Activity(context, advertInfo.getCarouselName(),advertInfo.getCarouselLink(),false,-1,false);
				DialogManager.getInstance().dismissFeedbackDialog();
			}
		}
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops any pending advert request once the dialog is gone and drops the controller.
		if (advertController != null) {
			advertController.cancelRequest();
			advertController = null;
		}
	}

	@Override
	public View getLayout() {
		return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_logout");
	}

	@Override
	public void initContent() {
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		exitButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_continue");
		logoutLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_tv_lable_logout");
		adGif = (GifView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_iv_gif_logout_ad");

		exitButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		adGif.setOnClickListener(this);
		// Both views start hidden; the advert result below reveals the advert or, when there is
		// none, the label.
		logoutLabel.setVisibility(View.INVISIBLE);
		adGif.setVisibility(View.INVISIBLE);

		if (advertController != null) {
			advertController.cancelRequest();
		}
		
		advertController = new AdvertController(context);

		advertController.loadAdvert(new ActionCallBack() {
			@Override
			public void onActionResult(int actionType, Object result) {
				if (actionType == 1) {
					advertInfo = (AdvertInfo) result;
					// A missing advert or an empty image shows the label, and so does any
					// actionType other than 1 further down.
					if (advertInfo == null || TextUtils.isEmpty(advertInfo.getCarouselImage())) {
						logoutLabel.setVisibility(View.VISIBLE);
						return;
					}
					adGif.setVisibility(View.VISIBLE);

					// Only image addresses that start with "http" and are longer than 20
					// characters are fetched; others keep the advert on the default drawable.
					if (advertInfo.getCarouselImage() != null && advertInfo.getCarouselImage().startsWith("http")
							&& advertInfo.getCarouselImage().length() > 20) {
						imageLoader.loadImage(new ImageRequestListener() {
							@Override
							public boolean onLoadFailed(Drawable errorDrawable) {
								// A failed download keeps the advert only when its link passes the
								// 20-character test. For example, a 15-character link falls back
								// to the label.
								if (advertInfo.getCarouselLink() != null
										&& advertInfo.getCarouselLink().startsWith("http")
										&& advertInfo.getCarouselLink().length() > 20) {
									adGif.setDefaultDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
								} else {
									adGif.setVisibility(View.INVISIBLE);
									logoutLabel.setVisibility(View.VISIBLE);
								}
								return true;
							}

							@Override
							public boolean onResourceReady(String path, Bitmap resource) {
								adGif.setGifImageByPath(path, 1,
										ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
								return true;
							}
						}, advertInfo.getCarouselImage(), adGif, true,
								ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"), 1);
					} else {
						adGif.setDefaultDrawable(
								ReflectResource.getInstance(context).getDrawable("mixsdk_ic_default"));
					}
				} else {
					logoutLabel.setVisibility(View.VISIBLE);
				}
			}
		}, 0);

	}

}
