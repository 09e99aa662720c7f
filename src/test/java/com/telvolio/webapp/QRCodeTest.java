package com.telvolio.webapp;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvolio.webapp.activity.QRCodeActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QRCodeTest extends AppCase {

    @Test
    public void aScannedCodeReachesThePageEscapedAndBackSendsNothing() throws Exception {
        startMain();
        js(browser(), "qrcoderWithCallback");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        QRCodeActivity scanner = start(QRCodeActivity.class, scan).get();
        scanner.surfaceCreated(((SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getHolder());
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("it's \\ ok", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("javascript:onQRCodeResult('it\\'s \\\\ ok')", web(browser()).getLastLoadedUrl());

        browser().loadUrl("http://localhost/x");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("http://localhost/x", web(browser()).getLastLoadedUrl());
    }
}
