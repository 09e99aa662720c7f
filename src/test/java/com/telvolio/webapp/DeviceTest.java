/*
 * Checks that calls from the web page reach device features and that answers come back to the
 * page, often as a javascript: URL read through loaded(). Covered features are the Android id, the
 * clipboard, location, screen orientation, other browsers, cache clearing, the bars and drawer, QR
 * scanning and push. Each test except the notification one first calls startMain and then inspects
 * the Robolectric shadow of the Android service involved. The notification tests go through a
 * broadcast instead, using open(), which finishes the message screen so the test can see what it
 * starts next.
 */
package com.telvolio.webapp;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.activity.MessageActivity;
import com.telvolio.webapp.activity.QRCodeActivity;
import com.telvolio.webapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppCase {

    @Test
    public void thePageGetsTheDeviceIdOrElseTheAndroidId() throws Exception {
        startMain();
        // The Android id must be stored before either bridge call, because both are expected to
        // hand back exactly this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", js(browser(), "getDeviceIdentifier"));
        // This method's return value is not checked; its answer reaches the page later as a URL
        // that passes the id as a quoted argument to onDriverIndentifyResult.
        js(browser(), "getDeviceIndentify");
        assertEquals("javascript:onDriverIndentifyResult('a1b2')", loaded());
    }

    @Test
    public void theClipboardGetsThePageUrl() throws Exception {
        startMain();
        js(browser(), "clipboardManager");
        // The looper runs here so that any work the call posts to the main thread has happened
        // before the clipboard and the toast are read.
        idle();
        // The copied text is the URL of the page now shown, which is the default tab's home.html
        // right after start.
        assertEquals(SITE + "home.html", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制到剪贴板", toast());
    }

    @Test
    public void theLocationReachesThePage() throws Exception {
        startMain();
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // With location off, the first getLocation call must produce no result; the only expected
        // answer is the one for the fix simulated below.
        shadowOf(manager).setLocationEnabled(false);
        js(browser(), "getLocation");
        shadowOf(manager).setLocationEnabled(true);
        js(browser(), "getLocation");
        Location fix = new Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(manager).simulateLocation(fix);
        // Both coordinates arrive as JSON strings, so 30.5 and 114.25 are quoted rather than sent
        // as numbers.
        assertEquals("javascript:onLocationResult('{\"Latitude\":\"30.5\",\"Longitude\":\"114.25\"}')", loaded());
        // Destroying the screens must unregister every location listener, or updates would keep
        // arriving after the page is gone.
        destroyScreens();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theOrientationTurnsThisAndLaterScreens() throws Exception {
        startMain();
        // "2" selects landscape and "1" portrait; the choice is saved, so a MessageActivity
        // started afterwards opens in landscape too.
        js(browser(), "setScreenOrientation", "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start(MessageActivity.class, null).get().getRequestedOrientation());
        js(browser(), "setScreenOrientation", "1");
        // The setting is kept as the string the page sent, under the key js_orientation.
        assertEquals("1", SPUtils.get(activity, "js_orientation"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void anotherBrowserOpensThePageOrTheUserIsTold() throws Exception {
        startMain();
        // No activity can handle a web URL yet, so the only result is the toast telling the user
        // that no browser was found.
        js(browser(), "awakeOtherWebview");
        assertEquals("没有找到可以打开网页的浏览器", toast());
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.other.browser";
        other.activityInfo.name = "org.other.browser.Main";
        // One browser is registered for an ACTION_VIEW intent with an http URI, which puts it in
        // the chooser the next call shows.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), other);
        js(browser(), "awakeOtherWebview");
        idle();
        // Picking the first chooser entry must start that browser's activity with the current page
        // URL as its data.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.other.browser.Main", opened.getComponent().getClassName());
        assertEquals(Uri.parse(SITE + "home.html"), opened.getData());
    }

    @Test
    public void cleanCacheClearsTheBrowserAndTheCacheFolder() throws Exception {
        startMain();
        File cached = new File(activity.getCacheDir(), "page.cache");
        // Both calls must succeed, otherwise the later check that the file is gone would prove
        // nothing.
        assertTrue(cached.createNewFile() && cached.setLastModified(1000));
        // Cache clearing starts from the string "clearCache" posted on the default EventBus rather
        // than from a page call, and its results appear only after the looper runs.
        EventBus.getDefault().post("clearCache");
        idle();
        assertTrue(web().wasClearCacheCalled());
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());
    }

    @Test
    public void thePageShowsAndHidesTheBarsAndTheDrawer() throws Exception {
        startMain();
        // "0" hides the top bar and the tab bar, while "1" shows the top bar or opens the left
        // drawer.
        js(browser(), "controlNavigatorLayout", "0");
        js(browser(), "controlBottomTabLayout", "0");
        js(browser(), "controlLeftMenuLayout", "1");
        loaded();
        assertEquals(View.GONE, view(R.id.navLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.tabhost).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.id_drawerLayout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        js(browser(), "controlNavigatorLayout", "1");
        loaded();
        assertEquals(View.VISIBLE, view(R.id.navLayout).getVisibility());
    }

    @Test
    public void aScannedCodeReachesThePageEscapedAndBackSendsNothing() throws Exception {
        startMain();
        // The scan screen is started for a result; its intent is reused below both to build the
        // scanner and to send its result back.
        js(browser(), "qrcoderWithCallback");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        QRCodeActivity scanner = start(QRCodeActivity.class, scan).get();
        // surfaceCreated is invoked by hand with the holder of the first content child, which is a
        // SurfaceView; this is what makes the scanner set up its camera.
        scanner.surfaceCreated(((SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getHolder());
        // The camera is read from the scanner's private field so that preview frames can be fed
        // into it.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("it's \\ ok", BarcodeFormat.QR_CODE, size.width, size.height);
        // A preview frame in the YUV 4:2:0 layout has a luminance plane of width*height bytes
        // followed by chroma data half that size. A 640x480 preview, for example, gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Only the luminance plane is filled: a dark module becomes 0 and a light one 255. The
            // chroma bytes stay 0, and the decoding is expected to read luminance alone.
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        // An all-zero frame of the same length holds no code, so the scanner must keep running and
        // not finish.
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed back to the main screen, as the system
        // would do once the scanner finishes.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The quote and the backslash are escaped as \' and \\, so the text stays intact inside
        // the single-quoted JavaScript string.
        assertEquals("javascript:onQRCodeResult('it\\'s \\\\ ok')", loaded());

        // A known URL is loaded first, so the check below can show that a cancelled scan loads
        // nothing new.
        browser().loadUrl("http://localhost/x");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("http://localhost/x", loaded());
    }

    @Test
    public void thePushServiceStartsAndTakesThePagesAlias() throws Exception {
        startMain();
        // The push service is started during main screen start, before any page call.
        assertTrue(JPushInterface.isStarted());
        js(browser(), "registerPush", "user-1");
        // An empty alias must be ignored, which leaves "user-1" in place.
        js(browser(), "registerPush", "");
        assertEquals("user-1", JPushInterface.getAlias());
    }

    /**
     * Simulates the user tapping a notification. The broadcast carries a title and a text, and its
     * receiver must start MessageActivity; that intent is taken from the application shadow and
     * used to build the screen. Pressing back is checked before the screen is returned, so callers
     * can inspect what back started.
     */
    private MessageActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知").putExtra(JPushInterface.EXTRA_ALERT, "内容"));
        idle();
        MessageActivity message = start(MessageActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity()).get();
        message.findViewById(R.id.ivBack).performClick();
        assertTrue(message.isFinishing());
        return message;
    }

    @Test
    public void anOpenedNotificationShowsItsMessageAndBackGoesHomeWhenItWasAlone() {
        MessageActivity message = open();
        assertEquals("通知", ((TextView) message.findViewById(R.id.navTitle)).getText());
        assertEquals("内容", ((TextView) message.findViewById(R.id.msg)).getText());
        // When the message screen was the only one open, back leads to MainActivityFixup.
        assertEquals("com.telvolio.webapp.activity.MainActivityFixup", shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        // Once the main screen is running, a second opened notification must start nothing on
        // back.
        startMain();
        assertNull(shadowOf(open()).getNextStartedActivity());
    }
}
