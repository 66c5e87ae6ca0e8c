package com.solnera.e_clinicapp.base.utils;

import android.content.Context;

/**
 * dp to px by the screen density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
