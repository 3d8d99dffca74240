package com.draritor.ownNgobrol2.module.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app-wide Volley request queue, created once by App. Every request added here is tagged
 * with TAG, so cancelPendingRequests drops all of them.
 */
public class AppController {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public AppController(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        instance = this;
    }

    /**
     * The controller App made, or a new one if none exists yet.
     */
    public static synchronized AppController getInstance(Context context) {
        return instance != null ? instance : new AppController(context);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        requestQueue.add(request);
    }

    public static void cancelPendingRequests() {
        if (instance != null) {
            instance.requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Image loader on the same queue, with an in-memory cache of about 1/8 of the heap.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
