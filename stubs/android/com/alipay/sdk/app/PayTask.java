// Stand-in for the Alipay SDK's PayTask (billing): no payment can be made here, so every order
// answers unpaid, unless a test has switched it to paid with setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    /**
     * The activity is ignored here; the Alipay SDK's PayTask uses it to show its payment screens.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: true makes every following pay() answer paid (9000); false restores unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers in Alipay's result form: resultStatus={..};memo={..};result={..}. Unpaid is 4000
     * (order not paid), paid is 9000.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={payment service not available};result={}";
    }
}
