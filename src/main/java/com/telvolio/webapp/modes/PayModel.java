/*
 * Carries a payment request from the page: the payment type, the name of the page function to call
 * with the result, and a forward URL that is passed to the payment service and can be replaced
 * through the one setter.
 */
package com.telvolio.webapp.modes;

public class PayModel {
    private String paytype;
    private String callbackMethod;
    private String forwardurl;

    public String getPaytype() {
        return paytype;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public String getForwardurl() {
        return forwardurl;
    }

    public void setForwardurl(String forwardurl) {
        this.forwardurl = forwardurl;
    }
}
