/*
 * Shows the saved accounts as a list whose rows each hold the account name and a delete icon,
 * reusing row views through an AccountViewHolder kept in the view's tag. The account marked as the
 * login selection is drawn in a blue resource color and the others in gray. Tapping delete removes
 * the record through UserInfoDao, removes it from the shared list and redraws. If an info dialog
 * is open, it then clears the dialog's fields when no account is left, or fills in the sole
 * remaining account's name and password.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.manager.DialogManager;

import java.util.List;

public class AccountAdapter
  extends BaseAdapter
{
  /**
   * Held by reference, so the removal in the delete handler also changes the list the caller
   * passed in.
   */
  private List<UserInfo> accounts;
  private Context context;
  
  public AccountAdapter(Context context, List<UserInfo> accounts)
  {
    this.context = context;
    this.accounts = accounts;
  }
  
  public int getCount()
  {
    return accounts.size();
  }
  
  public UserInfo getItem(int position)
  {
    return accounts.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    AccountViewHolder accountViewHolder;
    View view;
    // A new row inflates the layout and looks up both widgets once; a recycled row gets them back
    // from the holder stored at 55.
    if (convertView == null)
    {
      accountViewHolder = new AccountViewHolder();
      view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_pop_select_account");
      accountViewHolder.nameView = ((TextView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_pop_select_account_tv_name"));
      accountViewHolder.deleteView = ((ImageView)ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_pop_select_account_iv_delete"));
      view.setTag(accountViewHolder);
    }
    else
    {
      accountViewHolder = (AccountViewHolder)convertView.getTag();
      view = convertView;
    }
    UserInfo userInfo = accounts.get(position);
    if (userInfo.isLoginSelect()) {
      accountViewHolder.nameView.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_blue_4894ff"));
    } else {
      accountViewHolder.nameView.setTextColor(ReflectResource.getInstance(context).getColor("mixsdk_color_gray_8b8e99"));
    }
    accountViewHolder.nameView.setText(userInfo.getAccount());
    // The listener is replaced on every bind, so the captured position always matches the row
    // currently shown in this view.
    accountViewHolder.deleteView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The database record is deleted first, using the account read at this position, and only
        // then is the entry removed from the list; reversing the two would delete the wrong
        // record. The DAO is closed straight after.
        UserInfoDao userInfoDao = new UserInfoDao(context);
        userInfoDao.deleteByAccount(accounts.get(position).getAccount());
        userInfoDao.close();
        accounts.remove(position);
        notifyDataSetChanged();
        // With two or more accounts remaining, the dialog's fields are left as they are.
        if (DialogManager.getInstance().getInfoDialog() != null) {
          if (accounts.size() == 0) {
            DialogManager.getInstance().getInfoDialog().fillAccount(null, null);
          } else if (accounts.size() == 1) {
            DialogManager.getInstance().getInfoDialog().fillAccount(accounts.get(0).getAccount(), accounts.get(0).getPassword());
          }
        }
      }
    });
    return view;
  }
  
  class AccountViewHolder
  {
    TextView nameView;
    ImageView deleteView;
    
    AccountViewHolder() {}
  }
}
