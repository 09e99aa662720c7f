/*
 * Scans a QR code with the camera and returns the first one it reads. Once the preview surface
 * exists the camera is opened and each preview frame goes to the ZXing QRCodeReader; a frame
 * without a code is ignored, and the first decoded text is returned as "data" together with the
 * caller's "callback" extra, after which the camera is released and the screen closes.
 */
package com.telvolio.webapp.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvolio.webapp.utils.Utils;

/**
 * 扫描二维码：读到后返回 "callback"（页面的回调函数名）和 "data"（二维码的文字）
 */
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void initView() {
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure to open or start the camera shows a toast and closes the screen without
            // setting a result.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Utils.showToast(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is read as a planar YUV luminance image at the preview size, with no
            // crop and no horizontal flip.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            Intent intent = new Intent();
            intent.putExtra("callback", getIntent().getStringExtra("callback"));
            intent.putExtra("data", text);
            setResult(RESULT_OK, intent);
            release();
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有二维码，等下一帧
        }
    }

    /**
     * The null check lets surface destruction, a decoded frame and onDestroy each call this; only
     * the first call has an effect.
     */
    private void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
