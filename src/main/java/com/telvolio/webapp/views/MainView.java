/*
 * Callbacks a presenter calls with parsed init data, or with an error message and a tag, such as
 * the request URL, naming what failed.
 */
package com.telvolio.webapp.views;

import com.telvolio.webapp.modes.InitDataMode;

public interface MainView {
    void initMainDatas(InitDataMode response);

    void error(String msg, Object tag);
}
