/*
 * Shows and edits the signed-in user's profile: nickname, birthday, email, address and avatar.
 * onCreateView inflates a landscape or portrait layout and then runs findViews, initViews,
 * initListeners and initData in that order. That order matters because initListeners builds
 * loadCallback before initData passes it to the info loader. Changes from input dialogs, the date
 * and address pickers and the avatar upload all collect in one shared UserMsgEditInfo. The commit
 * button sends that object through UpdateUserInfoController, and saveCallback writes birthday and
 * nickname back into SessionCache.
 */
package com.norlatro.layout.fragment.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.CloudPhotoUploadController;
import com.norlatro.layout.control.UpdateUserInfoController;
import com.norlatro.layout.control.UserOtherInfoController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DataTimeSelectUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.CircleImageView;
import com.taltevia.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import java.util.ArrayList;

/**
 * Listens for clicks on the profile rows and the commit button through a single onClick that
 * dispatches by comparing view ids.
 */
public class PersonalMsgEditFragment extends BaseSimpleFragment implements View.OnClickListener {
	/** 头像图标 */
	ImageView headIcon;
	/** 上传头像区域item */
	RelativeLayout headItemLayout;
	/** 上传昵称区域item */
	RelativeLayout nicknameItemLayout;
	/** 上传生日区域item */
	RelativeLayout birthdayItemLayout;
	/** 上传邮箱区域item */
	RelativeLayout emailItemLayout;
	/** 上传地址区域item */
	RelativeLayout addressItemLayout;

	/** 头像显示框 */
	CircleImageView avatarView;
	/** 昵称文本显示框 */
	TextView nicknameText;
	/** 生日文本显示框 */
	TextView birthdayText;
	/** 邮箱文本显示框 */
	TextView emailText;
	/** 地址文本显示框 */
	TextView addressText;

	/**
	 * Second nickname input, read on commit; a non-empty value here overrides whatever the
	 * nickname dialog stored in editInfo.
	 */
	EditText nicknameEdit;
	/**
	 * Shows a masked copy of the loaded email and is emptied when it gains focus, so only a value
	 * typed fresh is validated and sent on commit.
	 */
	EditText emailEdit;
	/** 提交按钮 */
	Button   commitButton;
	/**
	 * Loads the remote avatar URL into avatarView once user info arrives.
	 */
	private ImageLoader imageLoader;
	/** 生日默认值 */
	private String       birthday = "1991-4-5";
	/**
	 * Serves both the birthday picker and the address picker; it is created in initData and
	 * released in onDestroy.
	 */
	DataTimeSelectUtil dateSelector;

	/** 头像图片对象 */
	Bitmap         avatarBitmap;
	/**
	 * Holds at most one avatar upload at a time; a new picture cancels and replaces any upload
	 * still running.
	 */
	CloudPhotoUploadController avatarUploader;
	/** 用户信息对象 */
	UserInfo          userInfo;
	/** 用户更多信息读取控制器 */
	UserOtherInfoController userInfoLoader;
	/** 用户更多信息保存控制器 */
	UpdateUserInfoController   userInfoSaver;
	/** 用户更多信息对象 */
	UserOtherInfo otherInfo;

	/** 用户编辑信息 */
	UserMsgEditInfo editInfo;

	/** 手机图片源方式 :1:相机拍照 2:相册选择照片 */
	private int photoSource = 2;


	/**
	 * Chooses the layout by the global screen orientation, so one fragment class serves both the
	 * landscape and portrait layouts.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (ApiConstants.screenOrientation
                ==
                ScreenType.SCREEN_LAND) {
			rootView = ReflectResource.getInstance(getContext())
									  .getLayoutView("mixsdk_fragment_personal_msg_edit_land");
		} else {
			rootView = ReflectResource.getInstance(getContext())
									  .getLayoutView("mixsdk_fragment_personal_msg_edit");
		}
		// Requested with the LIFO type, so the most recently queued image request is taken first.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		findViews();
		initViews();
		initListeners();
		initData();
		return rootView;
	}


	/**
	 * Frees what this fragment owns: the decoded avatar bitmap and any pending load or save
	 * request. dateSelector and avatarView are used without null checks, so this relies on
	 * onCreateView having run.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bitmap may already have been recycled by loadAvatarFile, and recycling it twice is
		// avoided by the isRecycled check.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		if (userInfoLoader != null) {
			userInfoLoader.cancelRequest();
		}
		if (userInfoSaver != null) {
			userInfoSaver.cancelRequest();
		}
		dateSelector.release();
		avatarView.recycle();
	}

	/**
	 * Empties both input boxes the first time the fragment becomes visible, leaving the profile
	 * values shown in the TextViews.
	 */
	@Override
	public void onFirstVisible() {
		super.onFirstVisible();
		if (emailEdit != null) {
			emailEdit.setText("");
		}
		if (nicknameEdit != null) {
			nicknameEdit.setText("");
		}
	}

