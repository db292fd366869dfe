/*
 * Stores two cameras, starts the app, and prints the texts of the title bar, of each laid-out
 * camera row and of the tab bar. It then draws the window's decor view into an ARGB bitmap and
 * writes it to target/start.png. Native graphics mode is set so that Robolectric draws real pixels
 * instead of blank ones.
 */
package com.bradetec.PIE1023;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.entity.CameraType;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the app from its launcher, as a user sees it after the splash.
 * Two example cameras are stored first, as the add-camera screen stores them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void run() throws Exception {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_48_CG);
        MainLocalActivity main = start();

        System.out.println("Title: " + texts(main.getTitleBar()));
        ListView list = (ListView) main.findViewById(R.id.lv_strategy);
        // getChildCount covers only the rows laid out on the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Camera: " + texts(list.getChildAt(i)));
        }
        System.out.println("Tabs: " + texts(main.findViewById(R.id.ly_tab)));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // For PNG, which is lossless, the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen: target/start.png");
    }
}
