/*
 * Shows a form where the user types a name for a welfare application, checks the name's length
 * against bounds passed in the fragment arguments, and sends it through RegionNameApplyControl.
 * start packs the arguments into a Bundle and pushes the fragment onto a
 * Float$TransPluginActivity. onCreateView then inflates a landscape or portrait layout and runs
 * findViews, initViews, initData and initListeners in that order, because initData writes into
 * views that initViews looks up. On a submit result the fragment may show a toast, may broadcast a
 * refresh action named after WelfareDetailFragment.RefreshBroadcastReceiver, and may return to the
 * previous child fragment.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.RegionNameApplyControl;
import com.norlatro.layout.database.SessionCache;

public class ApplyServiceNameFragment extends BaseSimpleFragment implements View.OnClickListener {

    private EditText mNameEt;
    private TextView mHintTv;

    private TextView mSubmitTv;

    /**
     * Inclusive bounds on the name length in UTF-16 chars, read from the arguments in initData;
     * the maximum is also enforced while typing through a LengthFilter.
     */
    private int mMinLength;

    private int mMaxLength;

    /**
     * Passed unchanged to submitRegionNameApply, together with the session user name.
     */
    private int mDangWeiId;

    private String mRoleId;

    private String mQuFuName;

    private String mQuFuId;

    /**
     * 提交申请的控制器
     */
    private RegionNameApplyControl mSubmitControl;

    private void initViews() {
        // Views are found by resource name through ReflectResource, so these names must match ids
        // in both layout variants.
        mNameEt = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_et_apply_sname_name");


        mSubmitTv = (TextView) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_tv_apply_submit");

        mHintTv = (TextView) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_tv_apply_sname_hint");
        mHintTv.setTextColor(0xFF6B748F);

        setTitle("申请福利");
    }

    private void initData() {
        // These keys must match the ones written in start.
        mMinLength = getArguments().getInt("KEY_QuFuMingZiShuXiaXian");
        mMaxLength = getArguments().getInt("KEY_QuFuMingZiShuShangXian");
        if (mMaxLength > 0) {

            // Caps typing at mMaxLength chars, so the too-long branch in onClick is normally
            // reached only when no filter was set.
            mNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        }
        // For example, min 2 and max 8 give the range "2-8" in the hint.
        mHintTv.setText("最多申请" + mMinLength + "-" + mMaxLength + "个字");
        mHintTv.setTextColor(0xFF6B748F);
        mHintTv.setVisibility(View.VISIBLE);

        mNameEt.setHint("中文、字母、数字或组合");

        mDangWeiId = getArguments().getInt("KEY_DangWeiID");

        mRoleId = getArguments().getString("KEY_JueSeID");

        mQuFuId = getArguments().getString("KEY_QuFuID");

        mQuFuName = getArguments().getString("KEY_QuFuMing");
    }

    private void initListeners() {
        mSubmitTv.setOnClickListener(this);

        // Back clears the typed name before leaving, just as a successful submit does.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEt.setText("");
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mSubmitTv.getId()) {
            String nameValue = mNameEt.getText().toString();
            if (!TextUtils.isEmpty(nameValue)) {
                System.out.println("name=" + nameValue + "&length=" + nameValue.getBytes().length);
                // String.length counts each Chinese character as one. With min 2 and max 8, "a"
                // shows the too-short message, while "ab" and "中文" go on to submit.
                if (nameValue.length() < mMinLength) {
                    mHintTv.setText("不能少于" + mMinLength + "个字");
                    mHintTv.setTextColor(0xFFFF7474);
                    mHintTv.setVisibility(View.VISIBLE);
                }else if (nameValue.length() > mMaxLength) {
                    mHintTv.setText("不能大于" + mMaxLength + "个字");
                    mHintTv.setTextColor(0xFFFF7474);
                    mHintTv.setVisibility(View.VISIBLE);
                }else {

                    mHintTv.setVisibility(View.INVISIBLE);
                    // Submit stays disabled while a request is pending so it cannot be sent twice;
                    // it is re-enabled at the end of the callback for every state.
                    mSubmitTv.setEnabled(false);
                    showLoadingView();

                    // Created on the first valid submit and reused for later ones; onDestroy
                    // cancels its task.
                    if (mSubmitControl == null) {
                        mSubmitControl = new RegionNameApplyControl(getContext());
                    }

                    mSubmitControl.submitRegionNameApply(new ActionCallBack() {
                        @Override
                        public void onActionResult(int state, Object values) {

                            // State 1 broadcasts the refresh action without extras, clears the
                            // input and goes back.
                            if (state == 1) {
                                ToastUtils.show("(MixSDK)提交成功");
                                Intent receiverIntent = new Intent();
                                // The refresh action is sent through the application context, so
                                // it reaches a receiver registered for it anywhere in the app.
                                receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                getContext().getApplicationContext().sendBroadcast(receiverIntent);
                                mNameEt.setText("");
                                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();

                            } else if (state == 2) {

                                // State 2 carries a FailPublicBean. Code "1" adds
                                // continue_return=100 to the broadcast, code "2" sends it without
                                // extras, and both go back. Any other code only shows the message,
                                // and the fragment stays open.
                                FailPublicBean failPublicBean = (FailPublicBean) values;

                                if (failPublicBean != null && "1".equals(failPublicBean.getCode())) {

                                    ToastUtils.show(failPublicBean.getMsg());

                                    Intent receiverIntent = new Intent();
                                    receiverIntent.putExtra("continue_return", "100");

                                    receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(receiverIntent);

                                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();

                                }else if (failPublicBean != null && "2".equals(failPublicBean.getCode())) {

                                    ToastUtils.show(failPublicBean.getMsg());

                                    Intent receiverIntent = new Intent();
                                    receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(receiverIntent);

                                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();

                                }else if (failPublicBean != null) {

                                    ToastUtils.show(failPublicBean.getMsg());
                                }

                            }

                            // Runs for every state, including states other than 1 and 2 and a null
                            // bean.
                            hideEmptyLayout();
                            mSubmitTv.setEnabled(true);

                        }
                    }, mRoleId, SessionCache.getInstance().getUserName(), nameValue, mDangWeiId, mQuFuId);
                }
            }else {
                // An empty name never reaches the length checks or the controller.
                mHintTv.setText("区服名不能为空");
                mHintTv.setTextColor(0xFFFF7474);
                mHintTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 计算区服名字的长度，半角算一个长度，全角算两个长度
     */
    private int measureNameWidth(String realName) {
        // Relies on the default charset. Under UTF-8 a CJK char is 3 bytes, so (bytes - chars) / 2
        // counts them. For "ab中": byteLen 5, charLen 3, size 1, result (3-1)+2 = 4.
        int byteLen = realName.getBytes().length;
        int charLen = realName.length();
        int size = (byteLen - charLen) / 2;
        return (charLen - size) + (size * 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Picks the layout from the global orientation setting; both layouts must contain the
        // widgets named in initViews.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name_land");
        } else  {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name");
        }

        findViews();
        initViews();
        initData();
        initListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubmitControl != null) {
            // Stops any pending submit task when the fragment is destroyed.
            mSubmitControl.cancelTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * maxLength comes before minLength in the parameter list, but each is stored under its own
     * key, so callers must pass them in this order.
     */
    public static void start(Float$TransPluginActivity activity, int maxLength, int minLength, int DangWeiID, String RoleId, String QuFuMing, String QuFuId) {
        Fragment fragment = new ApplyServiceNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_QuFuMingZiShuXiaXian", minLength);
        bundle.putInt("KEY_QuFuMingZiShuShangXian", maxLength);
        bundle.putInt("KEY_DangWeiID", DangWeiID);
        bundle.putString("KEY_JueSeID", RoleId);
        bundle.putString("KEY_QuFuID", QuFuId);
        bundle.putString("KEY_QuFuMing", QuFuMing);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }
}
