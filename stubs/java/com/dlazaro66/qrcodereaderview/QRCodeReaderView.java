// Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview; library not served here): a camera preview that decodes QR codes from its frames with ZXing.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Uses the platform camera API: startCamera opens the chosen camera (and throws when there is
 * none), each preview frame is decoded while decoding is enabled, and a code found is reported
 * with its corner points scaled to the view.
 */
@SuppressWarnings("deprecation")
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    private int cameraId = -1;
    private long autofocusIntervalMs;
    private Camera camera;
    private boolean surfaceReady;
    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            if (camera == null || autofocusIntervalMs <= 0) return;
            try {
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // a camera without autofocus
            }
            postDelayed(this, autofocusIntervalMs);
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        if (camera != null) applyTorch();
    }

    /** Picks the first camera facing back. */
    public void setBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                return;
            }
        }
        cameraId = -1;
    }

    public void setAutofocusInterval(long intervalMs) {
        autofocusIntervalMs = intervalMs;
    }

    public void startCamera() {
        if (camera != null) return;
        if (cameraId < 0) throw new IllegalStateException("no back camera");
        camera = Camera.open(cameraId);
        camera.setPreviewCallback(this);
        applyTorch();
        if (surfaceReady) startPreview();
    }

    public void stopCamera() {
        if (camera == null) return;
        removeCallbacks(autofocus);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    /**
     * This stub leaves the body empty, so a change of surface size leaves the preview running as
     * it was; the library instead stops the preview, sets the display orientation and starts it
     * again.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }

    /**
     * This stub decodes each frame synchronously on the preview callback's thread; the library
     * hands frames to a background decode task and skips new frames while one is still running.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decodingEnabled || listener == null || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException notFound) {
            return;
        } finally {
            reader.reset();
        }
        ResultPoint[] found = result.getResultPoints();
        PointF[] points = new PointF[found == null ? 0 : found.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(found[i].getX() * getWidth() / size.width, found[i].getY() * getHeight() / size.height);
        }
        listener.onQRCodeRead(result.getText(), points);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            throw new IllegalStateException("camera preview", e);
        }
        camera.startPreview();
        removeCallbacks(autofocus);
        post(autofocus);
    }

    private void applyTorch() {
        Camera.Parameters parameters = camera.getParameters();
        String mode = torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
