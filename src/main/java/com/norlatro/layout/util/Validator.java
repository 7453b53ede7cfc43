package com.norlatro.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 输入校验、脱敏与网络状态
 */
public class Validator {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 邮箱格式，也认脱敏后的邮箱（见 maskEmail：ab****@qq.com）
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches("^([\\w.+-]+|[\\w.+-]{1,2}\\*{4})@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 是否含有非空白字符
     */
    public static boolean hasNonSpaceText(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isNotBlank(String text) { return hasNonSpaceText(text); }

    /**
     * 校验账号，通过返回 ""，否则返回提示语
     */
    public static String validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "(MixSDK)请输入账号";
        }
        if (!Pattern.matches("^[A-Za-z0-9]{6,20}$", account)) {
            return "(MixSDK)账号请输入6-20位数字、字母或组合";
        }
        return "";
    }

    /**
     * 校验密码，通过返回 ""，否则返回提示语
     */
    public static String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "(MixSDK)请输入密码";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "(MixSDK)密码请输入6-20位数字、字母、字符或组合";
        }
        return "";
    }

    /**
     * 校验验证码，通过返回 ""，否则返回提示语
     */
    public static String validateCaptcha(String code) {
        if (TextUtils.isEmpty(code)) {
            return "(MixSDK)请输入验证码";
        }
        if (!Pattern.matches("^\\d{4,6}$", code)) {
            return "(MixSDK)请输入正确的验证码";
        }
        return "";
    }

    public static String checkVerifyCode(String code) { return validateCaptcha(code); }

    /**
     * 邮箱脱敏：abcdef@qq.com -> ab****@qq.com
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return email;
        }
        int at = email.indexOf("@");
        String name = email.substring(0, at);
        return (name.length() > 2 ? name.substring(0, 2) : name) + "****" + email.substring(at);
    }

    /**
     * 中间脱敏：13812345678 -> 138****5678
     */
    public static String maskMiddle(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 8) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(text.length() - 4);
    }

    /**
     * 输入框禁止输入空格
     */
    public static void setNoSpaceFilter(EditText editText) {
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")) {
                    return source.toString().replace(" ", "");
                }
                return null;
            }
        };
        editText.setFilters(filters);
    }

    public static void initEditText(EditText editText) { setNoSpaceFilter(editText); }
}
