package com.telvolio.webapp.modes;

import java.util.Map;

/**
 * The server's answer to the init-data request.
 */
public class InitDataMode {
    public int code;
    public String msg;
    public Map<String, String> data;

    @Override
    public String toString() {
        return "InitDataMode{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