	/**
	 * 加载采集的图片文件
	 */
	private void loadAvatarFile(String imagePath) {
		Logger.i("imagePath=" + imagePath);
		// Releases the previous avatar before decoding the new one, so only one full bitmap is
		// held at a time.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		avatarBitmap = null;

		// Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and
		// outHeight, and the second pass decodes pixels at the sample size computed from them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 不申请内存 只获取bitmap宽高参数
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The screen size is the target, so a large photo is shrunk to roughly screen resolution
		// before upload.
		DisplayMetrics screen = getResources().getDisplayMetrics();
		options.inSampleSize = calculateInSampleSize(options, screen.widthPixels, screen.heightPixels);
		options.inJustDecodeBounds = false;
		avatarBitmap = BitmapFactory.decodeFile(imagePath, options);
		avatarView.setImageBitmap(avatarBitmap);
		// 开始上传文件
		if (avatarUploader != null) {
			// Cancels a still-running upload so its callback cannot overwrite editInfo's image
			// with an older picture.
			avatarUploader.cancelRequest();
			avatarUploader = null;
		}
		// The loading message is cleared by uploadCallback through hideEmptyLayout.
		showLoadingMessage("加载图片");
		avatarUploader = new CloudPhotoUploadController(getContext());
		avatarUploader.uploadCloudPhoto(avatarBitmap, uploadCallback);
	}

