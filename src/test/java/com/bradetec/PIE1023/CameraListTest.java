/*
 * Robolectric tests of the camera list on MainLocalActivity. Tapping a row replaces the list and
 * the bottom tabs with the settings menu fragment of that camera's type. The menu's rows ask for a
 * picture, update GPS, rename or delete, each through a dialog. Confirming either starts the SMS
 * app with a command or changes the stored camera. The logo or the Back key returns to the list,
 * and Back on the list itself finishes the activity.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.CameraType;
import com.bradetec.PIE1023.fragment.CameraLocalSetting48CGFragment;
import com.bradetec.PIE1023.fragment.CameraLocalSetting49Fragment;
import com.bradetec.PIE1023.fragment.CameraLocalSetting4Fragment;
import com.bradetec.PIE1023.fragment.CameraLocalSettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CameraListTest extends AppTest {

    /**
     * Menu fragment classes in the same type order as startWithEachType, so row i of that list
     * opens MENUS[i].
     */
    private static final Class<?>[] MENUS = {CameraLocalSettingFragment.class, CameraLocalSetting4Fragment.class,
            CameraLocalSetting49Fragment.class, CameraLocalSetting48CGFragment.class};

    /** One camera of each type, in type order 3.5, 4.0, 4.9A, 4.8CG. */
    private static MainLocalActivity startWithEachType() {
        addCamera("Oak", "+15550001", CameraType.CAMERA_TYPE_35);
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_40);
        addCamera("Ridge", "+15550003", CameraType.CAMERA_TYPE_49_A);
        addCamera("Pond", "+15550004", CameraType.CAMERA_TYPE_48_CG);
        return start();
    }

    /** Taps row i of the list; the menu of its type shows instead, without the bottom tabs. */
    private static Fragment openMenu(MainLocalActivity main, int i, Class<?> menu) {
        ListView list = cameraList(main);
        // Passes the row index as both position and id, as a tap on a row of this list would.
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
        // Reads the activity's camera.fragment field to learn which menu it put on screen.
        Fragment shown = main.camera.fragment;
        assertEquals(menu, shown.getClass());
        assertTrue(shown.isVisible());
        assertFalse(list.isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ly_tab).getVisibility());
        return shown;
    }

    private static AlertDialog tapRow(Fragment menu, int id) {
        menu.getView().findViewById(id).performClick();
        idle();
        // Returns the newest dialog Robolectric has seen, which is the one the tapped row opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void assertSms(MainLocalActivity main, String number, String body) {
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each command goes out as ACTION_SENDTO to an smsto: address, with its text in the
        // sms_body extra for the SMS app.
        assertEquals("smsto:" + number, sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));
    }

    private static void assertListShown(MainLocalActivity main) {
        assertTrue(main.findViewById(R.id.lv_strategy).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_tab).getVisibility());
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.nick_name)).getText().toString();
    }

    @Test
    public void pencilRenamesItsOwnRow() {
        addCamera("Oak", "+15550001", CameraType.CAMERA_TYPE_35);
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_40);
        MainLocalActivity main = start();

        ListView list = cameraList(main);
        // Taps the pencil of the second row only. The first row must keep Oak, and row 1 matches
        // findAllCamera().get(1), so the list and storage share one order.
        list.getChildAt(1).findViewById(R.id.modify).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's content view is itself the EditText, prefilled with the current
        // name.
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Creek", field.getText().toString());
        field.setText("Creek east");
        confirm(dialog);

        list = cameraList(main);
        assertEquals("Oak", name(list, 0));
        assertEquals("Creek east", name(list, 1));
        assertEquals("Creek east", CameraService.getInstance(main).findAllCamera().get(1).getNickName());
    }

    /** Each type opens its own menu; get a picture starts the SMS app; back by logo or Back key; Back on the list quits. */
    @Test
    public void eachTypeOpensItsMenuAndAsksForAPicture() {
        MainLocalActivity main = startWithEachType();
        // Expected bodies by row: the 3.5 camera sends $03*1$, the other three types the longer
        // $03*1#1$.
        String[] bodies = {"$03*1$", "$03*1#1$", "$03*1#1$", "$03*1#1$"};
        for (int i = 0; i < 4; i++) {
            Fragment menu = openMenu(main, i, MENUS[i]);
            confirm(tapRow(menu, R.id.get_picture));
            assertSms(main, "+1555000" + (i + 1), bodies[i]);
            // Even rows go back by the title bar logo and odd rows by the Back key, so each way is
            // covered on two types.
            if (i % 2 == 0) {
                main.getTitleBar().getLogoView().performClick();
            } else {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            idle();
            assertListShown(main);
            assertFalse(main.isFinishing());
        }
        // With no menu shown, Back finishes the activity instead of returning to a list.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateGpsOnTheTypesThatHaveIt() {
        MainLocalActivity main = startWithEachType();
        // Starts at row 1, leaving out the 3.5 camera at row 0; the three other types all send the
        // same $14*1#0$.
        for (int i = 1; i < 4; i++) {
            Fragment menu = openMenu(main, i, MENUS[i]);
            confirm(tapRow(menu, R.id.update_gps));
            assertSms(main, "+1555000" + (i + 1), "$14*1#0$");
            main.getTitleBar().getLogoView().performClick();
            idle();
        }
    }

    @Test
    public void renameFromEachMenu() {
        MainLocalActivity main = startWithEachType();
        String[] names = {"Oak", "Creek", "Ridge", "Pond"};
        for (int i = 0; i < 4; i++) {
            Fragment menu = openMenu(main, i, MENUS[i]);
            AlertDialog dialog = tapRow(menu, R.id.modify_name);
            EditText field = (EditText) dialog.findViewById(R.id.modify_name);
            assertEquals(names[i], field.getText().toString());
            field.setText(names[i] + " 2");
            confirm(dialog);
            // The 3.5 menu confirms with its own success text; the other types share the _4 one.
            assertEquals(main.getString(i == 0 ? R.string.camera_setting_list_modify_success_tip
                    : R.string.camera_setting_list_modify_success_tip_4), ShadowToast.getTextOfLatestToast());
            main.getTitleBar().getLogoView().performClick();
            idle();
            // The new name must also reach the list row once back there.
            assertEquals(names[i] + " 2", name(cameraList(main), i));
        }
    }

    @Test
    public void renameACameraThatHasNoNameYet() {
        // Steps through the type constants from 4.0 to 4.8CG with type++, so it relies on them
        // being consecutive integers. Each phone number ends in its type value, and each name is
        // null.
        for (int type = CameraType.CAMERA_TYPE_40; type <= CameraType.CAMERA_TYPE_48_CG; type++) {
            addCamera(null, "+1555000" + type, type);
        }
        MainLocalActivity main = start();
        for (int i = 0; i < 3; i++) {
            // Rows 0 to 2 hold the 4.0, 4.9A and 4.8CG cameras in that order, so row i opens
            // MENUS[i + 1].
            AlertDialog dialog = tapRow(openMenu(main, i, MENUS[i + 1]), R.id.modify_name);
            ((EditText) dialog.findViewById(R.id.modify_name)).setText("Named " + i);
            confirm(dialog);
            main.getTitleBar().getLogoView().performClick();
            idle();
            assertEquals("Named " + i, name(cameraList(main), i));
        }
    }

    @Test
    public void deleteFromEachMenu() {
        MainLocalActivity main = startWithEachType();
        CameraService service = CameraService.getInstance(main);
        String[] names = {"Oak", "Creek"};
        for (int i = 0; i < 4; i++) {
            // Always deletes row 0: each pass removes the top camera, so row 0 then holds the next
            // type and opens MENUS[i].
            AlertDialog dialog = tapRow(openMenu(main, 0, MENUS[i]), R.id.delete_camera);
            // Checks the wording, with the camera's name in it, on the first two menus.
            if (i < 2) {
                TextView question = shadowOf(dialog).getView().findViewById(R.id.dialog_small_title);
                assertEquals("Delete the camera " + names[i] + " and all its settings ?", question.getText().toString());
            }
            confirm(dialog);
            assertListShown(main);
            // addCamera gave each camera the serial "serial-" plus its phone, so the deleted one
            // is looked up by that.
            assertNull(service.findCameraInfo("serial-+1555000" + (i + 1)));
            assertEquals(3 - i, service.findAllCamera().size());
            ListView list = cameraList(main);
            assertEquals(3 - i, list.getChildCount());
            // After the fourth deletion the list is empty, so there is no row 0 to check.
            if (i < 3) {
                assertEquals("+1555000" + (i + 2), ((TextView) list.getChildAt(0).findViewById(R.id.phone_number)).getText().toString());
            }
        }
    }
}
