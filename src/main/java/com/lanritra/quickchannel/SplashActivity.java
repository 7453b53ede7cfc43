/*
 * A splash screen built on QuickSdkSplashActivity that takes its orientation and its next screen
 * from asset config. onCreate reads these values and requests the orientation before
 * super.onCreate runs. When the splash stops, it opens the configured activity and finishes
 * itself.
 */
package com.lanritra.quickchannel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanritra.basicprj.activity.SplashCsdkActivity;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.utils.FileUtil;
import com.quicksdk.QuickSdkSplashActivity;

import java.io.InputStream;
import java.util.Properties;

public class SplashActivity extends QuickSdkSplashActivity {

	public static ActionCallBack mActionCallBack;
	private String mClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default of 1 means landscape. It stays in effect if the asset is missing, if
		// Screentype is absent (toString on null throws), or if the value is not an integer.
		int mScreenType = 1;
		try {
			Properties pp = new Properties();
			InputStream fis = getBaseContext().getResources().getAssets().open("YL-CsdkPramsConfig.ini");
			pp.load(fis);
			String screntype = pp.get("Screentype").toString();
			mScreenType = Integer.parseInt(screntype);
			// This is read only after Screentype parses, so if any earlier step throws, mClassName
			// stays null and onSplashStop falls back to SplashCsdkActivity.
			mClassName = FileUtil.getStrConfigFassets(this, "MAIN_ACTIVITY_NAME");
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the value 1 gives landscape; any other number, such as 0 or 2, gives portrait.
		if (mScreenType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
	}

	public static void setActionCallBack(ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
	}

	public static ActionCallBack getActionCallBack() {
		return mActionCallBack;
	}

	@Override
	public int getBackgroundColor() {
		return Color.parseColor("#ffffff");
	}


	@Override
	public void onSplashStop() {
		Intent activityIntent;

		if (!TextUtils.isEmpty(mClassName)) {
			Intent intent = new Intent();
			ComponentName componentName = new ComponentName(SplashActivity.this, mClassName);
			intent.setComponent(componentName);
			startActivity(intent);
		} else {
			activityIntent = new Intent(this, SplashCsdkActivity.class);
			startActivity(activityIntent);
		}

		// Finishing removes the splash from the back stack, so pressing Back on the next screen
		// does not return to it.
		finish();
	}
}
