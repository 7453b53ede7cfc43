/*
 * Lists rebate items from RebateIssueItemBean, one row each, showing the prop name and a formatted
 * count. Rows whose issue type is 3 show a get button that hands their bean to the LingquListener;
 * all other rows show getRemark text in its place. setRebates swaps the list and redraws.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;

import java.util.ArrayList;

public class FafangZAdapter
  extends BaseAdapter
{
  ArrayList<RebateIssueItemBean> rebates;
  private Context context;
  /**
   * May be null; the click handler checks it before calling.
   */
  LingquListener listener;
  
  public FafangZAdapter(ArrayList<RebateIssueItemBean> rebates, Context context, LingquListener listener)
  {
    this.rebates = rebates;
    this.context = context;
    this.listener = listener;
  }
  
  public void setRebates(ArrayList<RebateIssueItemBean> rebates)
  {
    this.rebates = rebates;
    notifyDataSetChanged();
  }
  
  public int getCount()
  {
    return rebates.size();
  }
  
  public Object getItem(int position)
  {
    return rebates.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    FafangViewHolder fafangViewHolder;
    View view;
    if (convertView == null)
    {
      fafangViewHolder = new FafangViewHolder();
      view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_fafang_ffz");
      fafangViewHolder.titleView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_fafang_ffz_title"));
      fafangViewHolder.numView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_fafang_ffz_num"));
      fafangViewHolder.timeView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_fafang_ffz_time"));
      fafangViewHolder.getButton = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_fafang_ffz_get"));
      view.setTag(fafangViewHolder);
    }
    else
    {
      fafangViewHolder = (FafangViewHolder)convertView.getTag();
      view = convertView;
    }
    // Final so the click handler captures the bean for this bind rather than reading the list
    // later.
    final RebateIssueItemBean rebate = rebates.get(position);
    fafangViewHolder.titleView.setText(rebate.getPropName());
    // The count is formatted into a quantity label with %d.
    fafangViewHolder.numView.setText(String.format("道具数量：%d", new Object[] { Integer.valueOf(rebate.getPropNum()) }));
    // Both branches set the visibility of both views, because a recycled row may arrive from the
    // other kind. The hidden button keeps its last listener, but it cannot be clicked while gone.
    if (rebate.getIssueType() == 3)
    {
      fafangViewHolder.getButton.setVisibility(View.VISIBLE);
      fafangViewHolder.timeView.setVisibility(View.GONE);
      fafangViewHolder.getButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if (listener != null) {
            listener.lingqu(rebate);
          }
        }
      });
    }
    else
    {
      fafangViewHolder.timeView.setText(rebate.getRemark());
      fafangViewHolder.getButton.setVisibility(View.GONE);
      fafangViewHolder.timeView.setVisibility(View.VISIBLE);
    }
    return view;
  }
  
  /**
   * Caches the four text views looked up when the row is inflated, so recycled rows skip the
   * lookups.
   */
  class FafangViewHolder
  {
    TextView titleView;
    TextView numView;
    TextView timeView;
    TextView getButton;
    
    FafangViewHolder() {}
  }
  
  /**
   * Called with the bean of the row whose get button was tapped.
   */
  public static abstract interface LingquListener
  {
    public abstract void lingqu(RebateIssueItemBean rebate);
  }
}
