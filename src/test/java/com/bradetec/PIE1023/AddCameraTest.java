/*
 * Robolectric tests of adding a camera. The list's plus button starts AddLocalCameraActivity, the
 * form is filled and confirmed, and the result is handed back to MainLocalActivity so its list
 * shows the new row. A blank or already used phone number keeps the form open with a toast.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetec.PIE1023.activity.AddLocalCameraActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.CameraType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddCameraTest extends AppTest {

    /** "+" on the list opens the add screen for a result. */
    private static Intent tapPlus(MainLocalActivity main) {
        click(main, R.id.moreBtn);
        // Only checks which screen was asked for; callers then open that screen themselves through
        // open.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddLocalCameraActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void fillAndConfirm(AddLocalCameraActivity add, String name, String phone, int typePosition) {
        ((EditText) add.findViewById(R.id.add_camera_name)).setText(name);
        ((EditText) add.findViewById(R.id.add_camera_phone)).setText(phone);
        ((Spinner) add.findViewById(R.id.add_camera_type)).setSelection(typePosition);
        // The add screen's confirm button carries the same id as the list's plus button.
        click(add, R.id.moreBtn);
    }

    /** Adds through the screen; the list gets the result as Android would deliver it. */
    private static void addThroughScreen(MainLocalActivity main, String name, String phone, int typePosition) {
        Intent started = tapPlus(main);
        AddLocalCameraActivity add = open(AddLocalCameraActivity.class, started);
        fillAndConfirm(add, name, phone, typePosition);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so RESULT_OK with
        // no data is delivered here, and idle then runs what the list posts in response.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        idle();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int icon(ListView list, int row) {
        // Reads the resource id the row's camera icon was created from, so the icon can be
        // compared with the drawable its type should show.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.camera)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addedCamerasShowInTheList() {
        MainLocalActivity main = start();

        addThroughScreen(main, "Oak ridge", "+15550001", 1); // 4.0
        addThroughScreen(main, "Creek", "+15550002", 3); // 4.8CG

        ListView list = cameraList(main);
        // Rows appear in the order the cameras were added: Oak ridge first, then Creek.
        assertEquals(2, list.getChildCount());
        assertEquals("Oak ridge", text(list, 0, R.id.nick_name));
        assertEquals("+15550001", text(list, 0, R.id.phone_number));
        assertEquals(R.drawable.img_1037_3, icon(list, 0));
        assertEquals("Creek", text(list, 1, R.id.nick_name));
        assertEquals("+15550002", text(list, 1, R.id.phone_number));
        assertEquals(R.drawable.img_1051_3, icon(list, 1));
    }

    @Test
    public void emptyOrUsedNumberIsRefused() {
        // Stored before start, so the list already holds +15550001 when it opens.
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        MainLocalActivity main = start();

        AddLocalCameraActivity add = open(AddLocalCameraActivity.class, tapPlus(main));
        // A number made only of spaces counts as empty: the form stays open and shows the phone
        // tip.
        fillAndConfirm(add, "Creek", "  ", 0);
        assertFalse(add.isFinishing());
        assertEquals(main.getString(R.string.add_camera_phoneTip), ShadowToast.getTextOfLatestToast());

        fillAndConfirm(add, "Creek", "+15550001", 0);
        assertFalse(add.isFinishing());
        assertEquals(main.getString(R.string.add_camera_phone_used), ShadowToast.getTextOfLatestToast());

        // Neither refused attempt reached storage; only the camera added at the start is there.
        assertEquals(1, CameraService.getInstance(main).findAllCamera().size());
    }
}
