// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
