/*
 * A LinearLayout that acts as one text editor spread over up to six TextView children, one
 * character per box. onLayout collects the children into mListCode. A tap toggles the soft
 * keyboard. The input method then talks to the MyInputConnection returned by
 * onCreateInputConnection: its commitText fills the first empty boxes in order, and its
 * sendKeyEvent handles digit, delete and enter keys. getText joins the boxes, and like the input
 * paths it relies on mListCode, which exists only after the first layout pass.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * <p>说明: 输入密码键盘布局. 点击通过{@link android.view.inputmethod.InputMethodManager#toggleSoftInput(int, int)}
 * 这个方法弹出软键盘,这里的View必须重写{@link #onCreateInputConnection(EditorInfo)}方法,并返回正确的InputConnection<br/>
 * 我的理解是,这个控件和输入法服务进行绑定,通过InputMethodManager可以相互访问.
 */


public class InputPasswdCodeLayout extends LinearLayout {
    
    /**
     * Boxes in child order, rebuilt on every layout pass. Holds at most six entries and stays null
     * until onLayout first runs.
     */
    private ArrayList<TextView> mListCode;

    public InputPasswdCodeLayout(Context context) {
        super(context);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Concatenates the box texts in order. Boxes "1", "2" and four empty ones give "12".
     */
    public String getText() {
        String code = "";
        for (int i = 0; i < mListCode.size(); i++) {
           code += mListCode.get(i).getText().toString();
        }
        return code;
        
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reporting itself as a text editor lets the input method framework treat this layout as a
     * target for a soft keyboard.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * 这里返回的{@link InputConnection},就是和输入法真正进行操作的对象,类似一个单纯的输入法是无法和EditText进行互相沟通的,
     * InputConnection实现类里面有{@link InputConnection#deleteSurroundingText},{@link InputConnection#finishComposingText()},{@link InputConnection#commitText}等方法
     * 可以直接和输入法进行交流,或者是在{@link InputConnection#sendKeyEvent}方法里面自然是接收到了相关的按键事件,
     * InputConnection里面的方法参数既有复杂类型的,也有通过KeyCode来简单判断的.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // NO_EXTRACT_UI keeps the keyboard from opening its full-screen edit field in landscape.
        // The phone class asks for a dial-pad style keyboard.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType = InputType.TYPE_CLASS_PHONE;
        // false makes BaseInputConnection a minimal, non-full editor. Text reaches the boxes only
        // through the overrides below.
        return new MyInputConnection(this, false);
    }

    /**
     * Routes input method callbacks to the boxes. Composing and surrounding-text deletion are
     * accepted and ignored, committed text fills boxes, and key events handle digits, delete and
     * enter.
     */
    class MyInputConnection extends BaseInputConnection {

        public MyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        /**
         * The boxes keep no composing region, so there is nothing to finish.
         */
        @Override
        public boolean finishComposingText() {//结束通信
            return true;
        }

        /**
         * Reports success but removes nothing. Boxes are cleared only by the KEYCODE_DEL branch of
         * sendKeyEvent.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {//删除长度
            return true;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {//提交数据
            // Null or empty commits are accepted as no-ops.
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            // Spaces are stripped, then the text is cut to the box count. With six boxes, "12 34
            // 567" becomes "1234567" and then "123456".
            String trim = text.toString().replace(" ", "");
            if (trim.length() > mListCode.size()){
                trim = trim.substring(0, mListCode.size());
            }
            // Each character goes into the first box still empty, so with boxes "1", "", "" and
            // text "23" the result is "1", "2", "3". When every box is full the inner loop finds
            // none and that character is dropped.
            for (int j = 0; j < trim.length(); j++) {
                for (int i = 0; i < mListCode.size(); i++) {
                    if (TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                        mListCode.get(i).setText(String.valueOf(trim.charAt(j)));
                        break;
                    }
                }
            }
            // Requests a redraw after box texts changed; postInvalidate may be called from any
            // thread.
            InputPasswdCodeLayout.this.postInvalidate();
            return true;
        }

        /**
         * 发送按键事件
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Log.d("tag", "sendKeyEvent");
            // Only ACTION_DOWN acts, so each key press counts once and its ACTION_UP changes
            // nothing.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {//回删
                        // Scans from the last box backwards and clears the first non-empty one,
                        // removing the most recent digit. If no box holds text, nothing happens.
                        for (int i = mListCode.size() - 1; i >= 0; i--) {
                            if (!TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                                mListCode.get(i).setText("");
                                break;
                            }
                        }
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // KEYCODE_7 minus KEYCODE_0 gives 7, and commitText places it in the next
                        // empty box.
                        commitText(String.valueOf(keyCode - KeyEvent.KEYCODE_0), 1);
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                        // Enter closes the soft keyboard for this view's window.
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);//隐藏软键盘
                    }
                    break;
            }

            InputPasswdCodeLayout.this.postInvalidate();
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds mListCode from the first six children on every layout pass, giving each the
        // phone input type. getChildAt returns null past the last child, so fewer children give a
        // shorter list. A child that is not a TextView throws ClassCastException, which is caught
        // and logged, and the list keeps only the boxes added before it.
        super.onLayout(changed, left, top, right, bottom);
        try {
            mListCode = new ArrayList<>();
            TextView v1 = (TextView) getChildAt(0);
            if (v1 != null) {
                v1.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v1);
            }
            TextView v2 = (TextView) getChildAt(1);
            if (v2 != null) {
                v2.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v2);
            }
            TextView v3 = (TextView) getChildAt(2);
            if (v3 != null) {
                v3.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v3);
            }
            TextView v4 = (TextView) getChildAt(3);
            if (v4 != null) {
                v4.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v4);
            }
            TextView v5 = (TextView) getChildAt(4);
            if (v5 != null) {
                v5.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v5);
            }
            TextView v6 = (TextView) getChildAt(5);
            if (v6 != null) {
                v6.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(v6);
            }

        } catch (Exception e) {
            Log.e("InputPasswdCodeLayout", "init fali：子控件异常");
        }
    }

    /**
     * 重写触摸事件,点击的时候通过{@link android.view.inputmethod.InputMethodManager#toggleSoftInput(int, int)}这个方法
     * 弹出软键盘,并把当前视图绑定到一个默认输入法应用上
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press toggles the soft keyboard, so a tap while it is showing hides it. The event
        // is still passed on to LinearLayout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
