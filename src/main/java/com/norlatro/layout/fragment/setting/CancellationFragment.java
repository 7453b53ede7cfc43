/*
 * Screen with a single confirm button that withdraws a pending account-cancellation request. The
 * button opens a two-button confirmation dialog. Confirming dismisses the dialog and calls
 * AccountCancelStatusController.queryCancelStatus behind a progress dialog. The result then
 * decides between popping back with a success toast and showing an error toast.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.AccountCancelStatusController;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.DialogManager;

@Deprecated
public class CancellationFragment extends BaseSimpleFragment {

    /**
     * Result code 1 pops back to the previous screen and then shows the success toast. Otherwise a
     * String in data is shown as is, and any other data, including null, gets a generic retry
     * message.
     */
    private void cancelAccount() {
        DialogManager.getInstance().showProgressDialog(getContext(), "正在撤销...");

        new AccountCancelStatusController(getContext()).queryCancelStatus(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                if (resultCode == 1) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show("(MixSDK)注销申请已撤销");
                } else if (data != null && data instanceof String) {
                    ToastUtils.show(String.valueOf(data));
                } else {
                    ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                }
            }
        });
    }

    private void initViews() {
        // The title means "Cancel account", while the dialog text asks whether to withdraw the
        // cancellation request.
        setTitle("注销账号");
        TextView confirmButton = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_cancellation_confirm");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder so the dialog's own button listeners can dismiss it
                final ConfirmDialog[] confirmDialog = {null};
                // The cancel button only closes the dialog. The confirm button closes it first and
                // then starts the withdrawal, so the dialog is gone before the progress dialog
                // appears.
                confirmDialog[0] = new ConfirmDialog(getContext(), "提示",
                        "确定撤回注销申请吗", "取消",
                        "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog[0].dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog[0].dismiss();
                        cancelAccount();
                    }
                });
                confirmDialog[0].show();

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the landscape or portrait layout; rootView must be set before findViews and
        // initViews read widgets from it.
        if(ApiConstants.screenOrientation==ScreenType.SCREEN_LAND){
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing_land");
        }
        else{
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing");
        }
        findViews();
        initViews();
        return rootView;
    }


}
