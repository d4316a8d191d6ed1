package com.norvilia.withme.module.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a default image at once, then the image loaded from its URL off the main thread.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(final ImageView view, final ImageSize size, final String url, int defaultImage) {
        view.setImageResource(defaultImage);
        // A recycled view may be asked for another image before this one arrives: the tag tells
        // which one it shows.
        view.setTag(url);
        if (url == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap decoded = BitmapFactory.decodeStream(in);
                    if (decoded != null) {
                        bitmap = Bitmap.createScaledBitmap(decoded, size.pixels, size.pixels, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && url.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }
}
