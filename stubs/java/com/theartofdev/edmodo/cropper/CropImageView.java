// Stand-in for Android-Image-Cropper's CropImageView: an ImageView with a crop window drawn over it (drag inside
// to move it, drag a corner to resize, the aspect ratio kept when fixed). The crop is Bitmap.createBitmap of the
// window, in image pixels. Zoom is not done; maxZoom is only kept.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Bitmap bitmap;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri originalUri, Bitmap bitmap, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.error = error;
            this.cropRect = cropRect;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The cropped image is handed over as a bitmap, never saved to a URI. */
        public Uri getUri() {
            return null;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }

    private static final float MIN_SIZE = 16f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final View overlay;
    private Bitmap bitmap;
    private Uri imageUri;
    private final RectF crop = new RectF();
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int maxZoom = 4;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetCropRect();
    }

    /** Decodes the image off the main thread; the listener is told on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            // Decodes the whole image at full size and ignores its EXIF orientation, unlike the
            // library, which samples large images down and turns them upright by their EXIF
            // orientation before showing them.
            try (InputStream in = resolver.openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
                if (decoded == null) error = new IOException("cannot decode image " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (result != null) setImageBitmap(result);
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }, "CropImageView-load").start();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** The crop window in image pixels, or null without an image. */
    public Rect getCropRect() {
        if (bitmap == null) return null;
        Rect r = new Rect();
        crop.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (r.width() < 1) r.right = Math.min(bitmap.getWidth(), r.left + 1);
        if (r.height() < 1) r.bottom = Math.min(bitmap.getHeight(), r.top + 1);
        return r;
    }

    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        crop.set(rect);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        overlay.invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return r == null ? null : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Crops off the main thread; the result goes to the OnCropImageCompleteListener on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect r = getCropRect();
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                if (source == null) throw new IllegalStateException("no image set");
                cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(imageUri, cropped, error, r);
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, result);
            });
        }, "CropImageView-crop").start();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        imageView.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
        overlay.invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        overlay.invalidate();
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        overlay.invalidate();
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectRatioX, aspectRatioY);
    }

    /** Also fixes the aspect ratio, as the library does. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) throw new IllegalArgumentException("aspect ratio must be > 0");
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    /**
     * Only stores the value; this stub never zooms, so maxZoom changes nothing, while the
     * library's view zooms in on the crop window up to this factor.
     */
    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** The largest window that fits the image (with the aspect ratio when fixed), centred. */
    private void resetCropRect() {
        // The first window covers the whole image, or the largest centred box of the ratio,
        // whereas the library by default leaves a margin around its initial crop window.
        if (bitmap == null) {
            crop.setEmpty();
        } else {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixAspectRatio) {
                float k = Math.min(w / aspectRatioX, h / aspectRatioY);
                float cw = aspectRatioX * k, ch = aspectRatioY * k;
                crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
            } else {
                crop.set(0, 0, w, h);
            }
        }
        overlay.invalidate();
    }

    /** Image pixels to overlay coordinates. */
    private Matrix imageToView() {
        Matrix m = new Matrix(imageView.getImageMatrix());
        Drawable d = imageView.getDrawable();
        if (d != null && bitmap != null) {
            m.preScale((float) d.getIntrinsicWidth() / bitmap.getWidth(), (float) d.getIntrinsicHeight() / bitmap.getHeight());
        }
        m.postTranslate(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return m;
    }

    private void moveCrop(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    /** Corner 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right follows (x, y); the opposite one stays. */
    private void resizeCrop(int corner, float x, float y) {
        float sx = (corner == 0 || corner == 2) ? -1 : 1;
        float sy = (corner == 0 || corner == 1) ? -1 : 1;
        float ax = sx < 0 ? crop.right : crop.left;
        float ay = sy < 0 ? crop.bottom : crop.top;
        float maxW = sx > 0 ? bitmap.getWidth() - ax : ax;
        float maxH = sy > 0 ? bitmap.getHeight() - ay : ay;
        float w = Math.max(MIN_SIZE, (x - ax) * sx);
        float h = Math.max(MIN_SIZE, (y - ay) * sy);
        if (fixAspectRatio) {
            h = w * aspectRatioY / aspectRatioX;
            float k = Math.min(1f, Math.min(maxW / w, maxH / h));
            w *= k;
            h *= k;
        } else {
            w = Math.min(w, maxW);
            h = Math.min(h, maxH);
        }
        crop.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }

    private class CropOverlay extends View {
        private final Paint dim = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint guide = new Paint();
        private final float touchRadius;
        private boolean touching;
        private int dragCorner = -1;
        private float lastX, lastY;

        CropOverlay(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            touchRadius = 24 * density;
            dim.setColor(Color.argb(119, 0, 0, 0));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * density);
            guide.setColor(Color.argb(170, 255, 255, 255));
            guide.setStrokeWidth(density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            RectF r = new RectF();
            imageToView().mapRect(r, crop);
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (cropShape == CropShape.OVAL) outside.addOval(r, Path.Direction.CW);
            else outside.addRect(r, Path.Direction.CW);
            canvas.drawPath(outside, dim);
            if (cropShape == CropShape.OVAL) canvas.drawOval(r, border);
            else canvas.drawRect(r, border);
            if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
                for (int i = 1; i < 3; i++) {
                    float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
                    canvas.drawLine(x, r.top, x, r.bottom, guide);
                    canvas.drawLine(r.left, y, r.right, y, guide);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) return false;
            Matrix toImage = new Matrix();
            Matrix toView = imageToView();
            toView.invert(toImage);
            float[] p = {event.getX(), event.getY()};
            toImage.mapPoints(p);
            switch (event.getActionMasked()) {
                // Only the four corners and the inside of the window start a drag here; the
                // library's overlay also lets each side of the window be dragged on its own.
                case MotionEvent.ACTION_DOWN:
                    RectF r = new RectF();
                    toView.mapRect(r, crop);
                    float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}};
                    dragCorner = -1;
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]) <= touchRadius) dragCorner = i;
                    }
                    if (dragCorner < 0 && !r.contains(event.getX(), event.getY())) return false;
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragCorner >= 0) resizeCrop(dragCorner, p[0], p[1]);
                    else moveCrop(p[0] - lastX, p[1] - lastY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    break;
                default:
                    break;
            }
            lastX = p[0];
            lastY = p[1];
            invalidate();
            return true;
        }
    }
}