	/**
	 * Returns the ratio of the image's longer side to the matching screen side, or 1 when the
	 * image already fits. Example: a 4000x3000 photo on a 1080x1920 screen exceeds the height, and
	 * width is larger than height, so the result is 4000/1080 = 3.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// An image no larger than the screen in either dimension keeps sample size 1 and is
		// decoded at full size.
		if (height > reqHeight || width > reqWidth){
			if (width > height){
				inSampleSize = width / reqWidth;
			}else{
				inSampleSize = height / reqHeight;
			}
		}
		return inSampleSize;
	}

	/**
	 * Stores the source first because the permission prompt answers asynchronously, and
	 * launchPhotoPicker reads photoSource only when the callback fires.
	 */
	private void selectPhotoSource(int type) {
		photoSource = type;
		// Runtime permission is requested only on API 23 and above when the app also targets API
		// 23 or higher; otherwise the picker opens directly.
		if (Build.VERSION.SDK_INT >= 23 &&
			getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ActionCallBack() {
				@Override
				public void onActionResult(int resultCode, Object obj) {
					// Only result code 1 opens the picker; any other answer ends the flow without
					// launching anything.
					if (1 == resultCode) {
						launchPhotoPicker();
					}
				}
			});
		} else {
			launchPhotoPicker();
		}
	}

	/**
	 * Starts the camera with request code 1000 or the album with request code 120;
	 * onActivityResult matches on these same codes.
	 */
	private void launchPhotoPicker() {
		if (photoSource == 1) {
			// 调用相机拍照
			Intent intent = new Intent(getContext(), Camera2$PortPluginActivity.class);
			startActivityForResult(intent, 1000);
		} else {
			// 相册选择照片
			Intent intent = new Intent(getContext(), PhotoAlbum$PortPluginActivity.class);
			// Asks the album for single selection, which makes it reply with result code 2000 and
			// one path.
			intent.putExtra("request_pa_issingle_select", true);
			intent.putExtra("request_pa_select_list_num", 6);
			startActivityForResult(intent, 120);
		}
	}

	/**
	 * Result 2000 carries a single image path under extra_result_items and leads to decode and
	 * upload. Result 2002 from the album carries a path list, which is only logged. The matched
	 * branches read data without a null check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 2000) {
			String imagePath = data.getStringExtra("extra_result_items");
			loadAvatarFile(imagePath);
		} else if (requestCode == 120 && resultCode == 2000) {
			String imagePath = data.getStringExtra("extra_result_items");
			loadAvatarFile(imagePath);
		} else if (requestCode == 120 && resultCode == 2002) {
			ArrayList<String> imagePathList = (ArrayList<String>) data.getSerializableExtra("extra_result_items_array");
			for (String imagePath : imagePathList) {
				System.out.println("imagePathList=" + imagePath);
			}
		}
	}

	/**
	 * Each branch matches one clickable view's id; only the rows registered in initListeners and
	 * the commit button reach this method.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (headItemLayout.getId() == id) {
			DeviceUtils.animateClick(getContext(), headItemLayout);
			// 文件获取方式
			DialogManager.getInstance()
						 .showPhotoDialog(getContext(), new GetPhotoDialog.SelectPhoto() {

							 @Override
							 public void openCamera() {
								 selectPhotoSource(1);
							 }

							 @Override
							 public void openPhotoAlbum() {
								 selectPhotoSource(2);
							 }
						 });
		}
		else if (nicknameItemLayout.getId() == id) {
			// 昵称编辑
			String nickname = nicknameText.getText()
										  .toString();
			// A nickname text equal to the hint string is treated as empty, so the dialog opens
			// blank instead of prefilled with the hint.
			if (ReflectResource.getInstance(getContext())
							   .getString("lable_input_hint_nickname")
							   .equals(nickname)) {
				nickname = "";
			}
			// The dialog result updates both the visible text and editInfo, but nothing is sent
			// until commit.
			DialogManager.getInstance()
						 .showMsgInputDialog(getContext(), nickname, "请输入您的昵称！", 15, 1, new MsgInputDialog.MsgCallBack() {

							 @Override
							 public void msgResult(String msg) {
								 nicknameText.setText(msg);
								 editInfo.setNickname(msg);
							 }
						 });
		}
		else if (birthdayItemLayout.getId() == id) {
			// 生日日期设置
			DeviceUtils.animateClick(getContext(), birthdayItemLayout);
			// 选择日期
			String birthdayEdit = birthdayText.getText()
											  .toString();
			// Only text with three dash-separated parts, such as 1995-12-01, replaces the picker's
			// start date. Otherwise the picker opens at the last stored birthday, which starts as
			// 1991-4-5.
			if (birthdayEdit.split("-").length == 3) {
				birthday = birthdayEdit;
			}
			dateSelector.showTimePicker(birthday);
		}
		else if (emailItemLayout.getId() == id) {
			// 邮件地址内容编辑
			showLoadingView();
			String email = emailText.getText()
									.toString();
			// Like the nickname row, an email text equal to its hint counts as empty before the
			// dialog opens.
			if (ReflectResource.getInstance(getContext())
							   .getString("lable_input_hint_email")
							   .equals(email)) {
				email = "";
			}
			DialogManager.getInstance()
						 .showMsgInputDialog(getContext(), email, "请输入您的邮箱！", 50, 2, new MsgInputDialog.MsgCallBack() {

							 @Override
							 public void msgResult(String msg) {
								 emailText.setText(msg);
								 editInfo.setEmail(msg);
							 }
						 });
		}
		else if (addressItemLayout.getId() == id) {
			// 现居地址三级联动地址选择界面
			DeviceUtils.animateClick(getContext(), addressItemLayout);
			// The picked address comes back through selectAddress in initData.
			dateSelector.showAddressPicker();
		}
		else if (commitButton.getId() == id) {
			// 点击提交按钮保存个人资料更新
			DeviceUtils.animateClick(getContext(), commitButton);
			// Empty input boxes leave editInfo unchanged, so values set earlier through dialogs,
			// pickers or the load still go out.
			String nickname = nicknameEdit.getText()
										  .toString();
			if (!TextUtils.isEmpty(nickname)) {
				editInfo.setNickname(nickname);
			}
			String useremail = emailEdit.getText()
										.toString();
			if (!TextUtils.isEmpty(useremail)) {
				// An invalid email shows a toast and returns before any request is made; editInfo
				// keeps its earlier values.
				if (!Validator.isEmail(useremail)) {
					ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
					return;
				}
				editInfo.setEmail(useremail);
			}
			// Cancels a save still in flight so only the latest editInfo is submitted.
			if (userInfoSaver != null) {
				userInfoSaver.cancelRequest();
				userInfoSaver = null;
			}
			// saveCallback hides this loading view whatever the result.
			showLoadingView();
			userInfoSaver = new UpdateUserInfoController(getContext());
			userInfoSaver.updateUserInfo(editInfo, saveCallback);
		}
	}


	/**
	 * 初始化视图默认值数据
	 */
	private void initViews() {
		// Looks up every view by resource name through ReflectResource instead of generated ids,
		// so each name must exist in both the landscape and portrait layouts.
		headIcon =
				(ImageView) ReflectResource.getInstance(getContext())
										   .getWidgetView(rootView, "mixsdk_listitem_left_icon_head");
		headItemLayout =
				(RelativeLayout) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView, "mixsdk_rlay_item_head");
		nicknameItemLayout =
				(RelativeLayout) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView, "mixsdk_rlay_item_nickname");
		birthdayItemLayout =
				(RelativeLayout) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView, "mixsdk_rlay_item_birthday");
		emailItemLayout =
				(RelativeLayout) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView, "mixsdk_rlay_item_email");
		addressItemLayout =
				(RelativeLayout) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView, "mixsdk_rlay_item_address");
		avatarView = (CircleImageView) ReflectResource.getInstance(getContext())
													  .getWidgetView(rootView,
																	 "mixsdk_iv_head");
		nicknameText = (TextView) ReflectResource.getInstance(getContext())
												 .getWidgetView(rootView,
																"mixsdk_tv_nickname");
		birthdayText = (TextView) ReflectResource.getInstance(getContext())
												 .getWidgetView(rootView,
																"mixsdk_tv_birthday");
		emailText = (TextView) ReflectResource.getInstance(getContext())
											  .getWidgetView(rootView, "mixsdk_tv_email");
		addressText = (TextView) ReflectResource.getInstance(getContext())
												.getWidgetView(rootView, "mixsdk_tv_address");

		nicknameEdit = (EditText) ReflectResource.getInstance(getContext())
												 .getWidgetView(rootView,
																"mixsdk_et_nickname");
		emailEdit = (EditText) ReflectResource.getInstance(getContext())
											  .getWidgetView(rootView, "mixsdk_et_email");
		commitButton = (Button) ReflectResource.getInstance(getContext())
											   .getWidgetView(rootView,
															  "mixsdk_btn_commit");
		// Hints come from resource strings; onClick compares row text against these same strings.
		nicknameText.setHint(ReflectResource.getInstance(getContext())
											.getString("lable_input_hint_nickname"));
		birthdayText.setHint(ReflectResource.getInstance(getContext())
											.getString("lable_input_hint_birthday"));
		emailText.setHint(ReflectResource.getInstance(getContext())
										 .getString("lable_input_hint_email"));
		addressText.setHint(ReflectResource.getInstance(getContext())
										   .getString("lable_input_hint_address"));
		// The back arrow returns to the previous child fragment of the hosting
		// Float$TransPluginActivity, which the cast requires to be the host.
		setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});
		setTitle("个人信息");
		// 不使用全屏输入界面
		nicknameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// IME_FLAG_NO_EXTRACT_UI keeps the soft keyboard from switching to full-screen edit mode,
		// which matters most in the landscape layout.
		emailEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/**
	 * Built in initListeners and handed to the controllers, so they must exist before initData
	 * starts the load.
	 */
	ActionCallBack loadCallback;
	ActionCallBack saveCallback;
	ActionCallBack uploadCallback;

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		// Only these three rows and the button get this listener.
		headItemLayout.setOnClickListener(this);
		birthdayItemLayout.setOnClickListener(this);
		addressItemLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// 加载获取到用户信息回调用户页面显示
		loadCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object obj) {
				// Every load result clears the loading view that initData showed.
				hideEmptyLayout();
				if (resultCode == 1) {
					userInfo = SessionCache.getUserInfo();
					otherInfo = (UserOtherInfo) obj;
					if (userInfo == null) {
						return;
					}
					// A null nickname falls back to the account user name; an empty nickname is
					// shown as is.
					nicknameText.setText(userInfo.getNikeName()!=null?userInfo.getNikeName():userInfo.getUserName());
					nicknameEdit.setText(userInfo.getNikeName()!=null?userInfo.getNikeName():userInfo.getUserName());
					// A birthday is accepted only in three-part dash form and is then copied into
					// editInfo, so a later commit resends it unchanged.
					if (!TextUtils.isEmpty(userInfo.getBirthday()) && userInfo.getBirthday()
																			  .split("-").length == 3) {
						birthday = userInfo.getBirthday();
						birthdayText.setText(userInfo.getBirthday());
						editInfo.setBirthday(birthday);
					}
					// The full email goes into the TextView while the edit box gets the masked
					// form.
					if (!TextUtils.isEmpty(otherInfo.getOther_email())) {
						String email = otherInfo.getOther_email();
						if (email != null) {
							emailText.setText(otherInfo.getOther_email());
							emailEdit.setText(Validator.maskEmail(email));
						} else {
							emailText.setText("");
							emailEdit.setText("");
						}
					}
					if (!TextUtils.isEmpty(otherInfo.getOther_address())) {
						addressText.setText(otherInfo.getOther_address());
						editInfo.setAddress(otherInfo.getOther_address());
					}
					// Only http or https avatar URLs are loaded and copied into editInfo; any
					// other value shows the default head drawable and leaves editInfo's image
					// unset.
					if (userInfo.getAvatarPicture() != null &&(userInfo.getAvatarPicture()
																			.startsWith("http://") || userInfo.getAvatarPicture()
																											  .startsWith("https://"))) {
							imageLoader.loadImage(userInfo.getAvatarPicture(), avatarView, true, ReflectResource.getInstance(getContext())
							.getDrawable("mixsdk_ic_default_head"), 1);
						editInfo.setImage(userInfo.getAvatarPicture());
					}else{
						avatarView.setImageDrawable(ReflectResource.getInstance(getContext())
								.getDrawable("mixsdk_ic_default_head"));
					}
				} else {
					// A failed load closes the screen instead of leaving it editable with no data.
					ToastUtils.show("(MIXSDK)个人信息加载失败，返回再试一次！");
					((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
				}
			}
		};
		// 保存用户信息回调处理
		saveCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object obj) {
				hideEmptyLayout();
				if (resultCode == 1) {
					// 修改保存成功，更新用户信息对象。
					userInfo.setBirthday(editInfo.getBirthday());
					// Only birthday and nickname are written back to the cached UserInfo; email,
					// address and image changes live only on the server side.
					userInfo.setNikeName(editInfo.getNickname());
					SessionCache.setUserInfo(userInfo);
					ToastUtils.show("(MIXSDK)保存成功");
					// Result code 17 tells the host activity that the profile changed before this
					// fragment is popped.
					getActivity().setResult(17);
					((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
				}
			}
		};
		uploadCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object obj) {
				// Success stores the uploaded image URL in editInfo, so the new avatar is saved
				// only when the user later commits.
				hideEmptyLayout();
				if (resultCode == 1 ) {
					String imageUrl = (String) obj;
					editInfo.setImage(imageUrl);
				}
			}
		};
		// 邮箱输入框获得焦点时清空内容
		emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing on focus removes the masked email, so the user retypes a full address
				// instead of submitting the masked one.
				if (hasFocus) {
					System.out.println("此处为得到焦点时的处理内容");
					emailEdit.setText("");
				} else {
					System.out.println("此处为失去焦点时的处理内容");
				}
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// startLoading is called when the selector is created, ahead of any picker use.
		dateSelector = new DataTimeSelectUtil(getContext());
		dateSelector.startLoading();
		// Picker results go straight into editInfo, and the chosen time also becomes the next
		// picker start date.
		dateSelector.setCallback(new DataTimeSelectUtil.SelectCallback() {
			@Override
			public void selectTime(String time) {
				birthday = time;
				birthdayText.setText(time);
				editInfo.setBirthday(time);
			}

			@Override
			public void selectAddress(String address) {
				addressText.setText(address);
				editInfo.setAddress(address);
			}
		});
		// Recreated on each initData, which discards edits from any earlier view.
		editInfo = new UserMsgEditInfo();
		// Drops any earlier load request so a stale response cannot fill the new views.
		if (userInfoLoader != null) {
			userInfoLoader.cancelRequest();
			userInfoLoader = null;
		}
		// loadCallback hides this loading view whatever the result.
		showLoadingView();
		userInfoLoader = new UserOtherInfoController(getContext());
		userInfoLoader.loadUserOtherInfo(loadCallback);
	}
}
