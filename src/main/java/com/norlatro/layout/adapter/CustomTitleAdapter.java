/*
 * Shows selectable title pictures in rows of up to three cells, where each list item is an array
 * of CustomTitleItemBean and the non-null slots decide whether a row shows one, two or three
 * cells. Each visible cell loads its picture through the adapter's ImageLoader and shows a
 * selected or unselected mark from its bean. Clicking a cell reports the row position and the slot
 * index, 0 to 2, to the SelectCallback given to setSelectCallback. ApiConstants.screenOrientation
 * picks the landscape or portrait row layout when a row is first inflated.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomTitleItemBean;
import com.norlatro.layout.constant.ApiConstants;

import java.util.ArrayList;

public class CustomTitleAdapter
  extends BaseAdapter
{
  /**
   * getView reads slots 0, 1 and 2 of each array, so every array needs a length of at least 3,
   * with filled slots first.
   */
  ArrayList<CustomTitleItemBean[]> items;
  private Context context;
  private ImageLoader imageLoader;
  private SelectCallback callback;
  
  public CustomTitleAdapter(ArrayList<CustomTitleItemBean[]> items, Context context)
  {
    this.items = items;
    this.context = context;
    // Obtained once in the constructor and reused for every cell's picture.
    imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
  }
  
  public int getCount()
  {
    return items.size();
  }
  
  public Object getItem(int position)
  {
    return items.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    CustomItemHolder customItemHolder;
    View view;
    if (convertView == null)
    {
      customItemHolder = new CustomItemHolder();
      // The orientation is read only when inflating, so a recycled row keeps the layout it was
      // first inflated with.
      if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
        view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_benefits_apply_land");
      } else {
        view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_benefits_apply");
      }
      customItemHolder.layoutA1 = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_layout_1");
      customItemHolder.layoutImgA1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_img_1"));
      customItemHolder.layoutStatusA1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_select_1"));
      customItemHolder.layoutB1 = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_layout_2");
      customItemHolder.layoutImgB1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_img_2"));
      customItemHolder.layoutStatusB1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_select_2"));
      customItemHolder.layoutC1 = ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_layout_3");
      customItemHolder.layoutImgC1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_img_3"));
      customItemHolder.layoutStatusC1 = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_benefits_apply_item_select_3"));
      view.setTag(customItemHolder);
    }
    else
    {
      customItemHolder = (CustomItemHolder)convertView.getTag();
      view = convertView;
    }
    CustomTitleItemBean[] rowBeans = items.get(position);
    CustomTitleItemBean firstBean = rowBeans[0];
    // [a, null, null] shows only cell A, [a, b, null] shows A and B, and [a, b, c] shows all
    // three. Any other pattern matches no branch, and the view is returned as it was.
    if ((firstBean != null) && (rowBeans[1] == null) && (rowBeans[2] == null))
    {
      customItemHolder.layoutA1.setVisibility(View.VISIBLE);
      customItemHolder.layoutB1.setVisibility(View.GONE);
      customItemHolder.layoutC1.setVisibility(View.GONE);
      // Listeners are set again on every bind, because a recycled view may have been bound to a
      // different row position.
      customItemHolder.layoutA1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Calls the callback directly, so setSelectCallback must have been called before any
          // cell can be clicked.
          callback.onSelect(position, 0);
        }
      });
      // Hidden cells lose their listeners, so a recycled view cannot report a slot this row does
      // not have.
      customItemHolder.layoutB1.setOnClickListener(null);
      customItemHolder.layoutC1.setOnClickListener(null);
      bindItem(rowBeans[0], customItemHolder.layoutImgA1, customItemHolder.layoutStatusA1);
    }
    else if ((firstBean != null) && (rowBeans[1] != null) && (rowBeans[2] == null))
    {
      customItemHolder.layoutA1.setVisibility(View.VISIBLE);
      customItemHolder.layoutB1.setVisibility(View.VISIBLE);
      customItemHolder.layoutC1.setVisibility(View.GONE);
      customItemHolder.layoutA1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          callback.onSelect(position, 0);
        }
      });
      customItemHolder.layoutB1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          callback.onSelect(position, 1);
        }
      });
      customItemHolder.layoutC1.setOnClickListener(null);
      bindItem(rowBeans[0], customItemHolder.layoutImgA1, customItemHolder.layoutStatusA1);
      bindItem(rowBeans[1], customItemHolder.layoutImgB1, customItemHolder.layoutStatusB1);
    }
    else if ((firstBean != null) && (rowBeans[1] != null) && (rowBeans[2] != null))
    {
      customItemHolder.layoutA1.setVisibility(View.VISIBLE);
      customItemHolder.layoutB1.setVisibility(View.VISIBLE);
      customItemHolder.layoutC1.setVisibility(View.VISIBLE);
      customItemHolder.layoutA1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          callback.onSelect(position, 0);
        }
      });
      customItemHolder.layoutB1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          callback.onSelect(position, 1);
        }
      });
      customItemHolder.layoutC1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          callback.onSelect(position, 2);
        }
      });
      bindItem(rowBeans[0], customItemHolder.layoutImgA1, customItemHolder.layoutStatusA1);
      bindItem(rowBeans[1], customItemHolder.layoutImgB1, customItemHolder.layoutStatusB1);
      bindItem(rowBeans[2], customItemHolder.layoutImgC1, customItemHolder.layoutStatusC1);
    }
    return view;
  }
  
  public void setSelectCallback(SelectCallback selectCallback)
  {
    callback = selectCallback;
  }
  
  /**
   * The status mark follows isSelect; the picture is requested from getTitlePicture each time the
   * cell is bound.
   */
  private void bindItem(CustomTitleItemBean bean, ImageView pictureView, ImageView statusView)
  {
    if (bean.isSelect()) {
      statusView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_cxb_benefits_select"));
    } else {
      statusView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_cxb_benefits_unselect"));
    }
    imageLoader.loadImage(bean.getTitlePicture(), pictureView, true);
  }
  
  class CustomItemHolder
  {
    View layoutA1;
    ImageView layoutImgA1;
    ImageView layoutStatusA1;
    View layoutB1;
    ImageView layoutImgB1;
    ImageView layoutStatusB1;
    View layoutC1;
    ImageView layoutImgC1;
    ImageView layoutStatusC1;
    
    CustomItemHolder() {}
  }
  
  /**
   * Receives the row position and a slot index from 0 to 2; the caller looks up the bean in that
   * row's array.
   */
  public static abstract interface SelectCallback
  {
    public abstract void onSelect(int position, int index);
  }
}
