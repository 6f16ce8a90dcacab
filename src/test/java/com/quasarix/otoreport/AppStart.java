package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.StubServer;

/**
 * The README's start (not a test: surefire runs it only when named with -Dtest=AppStart).
 * Starts the server stand-in on the port the app's settings point at (config.xml, 8088), then the
 * app in Robolectric: the splash, sign-in with the seed's user AG0001, and the home tab, whose
 * texts it prints; with Robolectric's native graphics it also saves target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8088);
        try {
            MainActivity main = MainActivityTest.signIn("AG0001", "1234");
            for (int i = 0; i < 150; i++) { // let the banners and the news arrive
                Thread.sleep(10);
                shadowOf(main.getMainLooper()).idle();
            }
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
            System.out.println("== home tab ==");
            print(root);
            try {
                Bitmap png = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(png));
                try (FileOutputStream out = new FileOutputStream("target/start-home.png")) {
                    png.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved target/start-home.png");
            } catch (Throwable e) {
                System.out.println("no PNG (native graphics not available here): " + e);
            }
            shadowOf(main.getMainLooper()).idle();
        } finally {
            server.stop();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
