/*
 * Serves a fixed 100000-byte file from a local HTTP server and checks downloads started from the
 * page and from the download list. The server records every Range header, resumes from the offset
 * it names, and answers 404 for paths that do not end in .pdf. Tests then compare the DownLoadMode
 * rows saved through DbUtils, the bytes on disk and the recorded ranges. stored() must be called
 * after a download starts and before any row is read, so that the download has finished.
 */
package com.telvolio.webapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.sun.net.httpserver.HttpServer;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.activity.DownLoadManageActivity;
import com.telvolio.webapp.browser.BrowserDownLoadListener;
import com.telvolio.webapp.modes.DownLoadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppCase {
    /**
     * Filled with 7s before each test, so a saved copy can be compared byte for byte.
     */
    private final byte[] file = new byte[100000];
    /**
     * Holds one entry per request, null when no Range header was sent; the resume test checks its
     * exact contents.
     */
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void serve() throws Exception {
        Arrays.fill(file, (byte) 7);
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Every non-digit is removed, so "bytes=40000-" gives 40000. Only an open-ended range
            // with a single start is understood.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A .pdf request answers 206 when resumed and 200 otherwise, and every other path
            // answers 404. The declared length is what remains, for example 60000 bytes after a
            // resume from 40000.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith(".pdf") ? (from > 0 ? 206 : 200) : 404, file.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file, from, file.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.pdf";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls every 10 ms, with no time limit, until no download is listed as running. It then
     * returns the row with the lowest id.
     */
    private DownLoadMode stored() throws InterruptedException {
        while (!BrowserDownLoadListener.running.isEmpty()) {
            Thread.sleep(10);
        }
        return DbUtils.create(activity).findAll(DownLoadMode.class).get(0);
    }

    @Test
    public void thePageDownloadsAFileOnceAndAFailedOneIsMarked() throws Exception {
        startMain();
        js(browser(), "downloadFile", url);
        // Name and MIME type are taken from the URL's last path segment, and the total from the
        // server's length.
        DownLoadMode mode = stored();
        assertEquals("report.pdf", mode.fileName);
        assertEquals("application/pdf", mode.getMimetype());
        assertEquals(DownLoadMode.State_DownLoadOk, mode.downState);
        assertEquals(file.length, mode.total);
        assertEquals(100, mode.getProgress());
        assertArrayEquals(file, Files.readAllBytes(new File(mode.getSavePath()).toPath()));
        assertEquals("开始下载：report.pdf", toast());

        // Asking for the same URL again must not add a row. The .zip request gets a 404, so its
        // row, the second by id, must be marked failed.
        js(browser(), "downloadFile", url);
        js(browser(), "downloadFile", url.replace(".pdf", ".zip"));
        stored();
        List<DownLoadMode> all = DbUtils.create(activity).findAll(DownLoadMode.class);
        assertEquals(2, all.size());
        assertEquals(DownLoadMode.State_Fail, all.get(1).downState);
    }

    @Test
    public void theListContinuesPausedDownloadsOpensFinishedOnesAndDeletes() throws Exception {
        startMain();
        // The list screen's intent is captured now but started only after the paused row is
        // stored, so the list shows that row.
        js(browser(), "openDownLoadFile");
        Intent open = shadowOf(activity).getNextStartedActivity();
        DownLoadMode paused = new DownLoadMode();
        paused.setUrl(url);
        paused.setFileName("report.pdf");
        paused.setMimetype("application/pdf");
        paused.setSavePath(activity);
        // Exactly the first 40000 bytes are on disk, which matches the stored current count; a
        // resume must append the rest.
        Files.write(new File(paused.getSavePath()).toPath(), Arrays.copyOf(file, 40000));
        paused.current = 40000;
        paused.total = file.length;
        paused.downState = DownLoadMode.State_Pause;
        DbUtils.create(activity).saveOrUpdate(paused);

        DownLoadManageActivity list = start(DownLoadManageActivity.class, open).get();
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("继续", ((TextView) row.findViewById(R.id.state_text)).getText());
        // The sizes are 40000 and 100000 bytes, shown in M with two decimals.
        assertEquals("0.04M/0.10M", ((TextView) row.findViewById(R.id.size)).getText());
        row.findViewById(R.id.state).performClick();
        assertEquals(DownLoadMode.State_DownLoadOk, stored().downState);
        // A single request starting at byte 40000 proves that the download continued instead of
        // starting over.
        assertEquals(List.of("bytes=40000-"), ranges);
        assertArrayEquals(file, Files.readAllBytes(new File(paused.getSavePath()).toPath()));

        // The row has finished by now, so the same button opens the file through a file URI with
        // the stored MIME type.
        row.findViewById(R.id.state).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals("file", view.getScheme());
        // Deleting removes the saved file and the row, and the adapter's row then shows the
        // deleted state.
        row.findViewById(R.id.delete).performClick();
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals("已经删除", ((TextView) row.findViewById(R.id.state_text)).getText());
        assertFalse(new File(paused.getSavePath()).exists());
        assertEquals(0, DbUtils.create(activity).findAll(DownLoadMode.class).size());
    }
}
