/*
 * Shows a set of images in a swipeable pager, built from either a list of URLs or a list of
 * bitmaps, with a "current/total" text indicator and a close control. createView picks the
 * landscape or portrait layout from the global screen orientation. init finds the pager and
 * indicator, sets the first indicator text, and attaches a page listener that keeps the indicator
 * in step. It then sets an adapter that builds one ImageView per page and finally jumps to the
 * starting page. Closing goes through the dialog manager rather than this dialog directly.
 */
package com.norlatro.layout.dialog.afterlogin.servicecenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;

import java.util.List;
import java.util.Locale;

/**
 * Description：点击后查看图片
 */
public class PhotoViewDialog extends BaseDialog {
	private TextView pageIndicator;
	private List<String> urls;
	private List<Bitmap> bitmaps;
	/**
	 * Zero-based index of the page shown first; the indicator displays it plus one.
	 */
	private int position;
	
	/**
	 * Only the URL list is set here, so bitmaps stays null and every branch below falls through to
	 * the URL checks.
	 */
	public PhotoViewDialog(Context context, int position, List<String> urls) {
		super(context);
		
		this.position = position;
		this.urls = urls;
	}
	
	/**
	 * Same as the other constructor with the argument order swapped; only the bitmap list is set,
	 * and urls stays null.
	 */
	public PhotoViewDialog(Context context, List<Bitmap> bitmaps, int position) {
		super(context);
		
		this.position = position;
		this.bitmaps = bitmaps;
	}
	
	@Override
	public View createView() {
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_view_photo_land");
		} else {
			return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_view_photo");
		}
	}
	
	@Override
	public void init() {
		ViewPager viewPager = (ViewPager) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_viewpager");
		pageIndicator = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_show_current_position");
		
		if (bitmaps != null && bitmaps.size() > 0) {
			// For example, position 2 with five bitmaps shows "3/5"; with a null or empty list the
			// indicator keeps whatever text the layout gives it.
			pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
		}
		
		if (urls != null && urls.size() > 0) {
			pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, urls.size()));
		}
		
		ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissServiceImageDialog();
			}
		});
		
		// Runs before the adapter is set, so it happens before any page image is requested.
		ImageLoader.getInstance().clearCache(context, false);
		
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				
				if (bitmaps != null && bitmaps.size() > 0) {
					pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
				}
				
				if (urls != null && urls.size() > 0) {
					pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, urls.size()));
				}
			}
		});
		
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A non-empty bitmap list wins; with neither list holding items the pager has zero
				// pages.
				if (bitmaps != null && bitmaps.size() > 0) {
					return bitmaps.size();
				}
				
				if (urls != null && urls.size() > 0) {
					return urls.size();
				}
				
				return 0;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object o) {
				// The page key is the ImageView itself, since instantiateItem returns the view it
				// adds.
				return view == o;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is inflated for each page because a view can belong to only one
				// parent.
				ImageView imageView = (ImageView) ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_photo_view");
				if (bitmaps != null && bitmaps.size() > 0) {
					Bitmap bitmap = bitmaps.get(position);
					imageView.setImageBitmap(bitmap);
					
					// The parameters are overwritten with the bitmap's pixel size, so an 800x600
					// bitmap gets an 800x600 pixel page view.
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.width = bitmap.getWidth();
					layoutParams.height = bitmap.getHeight();
					container.addView(imageView, layoutParams);
				}
				
				if (urls != null && urls.size() > 0) {
					// The URL image is loaded through ImageLoader into the view, and the view is
					// added with default layout parameters.
					ImageLoader.getInstance().loadImage(urls.get(position), imageView, true, "ViewPhotoDialog");
					container.addView(imageView);
				}
				return imageView;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the ImageView that instantiateItem returned for this page.
				container.removeView((View) object);
			}
		});
		
		// Must follow setAdapter; without an adapter the pager has no pages to select.
		viewPager.setCurrentItem(position);
	}
}
