// Stand-in for the payment SDK (a billing service, not rebuilt): it answers "unpaid" to every
// order unless a test's own call has set it paid. Nothing is charged.
package com.pay.sdk;

import android.content.Context;

public class PayClient {
    private static volatile boolean paid;

    /**
     * Only tests call this.
     */
    public static void setPaid(boolean paid) {
        PayClient.paid = paid;
    }

    /**
     * @return "paid" or "unpaid"
     */
    public static String pay(Context context, String payType, String order) {
        return paid ? "paid" : "unpaid";
    }
}
