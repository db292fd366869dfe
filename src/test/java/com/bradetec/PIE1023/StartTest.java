/*
 * Stores two cameras, starts the app, and checks that the camera list shows each camera's nickname
 * and phone number in the order the cameras were added.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.entity.CameraType;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashHandsOverToTheCameraList() {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_40);

        MainLocalActivity main = start();

        ListView list = cameraList(main);
        // Both rows are laid out, so child indexes match list positions here.
        assertEquals(2, list.getChildCount());
        assertEquals("Oak ridge", ((TextView) list.getChildAt(0).findViewById(R.id.nick_name)).getText().toString());
        assertEquals("+15550001", ((TextView) list.getChildAt(0).findViewById(R.id.phone_number)).getText().toString());
        assertEquals("Creek", ((TextView) list.getChildAt(1).findViewById(R.id.nick_name)).getText().toString());
        assertEquals("+15550002", ((TextView) list.getChildAt(1).findViewById(R.id.phone_number)).getText().toString());
    }
}
