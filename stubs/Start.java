/*
 * The host's stand-in: starts the book as a device would, under Robolectric, at a 480x854 screen
 * (robolectric.properties), with the ad server's stand-in (AdServer) running. It creates the
 * game's surface, lets the main looper and timers run, delivers the taps of -Dtaps="x,y x,y" as a
 * down and an up touch, and after the start and after each tap writes the frame to
 * target/screens/NN.png and prints the game state, the page counter, the banner's text and any
 * intent the tap started. Run: mvn test -Dtest=Start -Dtaps="200,420 430,720"
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hismile.lyl.books_1.MainActivity;
import com.app.hismile.lyl.books_1.MySurfaceView;
import com.app.hismile.lyl.books_1.PageFactory;
import com.app.hismile.lyl.common.GameConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AdServer server = AdServer.start();
        try {
            MainActivity activity = launch().windowFocusChanged(true).get();
            settle(3000);
            int frame = 0;
            show(activity, frame++);
            for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
                if (!tap.isEmpty()) {
                    String[] xy = tap.split(",");
                    System.out.println("tap " + tap);
                    tap(activity, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    show(activity, frame++);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Starts MainActivity and creates its game surface; window focus is the caller's to give.
     */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                Shadows.shadowOf(surface(controller.get())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // On a device the system calls surfaceCreated when the surface appears, but
            // Robolectric's fake holder only keeps the callbacks, so they are fired here by hand.
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    public static ViewGroup layout(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static MySurfaceView surface(Activity activity) {
        return (MySurfaceView) layout(activity).getChildAt(0);
    }

    /**
     * Runs the main looper for a while, with the timer and network threads going.
     */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Unlike a device, queued main-thread work runs only when the looper is idled, so it
            // is drained every 20 ms until the time is up.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * A down and an up touch at x, y in screen pixels, through the activity's view.
     */
    public static void tap(Activity activity, float x, float y) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /**
     * The frame: the game's drawing of the current state, with the banner over its top.
     */
    public static Bitmap frame(Activity activity) {
        View surface = surface(activity);
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The frame is drawn straight into an off-screen bitmap through myDraw, not read back from
        // a real surface as on a device.
        surface(activity).myDraw(canvas);
        layout(activity).getChildAt(1).draw(canvas);
        return bitmap;
    }

    private static void show(MainActivity activity, int frame) throws Exception {
        File file = new File(String.format("target/screens/%02d.png", frame));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView banner = (TextView) ((ViewGroup) layout(activity).getChildAt(1)).getChildAt(0);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println(file + ": state " + GameConfig.gameState + ", page "
                + PageFactory.currentPage + "/" + new PageFactory(surface(activity)).getPageTotal()
                + ", banner \"" + banner.getText() + "\""
                + (intent == null ? "" : ", intent " + intent.getData()));
    }
}
