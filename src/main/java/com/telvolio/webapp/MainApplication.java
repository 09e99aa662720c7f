/*
 * Application subclass for the app; it adds no behavior of its own.
 */
package com.telvolio.webapp;

import android.app.Application;

public class MainApplication extends Application {
}
