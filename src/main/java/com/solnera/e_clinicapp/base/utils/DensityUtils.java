/*
 * Converts dp to pixels with the display density and sets a window's alpha.
 */
package com.solnera.e_clinicapp.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * dp to px by the screen density, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3dp gives 4.5
        // + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the same result as dp2px; the float overload below takes fractional dp.
     */
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * dp to px by the screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dims the activity's window behind a popup: 1 is fully opaque, lower values darken it.
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Changing the params from getAttributes alone does not apply them; setAttributes pushes
        // the edited params to the window.
        activity.getWindow().setAttributes(params);
    }
}
