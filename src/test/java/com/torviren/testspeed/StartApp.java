package com.torviren.testspeed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torviren.testspeed.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start (not one of the tests): launches MainActivity online against the speed-test
 * server from stubs/, runs through the splash to the main screen and writes it to
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        online(true);
        MainActivity activity = startOnMainScreen();
        waitFor(() -> activity.findViewById(R.id.layout_placeholder).getVisibility() == View.GONE);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
