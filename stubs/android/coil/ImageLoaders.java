// Stand-in for coil's image loading: fetches an image URL and tells whether it decoded.
package coil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoaders {
    private ImageLoaders() {
    }

    /**
     * Loads [model] (a URL) on the calling thread: the decoded bitmap, or null with the reason in
     * [error][0] when there is nothing to show.
     */
    public static Bitmap load(Object model, Throwable[] error) {
        try {
            if (model == null || model.toString().isEmpty()) {
                throw new IllegalArgumentException("The request's data is null.");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(model.toString()).openConnection();
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new java.io.IOException("HTTP " + code + ": " + conn.getResponseMessage());
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(bytes);
                }
                byte[] data = bytes.toByteArray();
                Bitmap bitmap = data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IllegalStateException("Failed to decode the image at " + model);
                }
                return bitmap;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            error[0] = e;
            return null;
        }
    }
}
