/*
 * Shows a static voucher introduction screen from a named layout, with a title and a back button.
 * The back button returns to the previous child fragment of the hosting Float$TransPluginActivity.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;

public class VoucherIntroductionFragment extends BaseSimpleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_voucher_introduction");
        // findViews must run after rootView is set, so that the title and back views exist.
        findViews();
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitle("代金券介绍");
        return rootView;
    }
}
