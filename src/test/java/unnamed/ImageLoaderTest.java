/*
 * Serves a generated PNG from a JDK HttpServer on a loopback port and loads it through ImageLoader
 * into ImageViews of fixed layout sizes, then checks the bitmap each view ends up showing. Each
 * wait idles the main looper, so the image loader's results reach the view, until the placeholder
 * resource is replaced or 10 s pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsAServedPictureThroughTheAppsGlideModule() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 160×120 RGB PNG, larger than both target views, so the crop scales it down.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        // Counts fetches, to check that one load makes one request.
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 picks a free port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.incrementAndGet();
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            ImageView view = new ImageView(TvApp.getAppContext());
            // The view is never laid out, so these layout params are the size the image loader
            // targets.
            view.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            ImageLoader.load(url, view, ImageLoader.optionsWithRadius(10f).build());

            long end = System.currentTimeMillis() + 10000;
            // Placeholder and error are both ic_default_book.
            while (shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.ic_default_book
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Drawable drawable = view.getDrawable();
            // If the wait timed out, the message shows which drawable is still there.
            assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // RoundTransform center-crops to the view's 80x80 before rounding the corners.
            assertEquals(80, bitmap.getWidth());
            assertEquals(80, bitmap.getHeight());
            assertEquals(1, requests.get());

            // The default options center-crop: the picture fills a wide view, not a circle.
            ImageView wide = new ImageView(TvApp.getAppContext());
            wide.setLayoutParams(new ViewGroup.LayoutParams(80, 40));
            // A different URL, so the earlier 80×80 result is not reused. Here the scale is
            // max(80/160, 40/120) = 0.5, which gives 80×60, cut to 80×40.
            ImageLoader.load(url + "?wide", wide, ImageLoader.defaultOptions().build());
            end = System.currentTimeMillis() + 10000;
            while (shadowOf(wide.getDrawable()).getCreatedFromResId() == R.mipmap.ic_default_book
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            bitmap = ((BitmapDrawable) wide.getDrawable()).getBitmap();
            assertEquals(80, bitmap.getWidth());
            assertEquals(40, bitmap.getHeight());
        } finally {
            // Stops the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }
}
