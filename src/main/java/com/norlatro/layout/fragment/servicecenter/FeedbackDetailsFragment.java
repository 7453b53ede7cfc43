/*
 * Shows the details of one feedback entry. onCreate reads the feedback id from the arguments, and
 * onCreateView picks the landscape or portrait layout by ApiConstants.screenOrientation, binds the
 * widgets by resource name and starts an asynchronous detail request. When the controller's
 * callback reports result code 1, showDetails fills the text fields, makes the role, service,
 * image and reply sections visible when they have content, and fills the answers list, which the
 * inner adapter shares by reference. onDestroy cancels the pending request and recycles the
 * thumbnail views that showPics added.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.servicecenter.FeedbackDetailControl;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackDetailsFragment extends BaseSimpleFragment {

    /**
     * Argument key for the int feedback id. onCreate reads it with Bundle.getInt, so a missing key
     * yields 0.
     */
    public static final String FEEDBACK_ID_KEY = "FEEDBACK_ID";

    private TextView problemTypeText;
    private TextView showProblemText;
    private LinearLayout picsLayout;
    private LinearLayout problemImageLayout;
    private ImageView problemImageShadow;
    private TextView emailText;
    private TextView serviceNameText;
    private LinearLayout serviceNameLayout;
    private ImageView serviceNameLayoutShadow;
    private TextView roleNameText;
    private LinearLayout roleNameLayout;
    private ImageView roleNameLayoutShadow;
    private LinearLayout replyRecordLayout;
    private ImageView replyRecordLayoutShadow;

    private int feedbackId;
    /**
     * Same list instance that the adapter holds. showDetails changes its contents in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<FeedbackDetailsBean.FeedbackAnswers> answers;
    private FeedbackAnswerAdapter adapter;
    /**
     * Kept so onDestroy can cancel an outstanding request. requestDetails replaces it with a new
     * controller on each call.
     */
    private FeedbackDetailControl controller;

    /**
     * Expects a JSON-like array of strings. Brackets and quotes are stripped and the rest is split
     * on commas, so "[\"a.png\",\"b.png\"]" becomes "a.png,b.png" and then two URLs. An empty or
     * null string hides the image row and its shadow.
     */
    private void showPics(String pics) {
        if (TextUtils.isEmpty(pics)) {
            problemImageLayout.setVisibility(View.GONE);
            problemImageShadow.setVisibility(View.GONE);
        } else {
            final List<String> pics_show = new ArrayList<>();
            pics = pics.replace("[", "").replace("]", "").replace("\"", "");
            if (pics.contains(",")) {
                pics_show.addAll(Arrays.asList(pics.split(",")));
            } else {
                pics_show.add(pics);
            }
            if (pics_show.size() > 0) {
                problemImageLayout.setVisibility(View.VISIBLE);
                problemImageShadow.setVisibility(View.VISIBLE);
                // At most 5 thumbnails are built, but the click handler passes the full pics_show
                // list, so the dialog can still page through every URL.
                int len = pics_show.size() > 5 ? 5 : pics_show.size();//最多显示5张图片
                for (int i = 0; i < len; i++) {
                    // A failure while building one thumbnail is swallowed. Only that image is
                    // skipped and the loop goes on to the next.
                    try {
                        final RoundImageView view = new RoundImageView(getContext());
                        view.setRadius(DensityUtil.dpToPx(getContext(), 5.0F));

                        // Square thumbnail side in pixels. Take the screen width fraction (3/4 in
                        // landscape, 5/6 in portrait), subtract the dp padding, then divide by 5
                        // with integer division. Example, portrait: width 1080, with dpToPx(80)
                        // giving 240, yields 900 - 240 = 660, and 660 / 5 = 132 px. Example,
                        // landscape: width 1920, with 65 dp = 195 px and 100 dp = 300 px, yields
                        // 1440 - 195 - 300 = 945, and 945 / 5 = 189 px.
                        int screenWidth = ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? DensityUtil.getScreenWidth(getContext()) * 3 / 4 : DensityUtil.getScreenWidth(getContext()) * 5 / 6;
                        screenWidth = screenWidth - (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? DensityUtil.dpToPx(getContext(), 65.0F) : 0) - DensityUtil.dpToPx(getContext(), ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 100.0F : 80.0F);
                        screenWidth = screenWidth / 5;

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
                        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 5.0F);
                        view.setLayoutParams(layoutParams);
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().loadImage(pics_show.get(i), view, true);
                        // Final copy of the loop index, so each listener opens the dialog at its
                        // own image.
                        final int index = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogManager.getInstance().showServiceImageDialog(getContext(), index, pics_show);
                            }
                        });
                        // onDestroy casts every child of picsLayout to RoundImageView, so only
                        // RoundImageView instances may be added to this layout.
                        picsLayout.addView(view);
                    } catch (Exception e) {
                    }
                }
            } else {
                problemImageLayout.setVisibility(View.GONE);
                problemImageShadow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the loading view, then loads the details asynchronously through a new
     * FeedbackDetailControl. Result code 1 means resultData is a FeedbackDetailsBean. Any other
     * code shows resultData's text in a toast, or a fixed fallback message when resultData is
     * null.
     */
    private void requestDetails() {
        showLoadingView();
        controller = new FeedbackDetailControl(getContext());
        controller.loadFeedbackDetail(feedbackId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object resultData) {
                // Runs before the branch, so the loading or empty state is cleared on both success
                // and failure.
                hideEmptyLayout();
                if (resultCode == 1) {
                    showDetails((FeedbackDetailsBean) resultData);
                } else {
                    if (resultData != null)
                        ToastUtils.show(resultData.toString());
                    else
                        ToastUtils.show("(MixSDK)反馈详情获取失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Looks up every widget by its string name in rootView, so it must run after onCreateView
     * assigns rootView. Both the landscape and portrait layouts need these names. It also creates
     * the answers list and adapter, which showDetails later uses.
     */
    private void initViews() {
        problemTypeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_problem_type_text");
        showProblemText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_problem_text");
        picsLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_pics_layout");
        problemImageLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_problem_image_layout");
        problemImageShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_problem_image_layout_shadow");
        emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_email");
        serviceNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_service_name");
        serviceNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_service_name_layout");
        serviceNameLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_service_name_layout_shadow");
        roleNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_show_role_name");
        roleNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_role_name_layout");
        roleNameLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_role_name_layout_shadow");
        replyRecordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_reply_record_layout");
        replyRecordLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_reply_record_layout_shadow");
        ListView replyRecordList = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_reply_record_list");
        // Back goes up one child fragment. The cast requires the host activity to be a
        // Float$TransPluginActivity.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitle("反馈详情");
        // The right-hand title action opens the online service page. It pushes a CommonWebFragment
        // with a title, ApiConstants.onlineServiceUrl and a flag that shows a close button.
        setRightText("在线客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment webFragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                bundle.putString("url", ApiConstants.onlineServiceUrl);
                bundle.putBoolean("is_show_close_btn", true);
                webFragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(webFragment);
            }
        });
        answers = new ArrayList<>();
        adapter = new FeedbackAnswerAdapter(answers);
        replyRecordList.setVerticalScrollBarEnabled(false);
        replyRecordList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackId = getArguments().getInt(FEEDBACK_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen once, when the view is created, from the global orientation
        // setting.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_details");
        }
        // Order matters. Base views are found first, then initViews binds the fields and creates
        // the adapter, and only then is the request started whose callback writes to those fields.
        findViews();
        initViews();
        requestDetails();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the controller to cancel its request and drops the reference, so a second onDestroy
        // does not cancel it again.
        if (controller != null) {
            controller.cancelRequest();
            controller = null;
        }
        int len;
        // Recycles each thumbnail that showPics added. The count is read once before the loop.
        if (picsLayout != null) {
            len = picsLayout.getChildCount();
            for (int i = 0; i < len; i++) {
                RoundImageView view = (RoundImageView) picsLayout.getChildAt(i);
                view.recycle();
            }
        }
    }

    /**
     * List adapter for the reply records. It reads the fragment's answers list directly, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private class FeedbackAnswerAdapter extends BaseAdapter {

        private final List<FeedbackDetailsBean.FeedbackAnswers> answers;

        FeedbackAnswerAdapter(List<FeedbackDetailsBean.FeedbackAnswers> answers) {
            this.answers = answers;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return answers == null ? 0 : answers.size();
        }

        @Override
        public FeedbackDetailsBean.FeedbackAnswers getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is available. Its AnswerViewHolder is kept in the
            // view tag, so the widget lookup by name runs only once per inflated row.
            AnswerViewHolder holder;
            if (convertView == null) {
                convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_details");
                holder = new AnswerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder) convertView.getTag();
            }
            FeedbackDetailsBean.FeedbackAnswers answer = getItem(position);
            holder.contentText.setText(answer.getContent());
            holder.timeText.setText(answer.getCreatedTime());
            return convertView;
        }

        /**
         * Holds the three row widgets that are looked up by name in mixsdk_item_feedback_details.
         */
        class AnswerViewHolder {
            TextView titleText;
            TextView contentText;
            TextView timeText;

            AnswerViewHolder(View view) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_title");
                contentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_content");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_record_time");
            }
        }
    }

    /**
     * Fills the detail views from a successful response. The email is passed through
     * Validator.maskEmail before display. The role and service rows are only made visible when
     * their text is non-empty, and nothing here hides them again.
     */
    private void showDetails(FeedbackDetailsBean details) {
        problemTypeText.setText(details.getProblemType());
        showProblemText.setText(details.getFeedbackContent());
        emailText.setText(Validator.maskEmail(details.getFeedbackEmail()));
        if (!TextUtils.isEmpty(details.getFeedbackRoleName())) {
            roleNameLayout.setVisibility(View.VISIBLE);
            roleNameLayoutShadow.setVisibility(View.VISIBLE);
            roleNameText.setText(details.getFeedbackRoleName());
        }
        if (!TextUtils.isEmpty(details.getFeedbackServiceName())) {
            serviceNameLayout.setVisibility(View.VISIBLE);
            serviceNameLayoutShadow.setVisibility(View.VISIBLE);
            serviceNameText.setText(details.getFeedbackServiceName());
        }
        showPics(details.getFeedbackPics());
        // Answers are replaced only when the response has at least one. The list is cleared and
        // refilled in place, then notifyDataSetChanged makes the ListView redraw with the new
        // rows.
        if (details.getFeedbackAnswersList() != null && details.getFeedbackAnswersList().size() > 0) {
            answers.clear();
            answers.addAll(details.getFeedbackAnswersList());
            replyRecordLayout.setVisibility(View.VISIBLE);
            replyRecordLayoutShadow.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
}
