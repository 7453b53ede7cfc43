/*
 * Shows a splash screen while channel authentication starts. A config file in the assets sets the
 * look, and a four-dot wait animation runs on a 200 ms Timer. onCreate inflates the layout by
 * resource name, then runs initPermissionArr, initGuideConfig and initView in that order; initView
 * starts the timer. Each timer tick posts to a main-thread Handler, which updates the dots and
 * counts ticks. After five ticks it calls auth() directly or starts the Permissioner; onSuccess
 * runs auth() and onFail reports failure. Each outcome cancels the timer, finishes the activity
 * and forwards to the callback held by AuthCallbackHolder.
 */
package com.dranolix.gamesdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.juhe.AuthBridge;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.model.params.OUniScreenType;
import com.dranolix.gamesdk.utils.ScreenUtil;
import com.raldanor.PUDApi;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class OUniInitActivity extends Activity implements OnRequestPermissionsResultCallback, PUDOnRequestPermissionsResultCallback {
	/**
	 * Inflated once in onCreate; initView looks up every child view through it.
	 */
	private View contentView;

	// root布局
	private RelativeLayout layoutRoot;

	// logo布局
	private LinearLayout layoutLogo;

	// 图片logo
	private ImageView imgLogo;

	// 透明布局
	private LinearLayout layoutTip;
	
	// 透明布局
	private LinearLayout layoutBottomTip;

	// 要显示的四个等待视图
	private ImageView imgTip1, imgTip2, imgTip3, imgTip4;
	
	// 底部显示的四个等带视图
	private ImageView imgBottomTip1, imgBottomTip2, imgBottomTip3, imgBottomTip4;

	// 背景图文件名
	private String backGroundDrawableName;

	// 是否显示 logo布局
	private boolean isShowLogoLayout;

	// 是否显示logo图片
	private boolean isShowLogoView;

	// 是否显示 等带动画布局
	private boolean isShowTipLayout;

	// 等带点的位置，bottom
	private String tipLayoutGravity;

	// logo图片宽和高
	private int logoViewWidth, logoViewHeight;

	// 动画刷新达到此次数后开始认证
	private static final int animRefreshSum = 5;

	// 等待视图动画
	private int animPosition = 0;

	// 定时器，初始化动画
	private Timer timer;

	/**
	 * Number of handler ticks since initGuideConfig reset it. Ticks start at delay 0 and repeat
	 * every 200 ms, so the fifth tick, which reaches animRefreshSum, lands at about 800 ms.
	 */
	private int animSize = 0;

	/**
	 * Becomes true only inside auth(), so later ticks skip the threshold branch; it stays false
	 * while a permission request is running.
	 */
	private boolean isRunChannelAuth = false;

	/**
	 * Stays null below API M or when the target SDK is below M; the tick handler then
	 * authenticates without asking for permissions.
	 */
	private String[] mPermissions = null;
	/**
	 * Non-null only when a non-empty permission array was obtained on M or later; every lifecycle
	 * forward checks it for null first.
	 */
	private Permissioner mPermissioner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window flag is added before setContentView, so the layout is first laid out full
		// screen.
		if (OUniApi.getFullScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(OUniApi.getScreenType() == OUniScreenType.SCREEN_LAND ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The layout is found by name at runtime; getIdentifier gives 0 when the name is absent.
		int contentViewID = getResources().getIdentifier("ouni_auth_layout", "layout", getPackageName());
		contentView = LayoutInflater.from(this).inflate(contentViewID, null);
		setContentView(contentView);
		// initView reads the flags, sizes and background name that initGuideConfig sets, and it
		// starts the timer, so this order must hold.
		initPermissionArr();
		initGuideConfig();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passed on only when a Permissioner exists, so it can handle results for its own
		// requests.
		if (null != mPermissioner) {
			mPermissioner.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onFail() {
		// Stops further ticks so the handler cannot start authentication after the activity is
		// finishing; failure is reported only if a callback is registered.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		finish();
		if (AuthCallbackHolder.getInstance().getAuthCallBack() != null) {
			AuthCallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不让退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Super is skipped, so the default back-key handling never runs while this screen
			// waits.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (null != mPermissioner) {
			mPermissioner.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (null != mPermissioner) {
			mPermissioner.onResume();
		}
	}

	@Override
	public void onSuccess() {
		// Permission flow finished; proceed exactly as the direct path in the tick handler does.
		auth();
	}

	// 初始化view
	private void initView() {

		// 拿到布局的ID
		int layoutRootId = getResources().getIdentifier("ouni_auth_rootlayout", "id", getPackageName());
		layoutRoot = (RelativeLayout) contentView.findViewById(layoutRootId);

		int layoutLogoId = getResources().getIdentifier("ouni_auth_logolayout", "id", getPackageName());
		layoutLogo = (LinearLayout) contentView.findViewById(layoutLogoId);

		// 找到logo的ID
		int imgLogoId = getResources().getIdentifier("ouni_auth_logo", "id", getPackageName());
		imgLogo = (ImageView) contentView.findViewById(imgLogoId);

		// 透明布局 加上等待的动画
		int layoutTipId = getResources().getIdentifier("ouni_auth_tiplayout", "id", getPackageName());
		layoutTip = (LinearLayout) contentView.findViewById(layoutTipId);

		int imgTip1Id = getResources().getIdentifier("ouni_auth_tip1", "id", getPackageName());
		imgTip1 = (ImageView) contentView.findViewById(imgTip1Id);

		int imgTip2Id = getResources().getIdentifier("ouni_auth_tip2", "id", getPackageName());
		imgTip2 = (ImageView) contentView.findViewById(imgTip2Id);

		int imgTip3Id = getResources().getIdentifier("ouni_auth_tip3", "id", getPackageName());
		imgTip3 = (ImageView) contentView.findViewById(imgTip3Id);

		int imgTip4Id = getResources().getIdentifier("ouni_auth_tip4", "id", getPackageName());
		imgTip4 = (ImageView) contentView.findViewById(imgTip4Id);
		
		
		// 底部透明布局 加上等待的动画
		int layoutTipBottomId = getResources().getIdentifier("ouni_auth_tiplayout_bottom", "id", getPackageName());
		layoutBottomTip = (LinearLayout) contentView.findViewById(layoutTipBottomId);

		int imgBottomTip1Id = getResources().getIdentifier("ouni_auth_bottom_tip1", "id", getPackageName());
		imgBottomTip1 = (ImageView) contentView.findViewById(imgBottomTip1Id);

		int imgBottomTip2Id = getResources().getIdentifier("ouni_auth_bottom_tip2", "id", getPackageName());
		imgBottomTip2 = (ImageView) contentView.findViewById(imgBottomTip2Id);

		int imgBottomTip3Id = getResources().getIdentifier("ouni_auth_bottom_tip3", "id", getPackageName());
		imgBottomTip3 = (ImageView) contentView.findViewById(imgBottomTip3Id);

		int imgBottomTip4Id = getResources().getIdentifier("ouni_auth_bottom_tip4", "id", getPackageName());
		imgBottomTip4 = (ImageView) contentView.findViewById(imgBottomTip4Id);
		

		// getAssetsDrawable returns null when the asset cannot be read, which leaves the root
		// without a background.
		layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));

		if (isShowLogoLayout) {
			layoutLogo.setVisibility(View.VISIBLE);
			if (isShowLogoView) {
				imgLogo.setVisibility(View.VISIBLE);
				// Assumes the logo's parent is a LinearLayout; the width and height are the pixel
				// values converted in initGuideConfig.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
				params.width = logoViewWidth;
				params.height = logoViewHeight;
				imgLogo.setLayoutParams(params);
				imgLogo.setImageDrawable(getAssetsDrawable("ouni_auth_logo.png"));
			} else {
				imgLogo.setVisibility(View.INVISIBLE);
			}

			if (isShowTipLayout) {
				View tipView = null ;
				
				// Only the exact value "bottom" picks the bottom row; any other value, including
				// null when the config failed to load, picks the upper row.
				if ("bottom".equals(tipLayoutGravity)) {
					layoutBottomTip.setVisibility(View.VISIBLE);
					layoutTip.setVisibility(View.GONE);
					tipView = layoutBottomTip;
				} else  {
					layoutTip.setVisibility(View.VISIBLE);
					layoutBottomTip.setVisibility(View.GONE);
					tipView = layoutTip;
				}
				
				starTipAnim(tipView);
			} else {
				layoutTip.setVisibility(View.INVISIBLE);
				layoutBottomTip.setVisibility(View.INVISIBLE);
			}
		} else {
			layoutLogo.setVisibility(View.INVISIBLE);
			layoutTip.setVisibility(View.GONE);
			layoutBottomTip.setVisibility(View.GONE);
			// 布局隐藏时仍需运行动画计时以触发认证
			starTipAnim(layoutBottomTip);
		}
	}

	// 开始方形动画
	private void starTipAnim(final View tipView) {
		// The chosen row's id is captured here so the handler knows which four image views to
		// update.
		final int id = tipView.getId();
		timer = new Timer();
		// Created on the main thread in the onCreate path, so handleMessage runs there and may
		// touch views; the TimerTask runs on the timer's own thread and only posts messages.
		final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both drawables are decoded from assets again on every tick.
				Drawable hideDrawable = getAssetsDrawable("ouni_auth_tip_dark.png");
				Drawable showDrawable = getAssetsDrawable("ouni_auth_tip_orange.png");
				if(id  == layoutTip.getId()) {
					if (animPosition == 0) {
						imgTip1.setImageDrawable(showDrawable);
						imgTip2.setImageDrawable(hideDrawable);
						imgTip3.setImageDrawable(hideDrawable);
						imgTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 1) {
						imgTip1.setImageDrawable(hideDrawable);
						imgTip2.setImageDrawable(showDrawable);
						imgTip3.setImageDrawable(hideDrawable);
						imgTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 2) {
						imgTip1.setImageDrawable(hideDrawable);
						imgTip2.setImageDrawable(hideDrawable);
						imgTip3.setImageDrawable(showDrawable);
						imgTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 3) {
						imgTip1.setImageDrawable(hideDrawable);
						imgTip2.setImageDrawable(hideDrawable);
						imgTip3.setImageDrawable(hideDrawable);
						imgTip4.setImageDrawable(showDrawable);

					}
				}else if(id  == layoutBottomTip.getId()){
					if (animPosition == 0) {
						imgBottomTip1.setImageDrawable(showDrawable);
						imgBottomTip2.setImageDrawable(hideDrawable);
						imgBottomTip3.setImageDrawable(hideDrawable);
						imgBottomTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 1) {
						imgBottomTip1.setImageDrawable(hideDrawable);
						imgBottomTip2.setImageDrawable(showDrawable);
						imgBottomTip3.setImageDrawable(hideDrawable);
						imgBottomTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 2) {
						imgBottomTip1.setImageDrawable(hideDrawable);
						imgBottomTip2.setImageDrawable(hideDrawable);
						imgBottomTip3.setImageDrawable(showDrawable);
						imgBottomTip4.setImageDrawable(hideDrawable);

					} else if (animPosition == 3) {
						imgBottomTip1.setImageDrawable(hideDrawable);
						imgBottomTip2.setImageDrawable(hideDrawable);
						imgBottomTip3.setImageDrawable(hideDrawable);
						imgBottomTip4.setImageDrawable(showDrawable);

					}
				}

				// animPosition cycles 0, 1, 2, 3, 0: after lighting the fourth dot at 3, it resets
				// to 0 for the next tick.
				animSize++;
				if (animPosition >= 3) {
					animPosition = 0;
				} else {
					animPosition++;
				}
				
				Log.i("LOG", "animSize:" + animSize + " " + "     " + "animRefreshSum:" + animRefreshSum + "      " + "isRunChannelAuth:" + isRunChannelAuth);

				// Once the count reaches 5, every later tick re-enters this branch until auth()
				// sets the flag. The isStar check keeps those ticks from starting the permission
				// request again.
				if (animSize >= animRefreshSum && !isRunChannelAuth) {
					// Authenticates directly when there are no permissions, the device or the
					// target SDK is below M, or no Permissioner was built.
					if(null == mPermissions || 0 == mPermissions.length || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M || null == mPermissioner) {
						auth();
					} else {
						if(!mPermissioner.isStar()) {
							mPermissioner.star(true);
						}
					}

				}
			}

		};

		// Delay 0 and period 200 ms; the task only posts an empty message, so all the work happens
		// in the handler.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 200);
	}

	private void auth() {
		// Both outcomes stop the timer, finish this activity and then hand the result to the
		// callback stored in AuthCallbackHolder.
		AuthBridge.getInstance().authenticate(OUniInitActivity.this, new OUniAuthCallBack() {

			@Override
			public void onAuthSuccess() {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}

				finish();
				AuthCallbackHolder.getInstance().getAuthCallBack().onAuthSuccess();
			}

			@Override
			public void onAuthFailed() {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}

				finish();
				AuthCallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
			}
		});
		// Set right after the authenticate call so the tick handler never calls auth() a second
		// time.
		isRunChannelAuth = true;
	}

	// 拿到图片的Drawable
	private Drawable getAssetsDrawable(String fileName) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = getResources().getAssets().open("ouni_guide_res/" + fileName);
			drawable = Drawable.createFromStream(is, null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	// 初始化 引导界面 的配置文件
	private void initGuideConfig() {
		// Reset here so every run needs five fresh ticks before authentication starts.
		animSize = 0;
		isRunChannelAuth = false;
		InputStream is = null;
		try {
			Properties mProperties = new Properties();
			is = getResources().getAssets().open("ouni_guide_res/ouni_guide_config.ini");
			// A missing key makes get(...) return null, and toString then throws. The catch below
			// ends all remaining reads, which keep their defaults of false, null and 0.
			mProperties.load(is);
			isShowLogoLayout = Boolean.parseBoolean(mProperties.get("IsShowLogoLayout").toString());
			isShowLogoView = Boolean.parseBoolean(mProperties.get("IsShowLogoView").toString());

			isShowTipLayout = Boolean.parseBoolean(mProperties.get("IsShowTipLayout").toString());
			tipLayoutGravity = mProperties.get("TipLayoutGravity").toString();

			// Config values are in dp; ScreenUtil.dip2px converts them to the pixels that initView
			// puts into the layout params.
			logoViewWidth = ScreenUtil.dip2px(OUniInitActivity.this, Integer.parseInt(mProperties.get("LogoViewWidth").toString()));
			logoViewHeight = ScreenUtil.dip2px(OUniInitActivity.this, Integer.parseInt(mProperties.get("LogoViewHeight").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 默认背景图
		backGroundDrawableName = OUniApi.getScreenType() == 1 ? "ouni_auth_background_land.png" : "ouni_auth_background_port.png";
	}

	// 初始化权限参数
	private void initPermissionArr() {
		// Runtime permissions are gathered only when both the device and the app's target SDK are
		// at least M.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			mPermissions = ModuleRegistry.getInstance().getPermissions(this.getApplicationContext());
			mPermissioner = null;
			if(null != mPermissions && 0 < mPermissions.length) {
				// This activity is passed both as the host and as the result callback, which links
				// onSuccess and onFail to the Permissioner.
				mPermissioner = PUDApi.initPermission(mPermissions, this, 1985, this);
			}
		}
	}
}
