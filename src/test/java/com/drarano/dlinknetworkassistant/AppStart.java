/*
 * Starts CwmServer on the port given by the cwm.port system property, or 8443 by default, then
 * launches the app on Wi-Fi. It waits up to 60 s for the activity that MainActivity started for a
 * result to finish. It then draws main's root view into an ARGB_8888 bitmap, saves it as a PNG and
 * prints the texts of that view. Native graphics mode makes draw produce real pixels instead of a
 * blank bitmap.
 */
package com.drarano.dlinknetworkassistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import stub.cwm.CwmServer;

/**
 * Starts the app as Android would, with Robolectric as the host (README: Start): the launcher intent, MainActivity,
 * discovery against the DDP stand-in, with the CWM stand-in running; writes the screen it reached to
 * target/screen-main.png and prints its texts. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        CwmServer.start(Integer.getInteger("cwm.port", 8443));
        Activity main = AppHost.launch(true);
        AppHost.runForResult(main, 60000);
        View screen = main.getWindow().getDecorView().getRootView();
        // The size comes from the laid-out view. The qualifiers give a 360 by 640 dp screen at
        // xhdpi, which is twice the density, so 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen texts: " + AppHost.texts(screen));
    }
}
