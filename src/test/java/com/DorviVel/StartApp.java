package com.DorviVel;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run by the README's start command (not by the test command): the launcher
 * under Robolectric against the backend stand-in; it prints the ads mode that the launcher stored
 * from ads_network.php and draws the first screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends Screens {

    @Test
    public void start() throws Exception {
        prefs.edit().clear().commit();
        DefaultLanguageActivity launcher = open(DefaultLanguageActivity.class);
        Loopers.idleMainUntil(() -> stored(R.string.ads_mode) != null, WAIT);
        System.out.println("ads mode stored by the launcher: " + stored(R.string.ads_mode));
        draw(launcher.getWindow().getDecorView(), "target/start.png");
    }

    static void draw(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("picture of the screen: " + file);
    }
}
