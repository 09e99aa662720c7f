/*
 * Downloads files over HTTP on background threads and records each as a DownLoadMode row. start
 * saves the row as waiting, puts it in the static running map and starts a thread; download
 * resumes with a Range request from the saved byte count when the file exists, streams into the
 * save path, and writes progress to the database about every 500 ms. The list screen changes
 * downState on the same object to pause or delete, and the loop reads it before each chunk.
 */
package com.telvolio.webapp.browser;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lidroid.xutils.DbUtils;
import com.telvolio.webapp.modes.DownLoadMode;
import com.telvolio.webapp.utils.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files in the background and keeps each one's progress in the database.
 */
public class BrowserDownLoadListener {
    /**
     * The downloads now running, by url.
     */
    public static final Map<String, DownLoadMode> running = new ConcurrentHashMap<>();
    private final Context context;

    public BrowserDownLoadListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public void downLoadFileByJS(String url) {
        DbUtils db = DbUtils.create(context);
        for (DownLoadMode mode : db.findAll(DownLoadMode.class)) {
            if (url.equals(mode.getUrl())) {
                Utils.showToast(context, "已在下载列表中");
                return;
            }
        }
        DownLoadMode mode = new DownLoadMode();
        mode.setUrl(url);
        mode.setFileName(Uri.parse(url).getLastPathSegment());
        mode.setMimetype(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        mode.setSavePath(context);
        start(mode);
        Utils.showToast(context, "开始下载：" + mode.fileName);
    }

    /**
     * Starts or continues a download from the bytes already saved.
     */
    public void start(final DownLoadMode mode) {
        mode.downState = DownLoadMode.State_wait;
        DbUtils.create(context).saveOrUpdate(mode);
        running.put(mode.getUrl(), mode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(mode);
            }
        }).start();
    }

    private void download(DownLoadMode mode) {
        DbUtils db = DbUtils.create(context);
        // A missing file restarts from zero even if the row recorded progress.
        long current = mode.fileExists() ? mode.current : 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mode.getUrl()).openConnection();
            if (current > 0) {
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            // Only a 206 reply appends; any other success, such as a 200 from a server ignoring
            // Range, restarts at zero and overwrites the file.
            boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                current = 0;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(mode.getSavePath(), append);
            mode.current = current;
            // Example: resuming at 1000 with 4000 bytes left gives a total of 5000;
            // getContentLengthLong is -1 when the length is unknown.
            mode.total = current + connection.getContentLengthLong();
            // Zero lets the first chunk pass the 500 ms check, so speed and progress are saved at
            // once.
            mode.oldTimeMillis = 0;
            mode.downState = DownLoadMode.State_DownLoading;
            byte[] buffer = new byte[8192];
            int len;
            try {
                while (mode.downState == DownLoadMode.State_DownLoading && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    // Limits the speed update and the database write to one per 500 ms, however
                    // small the chunks are.
                    if (now - mode.oldTimeMillis >= 500) {
                        mode.setSpeed(current, now);
                        mode.current = current;
                        mode.oldTimeMillis = now;
                        db.saveOrUpdate(mode);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            mode.current = current;
            if (mode.downState == DownLoadMode.State_DownLoading) {
                mode.downState = DownLoadMode.State_DownLoadOk;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mode.current = current;
            // A deleted row keeps State_del and is not saved again below, so it stays out of the
            // database.
            if (mode.downState != DownLoadMode.State_del) {
                mode.downState = DownLoadMode.State_Fail;
            }
        }
        running.remove(mode.getUrl());
        if (mode.downState != DownLoadMode.State_del) {
            db.saveOrUpdate(mode);
        }
    }
}
