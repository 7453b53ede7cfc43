/*
 * Collects one line of text, optionally checked as an email address, and passes it to a
 * MsgCallBack. The constructor stores the prefill, hint, length limit, type and callback, and
 * setUpContent applies them to the views and wires both buttons to onClick. onClick validates the
 * input, then either reports the text and closes the dialog through DialogManager, or shows a
 * toast and leaves the dialog open.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.Validator;

public class MsgInputDialog extends BaseNothingDialog implements View.OnClickListener {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_EMAIL = 2;
    /**
     * TYPE_TEXT or TYPE_EMAIL; any other value makes the confirm button do nothing once the empty
     * check passes.
     */
    int inputType;
    private TextView confirmButton;
    private EditText inputView;
    private String initialText;
    private String hintText;
    private TextView cancelButton;
    private int maxLength;
    public interface MsgCallBack{
        void msgResult(String text);
    }
    /**
     * Called without a null check, so it must be set for confirm to work on valid input.
     */
    private MsgCallBack callback;
    public MsgInputDialog(Context context, String initialText, String hintText, int maxLength, int inputType, MsgCallBack callBack) {
        super(context);
        this.setCancelable(true);
        this.initialText = initialText;
        this.hintText = hintText;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.callback = callBack;
    }

    @Override
    public View getContentView() {

        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_msg_input");
    }

    @Override
    public void setUpContent() {
        cancelButton = (TextView)ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_tv_no");
        confirmButton = (TextView)ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_tv_yes");
        inputView = (EditText)ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_et_msg_input");
        if(!TextUtils.isEmpty(hintText)){
            inputView.setHint(hintText);
        }
        if(!TextUtils.isEmpty(initialText)) {
             inputView.setText(initialText);
            // Moves the cursor to the end of the prefilled text.
            inputView.setSelection(initialText.length());
        }
        // setFilters replaces any filters from the layout, and because it runs after setText the
        // prefill is not cut to maxLength; for example, a 12-character prefill with maxLength 10
        // stays 12 characters long.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if(cancelButton.getId() == clickId){
            DialogManager.getInstance().dismissMsgInputDialog();
        }else if(confirmButton.getId() == clickId){
            String text = inputView.getText().toString();
            // Empty input is rejected for both types before the type is checked.
            if(TextUtils.isEmpty(text)){
                ToastUtils.show("(MIXSDK)输入内容不能为空！");
                return;
            }
            if(inputType == TYPE_TEXT){
                callback.msgResult(text);
                DialogManager.getInstance().dismissMsgInputDialog();

            }else if (inputType == TYPE_EMAIL){
                if(TextUtils.isEmpty(text)){
                    callback.msgResult("");
                }else if(Validator.isEmail(text)){
                    callback.msgResult(text);
                    DialogManager.getInstance().dismissMsgInputDialog();

                }else{
                    // An invalid email leaves the dialog open so the text can be corrected.
                    ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                }
            }
        }

    }
}
