/*
 * Builds the feedback form for the floating plugin activity: a problem-type dropdown, a
 * description with a live character count, email, server and role fields, and a strip of up to
 * five picture tiles. Tapping submit validates the fields. It then uploads the pictures one at a
 * time and sends the form with the collected URLs only after the last upload succeeds. The bitmaps
 * and picPaths lists share the strip's picture order. The helper listener classes in this package
 * reach back into the fragment to add tiles, hold the dropdown and set problemType. After a
 * successful send and its dialog, the inputs are cleared and the page goes back.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.CloudPhotoUploadController;
import com.norlatro.layout.control.servicecenter.FeedbackSubmitControl;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.BitmapUtils;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 说明: 意见反馈
 */
public class FeedbackFragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * Holds the add tile at index 0 followed by picture tiles, at most five children; once five
     * pictures are present the add tile is taken out.
     */
    private LinearLayout picsLayout;

    /**
     * Package-visible so PullBoxItemClickListener can set it; 0 means no type chosen, otherwise it
     * is the dropdown position plus one, 1 to 6.
     */
    int problemType;//问题类型
    private EditText problemEdit;//问题描述
    private EditText emailEdit;
    private EditText serviceNameEdit;
    private EditText roleNameEdit;
    /**
     * Created on the first dropdown tap by PullBoxClickListener and null until then;
     * setUserVisibleHint dismisses it when the fragment is hidden.
     */
    PullBoxLayout pullBoxLayout;


    /**
     * Compressed pictures in strip order; the add tile has no entry, so the size is the number of
     * picture tiles.
     */
    private List<Bitmap> bitmaps;
    /**
     * Filled in bitmaps order by uploadPic; stays null until the first submit that has pictures.
     */
    private List<String> picPaths;//上传服务器的图片路径集合

    private FeedbackSubmitControl submitter;
    private CloudPhotoUploadController uploader;
    private RoundImageView currentImageView;

    /**
     * The first entry is flagged selected for the dropdown's display, but problemType still starts
     * at 0, so submit is refused until a row is actually picked.
     */
    private List<PullBoxInfo> createProblemTypes() {
        List<PullBoxInfo> list = new ArrayList<>();
        list.add(new PullBoxInfo("登录问题", true));
        list.add(new PullBoxInfo("游戏问题", false));
        list.add(new PullBoxInfo("充值问题", false));
        list.add(new PullBoxInfo("账号找回", false));
        list.add(new PullBoxInfo("投诉受理", false));
        list.add(new PullBoxInfo("其 他", false));
        return list;
    }

    // Lets the photo picker callback add a picture from outside this class
    static void appendPicView(FeedbackFragment fragment, String picPath, int size) {
        fragment.addPicView(picPath, size);
    }

    /**
     * Creates one tile of size by size pixels with a 5dp right margin and inserts it. A tile
     * becomes a picture only when the strip already has a child and picPath is non-empty;
     * otherwise it is the add tile that opens the picker, which is what the first call from
     * initViews, with a null path on an empty strip, produces.
     */
    private void addPicView(final String picPath, final int size) {
        final View view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_layout_bitmap");
        currentImageView = (RoundImageView) ReflectResource.getInstance(getContext()).getWidgetView(view,"mixsdk_bitmap");
        currentImageView.setRadius(DensityUtil.dpToPx(getContext(), 5f));
        final ImageView closeView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(view,"mixsdk_close_bitmap");
        // Child count before insertion; a picture tile always sees at least 1 here because the add
        // tile already exists.
        final int index = picsLayout.getChildCount();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 5f);
        currentImageView.setLayoutParams(params);
        view.setLayoutParams(layoutParams);
        if (picsLayout.getChildCount() > 0 && !TextUtils.isEmpty(picPath)) {
            closeView.setVisibility(View.VISIBLE);
            // The file is decoded at full size and passed to compressBitmap with 1024; the result
            // is both shown and kept in bitmaps for upload.
            final Bitmap bitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(picPath),1024);
            bitmaps.add(bitmap);
            currentImageView.setImageBitmap(bitmap);
            currentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picsLayout.removeView(view);
                    // The view is already removed but its bitmap is not, so 4 children with 5
                    // bitmaps means the strip was full with no add tile; a new add tile is then
                    // restored at index 0 by the placement rule below.
                    if (picsLayout.getChildCount() == 4 && bitmaps.size() == 5) addPicView(null, size);//当无满五张时补一张添加
                    // Removing by reference drops exactly this picture's entry, keeping bitmaps
                    // aligned with the remaining tiles.
                    if (index > 0) bitmaps.remove(bitmap);
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
            currentImageView.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_add_feedback_icon"));
            currentImageView.setOnClickListener(new PhotoPickClickListener(this,size));
        }

        // Placement trace: the add tile is first and pictures are appended after it. With the add
        // tile plus four pictures (5 children), a fifth picture removes the add tile at 0 and
        // lands at index 4, leaving five pictures. With 4 children and no path, the add tile
        // returns to the front. Every other case appends.
        if (picsLayout.getChildCount() == 5) {
            picsLayout.removeViewAt(0);
            picsLayout.addView(view, 4);
        } else if (picsLayout.getChildCount() == 4 && TextUtils.isEmpty(picPath)) {
            picsLayout.addView(view, 0);
        } else {
            picsLayout.addView(view, picsLayout.getChildCount());
        }

    }


    private void bindProblemPicker(LinearLayout layout, TextView selectedText, List<PullBoxInfo> items) {
        layout.setOnClickListener(new PullBoxClickListener(this,selectedText,items,layout));
    }

    /**
     * Shows the current length over a fixed 300 after every edit, e.g. 12/300; the count is of the
     * untrimmed text, spaces included.
     */
    private void bindTextCounter(EditText editText, final TextView counter) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(String.format(Locale.getDefault(), "%d/300", s.toString().length()));
            }
        });
    }


    /**
     * Reached only after onClick's checks pass; the progress dialog opened here is closed by
     * submitFeedback's callback or by a failed upload.
     */
    private void uploadImagesThenSubmit() {
        DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
        //判断是否先上传完图片
        if (bitmaps == null || bitmaps.size() <= 0) {
            submitFeedback();
        } else {
            // uploader and picPaths are created together on the first submit with pictures and
            // reused afterwards; clearing drops URLs from an earlier attempt so every picture is
            // uploaded again.
            if (uploader == null) {
                uploader = new CloudPhotoUploadController(getContext());
                picPaths = new ArrayList<>();
            }
            picPaths.clear();
            uploadPic(0);
        }

    }

    /**
     * Uploads sequentially by recursing from each success callback, so URLs arrive in picture
     * order. With three pictures, index 0 succeeds and calls 1, 1 calls 2, and 2 sees size ==
     * index + 1 and submits. Any code other than 1 ends the chain by only closing the dialog, so
     * nothing is sent.
     */
    private void uploadPic(final int index) {
        Bitmap bitmap = bitmaps.get(index);
        uploader.uploadCloudPhoto(bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                if (code == 1) {
                    final String url = (String) obj;
                    picPaths.add(url);
                    if (bitmaps.size() == index + 1) {//图片全部上传完毕
                        //提交意见反馈
                        submitFeedback();
                    } else {
                        uploadPic(index + 1);
                    }
                } else {
                    DialogManager.getInstance().dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Argument order is type, description, picture URLs, server name, role name, email, all text
     * trimmed; the submitter is created once and kept so onDestroy can cancel its request.
     */
    private void submitFeedback() {
        if (submitter == null) submitter = new FeedbackSubmitControl(getContext());
        submitter.submitFeedback(problemType, problemEdit.getText().toString().trim(), picPaths,serviceNameEdit.getText().toString().trim(),
                roleNameEdit.getText().toString().trim(),emailEdit.getText().toString().trim(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                DialogManager.getInstance().dismissProgressDialog();
                if (code == 1) {
                    // Going back and clearing the inputs wait until the service-center dialog
                    // reports back.
                    DialogManager.getInstance().showServiceCenterDialog(getContext(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object obj) {
                            // Going back only happens when the host is Float$TransPluginActivity;
                            // the inputs are cleared either way.
                            if (getActivity() instanceof Float$TransPluginActivity) {
                                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                            }
                            clearInputs();
                        }
                    });
                } else {
                    // obj carries the failure message when present; otherwise a fixed fallback
                    // text is shown.
                    ToastUtils.show(obj != null ? obj.toString() : "(MixSDK)意见反馈失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Called from onCreateView after findViews, so rootView already holds the inflated layout;
     * each widget is found by resource name through ReflectResource.
     */
    public void initViews() {
        LinearLayout selectProblemLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_select_problem");
        TextView problemText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_problem_text");
        problemEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_edit_problem_view");
        picsLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_add_pics_layout");
        TextView problemNumText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_edit_problem_num");
        emailEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_edit_email");
        serviceNameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_edit_service_name");
        roleNameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_edit_role_name");
        TextView onlineServiceText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_online_service");
        TextView submitText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_commit");
        submitText.setOnClickListener(this);
        onlineServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CommonWebFragment();
                Bundle args = new Bundle();
                args.putString("title","在线客服");
                // The web page receives its title, the online service address from ApiConstants
                // and a flag asking for a close button.
                args.putString("url", ApiConstants.onlineServiceUrl);
                args.putBoolean("is_show_close_btn",true);
                fragment.setArguments(args);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                // Leaving through the back button clears only the four text fields; the pictures
                // and the chosen type stay.
                clearInputs();
            }
        });
        setTitle("意见反馈");
        setRightText("反馈记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FeedbackRecordFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        //监听输入框文本变化
        bindTextCounter(problemEdit, problemNumText);
        //选择问题类型
        bindProblemPicker(selectProblemLayout, problemText, createProblemTypes());
        // Must exist before addPicView runs, since a picture tile appends to it.
        bitmaps = new ArrayList<>();
        // Tile size is one fifth of the room left for the strip. In landscape it is three quarters
        // of the screen width minus 65dp and 100dp, and in portrait five sixths of the width minus
        // 80dp. For a 1080px-wide portrait screen where 80dp is 240px, 1080 * 5 / 6 = 900, 900 -
        // 240 = 660, and 660 / 5 = 132px per tile.
        float size = (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? DensityUtil.getScreenWidth(getContext()) * 3 / 4 : DensityUtil.getScreenWidth(getContext()) * 5 / 6)
                - (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? (DensityUtil.dpToPx(getContext(), 65f)) : 0)
                - DensityUtil.dpToPx(getContext(), ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 100f : 80f);
        size /= 5;
        addPicView(null, (int) size);


    }

    @Override
    public void onClick(View v) {
        // Checks stop at the first failure with a toast: a type is chosen, the description is
        // present and longer than 10 characters after trimming (exactly 10 is refused), and the
        // email is present and passes Validator.isEmail.
        if (problemType == 0) {
            ToastUtils.show("(MixSDK)请选择问题类型");
            return;
        }
        if (TextUtils.isEmpty(problemEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入问题描述");
            return;
        }
        if (problemEdit.getText().toString().trim().length() <= 10) {
            ToastUtils.show("(MixSDK)请填写10字以上的问题描述");
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入邮箱");
            return;
        }
        if (!Validator.isEmail(emailEdit.getText().toString().trim())) {
            ToastUtils.show("(MixSDK)请输入正确的邮箱");
            return;
        }
        uploadImagesThenSubmit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape and portrait use separate layouts, and each must contain every widget name
        // looked up in initViews.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_land");
        }else{
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback");
        }
        findViews();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding submit request and drops the submitter.
        if (submitter != null) {
            submitter.cancelRequest();
            submitter = null;
        }
        // currentImageView holds only the most recently created tile, so that tile alone is
        // recycled here.
        if (currentImageView != null) {
            currentImageView.recycle();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An open problem-type dropdown is dismissed whenever the fragment becomes invisible.
        if (!isVisibleToUser) {
            if (pullBoxLayout != null && pullBoxLayout.isShow) {
                pullBoxLayout.dismiss();
            }
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Empties the same fields as clearInputs on first visibility; the picture strip and
        // problem type are left as they are.
        if (roleNameEdit != null) {
            roleNameEdit.setText("");
        }
        if (serviceNameEdit != null) {
            serviceNameEdit.setText("");
        }
        if (problemEdit != null) {
            problemEdit.setText("");
        }
        if (emailEdit != null) {
            emailEdit.setText("");
        }
    }

    /**
     * setText fires the description watcher, so the counter drops to 0/300; bitmaps, tiles and
     * problemType are kept.
     */
    private void clearInputs(){
        if (problemEdit != null) {
            problemEdit.setText("");
        }
        if (emailEdit != null) {
            emailEdit.setText("");
        }
        if (serviceNameEdit != null) {
            serviceNameEdit.setText("");
        }
        if (roleNameEdit != null) {
            roleNameEdit.setText("");
        }
    }
}
