package cn.m4399.operate.support.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Plain stand-in for the operate SDK's ImageLoader, which this project doesn't hold: fetches and
 * decodes an image off the main thread ("file:///android_asset/" URLs from the app's assets,
 * others through java.net.URL) and sets it on the view; a failed load leaves the view as it is.
 */
public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public void into(final NetworkImageView view) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = url.startsWith(ASSET_PREFIX)
                            ? view.getContext().getAssets().open(url.substring(ASSET_PREFIX.length()))
                            : new URL(url).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
