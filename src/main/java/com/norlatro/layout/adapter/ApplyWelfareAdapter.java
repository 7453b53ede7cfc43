/*
 * Lists welfare props to apply for, mixing day header rows with prop rows that each have a count
 * editor and add and subtract buttons. Each prop row's EditText carries a SelectNumWatcher that
 * writes the typed count back into its item, caps it at getPropNum and refreshes the button icons.
 * The watcher then calls broadcastSelectedMoney, which sums value times count over all items and
 * broadcasts the total for ApplyWelfareFragment's receiver. ignoreChange makes the buttons drop
 * clicks until the previous change has been broadcast. focusedPosition remembers which row's
 * editor was touched, so focus returns to it after rebinding.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.fragment.welfare.ApplyWelfareFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class ApplyWelfareAdapter
  extends BaseAdapter
{
  /**
   * getViewTypeCount returns 2, so ListView keeps header rows and prop rows in separate recycling
   * pools and never hands one kind's view to the other.
   */
  public final static int TYPE_DAY = 1;
  public final static int TYPE_ITEM = 0;
  private Context context;
  private ArrayList<ApplyWelfareItemInfo> items;
  
  // true while +/- clicks are accepted; reset after the new total has been broadcast
  private boolean ignoreChange = true;
  /**
   * -1 means no editor has been touched yet; the touch listener sets it from the editor's position
   * tag.
   */
  private int focusedPosition = -1;
  
  public ApplyWelfareAdapter(Context context, ArrayList<ApplyWelfareItemInfo> items)
  {
    this.context = context;
    this.items = items;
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
  
  public int getItemViewType(int position)
  {
    // An item with a non-null day string is a header row; all other items are prop rows.
    if (items.get(position).getDayNumStr() == null) {
      return TYPE_ITEM;
    }
    if (items.get(position).getDayNumStr() != null) {
      return 1;
    }
    return TYPE_ITEM;
  }
  
  public int getViewTypeCount()
  {
    return 2;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    View resultView;
    if (getItemViewType(position) == 0)
    {
      ApplyItemHolder itemHolder;
      View view;
      if (convertView == null)
      {
        itemHolder = new ApplyItemHolder();
        view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_apply_welfare");
        itemHolder.nameView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_apply_welfare_name"));
        itemHolder.typeView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_apply_welfare_type"));
        itemHolder.moneyView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_apply_welfare_money"));
        itemHolder.subtractButton = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_apply_subtract"));
        itemHolder.addButton = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_apply_add"));
        // One watcher is created per holder and attached only once, at 233. On each bind,
        // bindPosition and bindViews point it at the current row instead of adding another
        // listener.
        itemHolder.watcher = new SelectNumWatcher();
        itemHolder.bindPosition(position);
        itemHolder.numEdit = ((EditText)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_et_apply_num"));
        itemHolder.numEdit.setOnTouchListener(new View.OnTouchListener()
        {
          public boolean onTouch(View v, MotionEvent event)
          {
            // The tag holds the row position set at 246. Returning false lets the EditText still
            // handle the touch as usual.
            focusedPosition = (Integer) v.getTag();
            return false;
          }
        });
        final ApplyItemHolder holder = itemHolder;
        itemHolder.subtractButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            if (ignoreChange)
            {
              String numText = holder.numEdit.getText().toString();
              // Empty text counts as 0. At 0 nothing changes and ignoreChange stays true.
              // Otherwise, setText fires the watcher, which stores the count, broadcasts and
              // reopens the gate.
              int selectNum = numText.length() > 0 ? Integer.parseInt(numText) : 0;
              if (selectNum > 0)
              {
                ignoreChange = false;
                selectNum--;
                holder.numEdit.setText("" + selectNum);
              }
            }
          }
        });
        itemHolder.addButton.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            if (ignoreChange)
            {
              // The position comes from the button's tag, because this listener is created once
              // and survives while the view is recycled to other rows.
              int pos = (Integer) holder.addButton.getTag();
              String numText = holder.numEdit.getText().toString();
              int selectNum = numText.length() > 0 ? Integer.parseInt(numText) : 0;
              // With getPropNum 3 and a current count of 3, the click is dropped and no text
              // changes.
              if (selectNum < ApplyWelfareAdapter.this.items.get(pos).getPropNum())
              {
                ignoreChange = false;
                selectNum++;
                holder.numEdit.setText("" + selectNum);
              }
            }
          }
        });
        itemHolder.numEdit.addTextChangedListener(itemHolder.watcher);
        // The holder is stored under a keyed tag, and header rows use a different key at 283.
        view.setTag(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_et_apply_num"), itemHolder);
      }
      else
      {
        itemHolder = (ApplyItemHolder)convertView.getTag(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_et_apply_num"));
        itemHolder.bindPosition(position);
        view = convertView;
      }
      itemHolder.nameView.setText(items.get(position).getPropName());
      itemHolder.typeView.setText(items.get(position).getPropType());
      itemHolder.moneyView.setText(String.format("%.2f", new Object[] { Double.valueOf(items.get(position).getPropValue()) }));
      // The watcher has already been rebound to this position, so this setText writes the same
      // count back, sends a broadcast and sets ignoreChange to true.
      itemHolder.numEdit.setText("" + items.get(position).getSelectNum());
      itemHolder.numEdit.setTag(Integer.valueOf(position));
      itemHolder.subtractButton.setTag(Integer.valueOf(position));
      itemHolder.addButton.setTag(Integer.valueOf(position));
      itemHolder.bindViews(itemHolder.numEdit, itemHolder.addButton, itemHolder.subtractButton);
      // The icons ending in 2 mark buttons that can act: add while the count is below a positive
      // getPropNum, subtract while the count is above 0. The watcher applies the same rule after
      // each edit.
      if ((items.get(position).getPropNum() > 0) && (items.get(position).getPropNum() > items.get(position).getSelectNum())) {
        itemHolder.addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_add2"));
      } else {
        itemHolder.addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_add"));
      }
      if (items.get(position).getSelectNum() > 0) {
        itemHolder.subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_subtract2"));
      } else {
        itemHolder.subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_subtract"));
      }
      // Only the touched row takes focus, with the cursor moved to the end of its text; the
      // editors of all other rows drop focus, so recycling does not move focus to another row.
      if (focusedPosition == position)
      {
        itemHolder.numEdit.requestFocus();
        itemHolder.numEdit.setSelection(itemHolder.numEdit.getText().length());
      }
      else
      {
        itemHolder.numEdit.clearFocus();
      }
      resultView = view;
    }
    else
    {
      resultView = convertView;
      if (getItemViewType(position) == 1)
      {
        DayHolder dayHolder;
        View view;
        if (convertView == null)
        {
          dayHolder = new DayHolder();
          view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_apply_welfare_type2");
          dayHolder.dayView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_tv_daytime"));
          view.setTag(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_tv_daytime"), dayHolder);
        }
        else
        {
          dayHolder = (DayHolder)convertView.getTag(ReflectResource.getInstance(context).getWidgetViewID("mixsdk_tv_daytime"));
          view = convertView;
        }
        ApplyWelfareItemInfo dayInfo = items.get(position);
        // Wraps getDayNumStr in a day label; the layout is inflated only when no recycled header
        // view is supplied.
        dayHolder.dayView.setText("第" + dayInfo.getDayNumStr() + "天");
        resultView = view;
      }
    }
    return resultView;
  }
  
  /**
   * Each amount is built from the string forms of the count and the value, so the product avoids
   * binary double error. For example, value 1.1 with count 3 gives 1.1 × 3 = 3.3, and adding that
   * to 0.00 gives "3.30". Items with a count of 0 are skipped.
   */
  private void broadcastSelectedMoney()
  {
    BigDecimal total = new BigDecimal("0.00");
    total.setScale(2, BigDecimal.ROUND_HALF_UP);
    Iterator<ApplyWelfareItemInfo> iterator = items.iterator();
    while (iterator.hasNext())
    {
      ApplyWelfareItemInfo itemInfo = iterator.next();
      if (itemInfo.getSelectNum() > 0)
      {
        BigDecimal selectNum = new BigDecimal(Integer.toString(itemInfo.getSelectNum()));
        BigDecimal itemMoney = new BigDecimal(Double.toString(itemInfo.getPropValue()));
        itemMoney = itemMoney.multiply(selectNum);
        total = total.add(itemMoney);
      }
    }
    String allMoneyStr = String.valueOf(total.toString());
    Intent intent = new Intent();
    // The action is the receiver class's full name, so the receiver has to register with that same
    // string and read the total from the select_money_for_all_num extra.
    intent.setAction(ApplyWelfareFragment.MoneyChangeBroadcastReceiver.class.getName());
    intent.putExtra("select_money_for_all_num", allMoneyStr);
    context.sendBroadcast(intent);
    ignoreChange = true;
  }
  
  /**
   * Swaps in a new list and redraws; each watcher is pointed at the new items when its row is next
   * bound.
   */
  public void setItems(ArrayList<ApplyWelfareItemInfo> items)
  {
    this.items = items;
    notifyDataSetChanged();
  }
  
  public ArrayList<ApplyWelfareItemInfo> getItems()
  {
    return items;
  }
  
  class ApplyItemHolder
  {
    TextView nameView;
    TextView typeView;
    TextView moneyView;
    EditText numEdit;
    ImageView subtractButton;
    ImageView addButton;
    SelectNumWatcher watcher;
    
    public ApplyItemHolder() {}
    
    /**
     * Must run before numEdit's text is set during a bind, so the watcher updates the item for the
     * current row.
     */
    public void bindPosition(int position)
    {
      watcher.setPosition(position);
    }
    
    public void bindViews(EditText editText, ImageView addButton, ImageView subtractButton)
    {
      watcher.setEditText(editText);
      watcher.setAddButton(addButton);
      watcher.setSubtractButton(subtractButton);
    }
  }
  
  class DayHolder
  {
    TextView dayView;
    
    DayHolder() {}
  }
  
  /**
   * Reads and writes items at the position given by bindPosition and updates the views given by
   * bindViews. Until bindViews has been called, its button references are null, which is why each
   * one is checked before use.
   */
  class SelectNumWatcher
    implements TextWatcher
  {
    private EditText editText;
    private ImageView addButton;
    private ImageView subtractButton;
    private int position;
    
    SelectNumWatcher() {}
    
    public void setPosition(int position)
    {
      this.position = position;
    }
    
    public void afterTextChanged(Editable editable)
    {
      // Empty or blank text is ignored, so clearing the field leaves the stored count unchanged.
      if ((editable != null) && (editable.toString().trim().length() > 0))
      {
        ApplyWelfareItemInfo itemInfo = items.get(position);
        int selectNum = Integer.parseInt(editable.toString());
        // An over-limit count is rewritten to getPropNum, and that setText re-enters this method,
        // which stores the capped value then. For example, with getPropNum 5, typing 8 makes the
        // nested call store 5 and broadcast.
        if ((itemInfo == null) || (selectNum > itemInfo.getPropNum())) {
          editText.setText("" + itemInfo.getPropNum());
        } else {
          items.get(position).setSelectNum(selectNum);ApplyWelfareAdapter.this.broadcastSelectedMoney();
        }
        // The icons are reset here as well, since typing changes the count without a rebind.
        if (selectNum > 0)
        {
          if (subtractButton != null) {
            subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_subtract2"));
          }
        }
        else if (subtractButton != null) {
          subtractButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_subtract"));
        }
        if ((itemInfo.getPropNum() > 0) && (itemInfo.getPropNum() > selectNum))
        {
          if (addButton != null) {
            addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_add2"));
          }
        }
        else if (addButton != null) {
          addButton.setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_ic_apply_num_add"));
        }
      }
    }
    
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    
    public void onTextChanged(CharSequence text, int start, int before, int count) {}
    
    public void setEditText(EditText editText)
    {
      this.editText = editText;
    }
    
    public void setAddButton(ImageView addButton)
    {
      this.addButton = addButton;
    }
    
    public void setSubtractButton(ImageView subtractButton)
    {
      this.subtractButton = subtractButton;
    }
  }
}
