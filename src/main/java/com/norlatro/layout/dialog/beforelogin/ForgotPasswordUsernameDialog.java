/*
 * Second step of password recovery: lists the accounts tied to a verification code, lets the user
 * pick exactly one, and moves to the reset step with that name and the code. The selection lives
 * in each UserName as the string flag "1" or "0". The adapter and this dialog share the same list,
 * so onItemClick changes the flags and refreshes the adapter, and submit reads them back. Back or
 * cancel return to the bind dialog.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.UserNameAdapter;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.manager.DialogManager;

import java.util.ArrayList;

/**
 * Description: 忘记密码，选择账号
 */
public class ForgotPasswordUsernameDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private ListView userListView;
	private TextView confirmButton;
	private UserNameAdapter adapter;
	/**
	 * This is the caller's list, stored and given to the adapter as the same reference, so its
	 * flags are changed in place.
	 */
	private ArrayList<UserName> users;
	private String code;

	public ForgotPasswordUsernameDialog(Context context,
			ArrayList<UserName> users, String code) {
		super(context);
		setCancelable(true);
		this.users = users;
		this.code = code;
	}

	@Override
	public View createContentView() {
		return ReflectResource.getInstance(context).getLayoutView(
				"mixsdk_dialog_forgot_passwd_step_two");
	}

	@Override
	public void initContentView() {
		initViews();
		bindEvents();
	}

	private void bindEvents() {
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().dismissResetPasswordDialog();
				DialogManager.getInstance().showBindDialog(context);
			}
		});
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		userListView.setOnItemClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_two_iv_back");
		userListView = (ListView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_two_username_lv");
		confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_two_tv_confirm");
		adapter = new UserNameAdapter(context, users);
		userListView.setAdapter(adapter);
	}

	private void submit() {
		// 列表中找到选中的用户
		String selectUsername = null;
		// The first entry flagged "1" wins. After any tap exactly one is flagged; if none is,
		// selectUsername stays null and the toast is shown instead.
		for (UserName userName : users) {
			if (userName.getIsSelect().equals("1")) {
				selectUsername = userName.getUsername();
				break;
			}
		}
		if (TextUtils.isEmpty(selectUsername)) {
			ToastUtils.show("(MixSDK)请选择一个用户名");
		} else {
			// The username dialog is closed before the reset dialog opens, and the chosen name and
			// the unchanged code are carried forward.
			DialogManager.getInstance().dismissUserNameDialog();
			DialogManager.getInstance().showResetPasswordDialog(context,
					selectUsername, code);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == backButton.getId()) {
			DialogManager.getInstance().dismissUserNameDialog();
			DialogManager.getInstance().showBindDialog(context);
		} else if (id == confirmButton.getId()) {
			submit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// 列表中只能选中一个用户
		for(int j=0; j<users.size(); j++) {
			if(j == i) {
				users.get(j).setIsSelect("1");
			} else {
				users.get(j).setIsSelect("0");
			}
		}
		adapter.notifyDataSetChanged();
	}

}
