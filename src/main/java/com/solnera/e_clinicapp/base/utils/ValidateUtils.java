/*
 * Input checks for empty text and an 11-digit mobile number.
 */
package com.solnera.e_clinicapp.base.utils;

import android.text.TextUtils;

public final class ValidateUtils {
    public static boolean isEmpty(CharSequence o) {
        return TextUtils.isEmpty(o);
    }

    //验证手机号是否为11位合法数
    public static boolean isPhoneNumber(String phoneNumber) {
        // The whole string must match: a 1, then 3, 5, 7 or 8, then nine digits, so "13812345678"
        // passes. A null argument throws NullPointerException.
        return phoneNumber.matches("[1][3578]\\d{9}");
    }



}
