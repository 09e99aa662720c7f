/*
 * Returns the download directory: the app's external Downloads folder, or files/download in
 * internal storage when that is unavailable, created if missing.
 */
package com.telvolio.webapp.commons;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Constants {

    public static String getDowloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getPath();
    }
}
