/*
 * Couples the view's surface lifecycle to the camera. surfaceCreated marks the surface ready and
 * opens the camera, surfaceDestroyed releases it, and startCamera does nothing until the surface
 * exists. Each preview frame, or a bitmap passed to decodeFrame, goes through decode, which runs
 * one QRCodeReader and calls the listener only on a successful read. While the camera is open, a
 * repeating runnable asks for autofocus. Facing and torch are kept in fields and applied when the
 * camera opens, and a torch change also takes effect at once.
 */
package com.ralretra.qrcode.reader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralretra.qrcode.reader.camera.open.CameraFacing;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview that reads QR codes with zxing and reports each read to its listener. Frames come
 * from the camera preview once the view's surface exists, or are handed in with decodeFrame.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeReaderView";

    public interface OnQRCodeReadListener {
        /**
         * points are the finder pattern centres, in frame pixels.
         */
        void onQRCodeRead(String text, PointF[] points);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private OnQRCodeReadListener listener;
    private CameraFacing facing = CameraFacing.BACK;
    /**
     * When off, frames still arrive, but decode returns before reading them.
     */
    private boolean decodingEnabled = true;
    private boolean torchEnabled;
    /**
     * Milliseconds between autofocus requests. The runnable reads it each time it reschedules, so
     * a change takes effect after the next run.
     */
    private long autofocusInterval = 5000L;
    private boolean surfaceReady;
    private Camera camera;

    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once the camera is gone, and stopCamera also removes any pending
            // run.
            if (camera != null) {
                try {
                    // With a null callback, focus is requested and its result ignored.
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.w(TAG, "autofocus failed", e);
                }
                postDelayed(this, autofocusInterval);
            }
        }
    };

    public QRCodeReaderView(Context context) {
        super(context);
        // Registering here makes surfaceCreated call startCamera as soon as the surface is
        // created.
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMillis) {
        autofocusInterval = intervalMillis;
    }

    public void setBackCamera() {
        facing = CameraFacing.BACK;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        // Applies at once if the camera is open; otherwise startCamera applies it.
        applyTorch();
    }

    /**
     * Opens the camera and starts the preview, once the surface exists; surfaceCreated calls it
     * again when the surface comes.
     */
    public void startCamera() {
        // A call made before the surface exists is not lost, because surfaceCreated repeats it.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            camera = Camera.open(cameraId());
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Only the display is rotated. Frames passed to onPreviewFrame keep the sensor's
            // orientation, so the result points are in that frame.
            camera.setDisplayOrientation(portrait ? 90 : 0);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            // Set before startPreview, so the saved torch choice applies on each open.
            applyTorch();
            camera.startPreview();
            postDelayed(autofocus, autofocusInterval);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            // Releases a partly set-up camera and clears the reference, so a later startCamera can
            // try again.
            stopCamera();
        }
    }

    public void stopCamera() {
        removeCallbacks(autofocus);
        if (camera != null) {
            // Clearing the callback first keeps frames from arriving after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes one picture as if the camera had shown it; true when a QR code was read.
     */
    public boolean decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Copies the whole bitmap as ARGB ints. A 1920 by 1080 picture takes about 2.07 million
        // ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the parameters on every frame. The default preview format
        // is NV21, whose first width * height bytes are the luminance that
        // PlanarYUVLuminanceSource reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the full frame from (0, 0), and the image is not mirrored.
        decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    /**
     * A change in surface size does not restart the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera is released with the surface, since its preview display is gone.
        stopCamera();
    }

    private boolean decode(LuminanceSource source) {
        if (!decodingEnabled || listener == null) {
            return false;
        }
        try {
            // HybridBinarizer turns the luminance into black and white region by region. decode
            // throws a ReaderException subclass when no code is found or the code cannot be read.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            ResultPoint[] found = result.getResultPoints();
            // zxing reports the finder centres, and an alignment point when it finds one. They are
            // copied into PointF for the listener.
            PointF[] points = new PointF[found.length];
            for (int i = 0; i < found.length; i++) {
                points[i] = new PointF(found[i].getX(), found[i].getY());
            }
            listener.onQRCodeRead(result.getText(), points);
            return true;
        } catch (ReaderException e) {
            return false;
        } finally {
            // reset clears the reader's state between frames, whether or not a code was read.
            reader.reset();
        }
    }

    private int cameraId() {
        // Any facing other than BACK asks for a front camera.
        int wanted = facing == CameraFacing.BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        // Falls back to camera 0 when no camera faces the wanted way.
        return 0;
    }

    private void applyTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // Without a flash the list is null or lacks torch, and then the parameters are left
        // unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
