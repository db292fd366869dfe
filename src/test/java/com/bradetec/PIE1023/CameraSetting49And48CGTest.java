/*
 * Robolectric tests of the 4.9A and 4.8CG settings screens. Two tests first empty the phone field
 * to get the _4 tip and no SMS. They then set values by typing into number pickers, picking times
 * and toggling. After sending, they compare the whole "smsto:number text" string, and a second
 * screen opened from the same menu must show the values and send the very same string. The third
 * ties the 4.8CG transfer toggles to the camera mode.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.bradetec.PIE1023.activity.CameraSetting48CGActivity;
import com.bradetec.PIE1023.activity.CameraSetting49Activity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.entity.CameraType;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera settings screens of the 4.9A and 4.8CG cameras ("other settings" in their menus). */
public class CameraSetting49And48CGTest extends AppTest {

    /**
     * Set on the first openSettings of a test and reused after. JUnit makes a new test object for
     * each test, so each one starts with null and adds its own camera.
     */
    private MainLocalActivity main;

    @Test
    public void screen49ASendsWhatIsSetAndShowsItWhenOpenedAgain() {
        CameraSetting49Activity screen = openSettings(CameraType.CAMERA_TYPE_49_A, CameraSetting49Activity.class);
        ((EditText) screen.findViewById(R.id.phone_number)).setText("");
        click(screen, R.id.moreBtn);
        assertEquals(screen.getString(R.string.add_camera_phoneTip_4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.phone_number)).setText("+15550777");
        select(screen, R.id.camera_mode, 2); // Photo+Video
        click(screen, R.id.transvideo_on);
        click(screen, R.id.working_timer_on);
        pickTime(screen, R.id.working_timer_start, 6, 30);
        pickTime(screen, R.id.working_timer_end, 18, 0);
        AlertDialog delay = tap(screen, R.id.video_delay);
        // Typing 1 into the minutes field gives 00:01:20, with the seconds keeping the 20 they
        // started at.
        type(delay, R.id.numberPicker2, "1");
        ok(delay);
        click(screen, R.id.daily_repport_on);
        pickTime(screen, R.id.daily_repport, 7, 15);
        assertEquals("07:15", text(screen, R.id.daily_repport));

        String sent = "smsto:+15550777 $01*27#3#3#2#10#1#2#0#1#0#1#0#0#0#0#00:01:20#OFF#06:30-18:00#OFF#1#1#1#OFF#OFF#0#0#0#0$";
        // The typed number, not the stored one, becomes the smsto: address.
        assertEquals(sent, send(screen));

        // The type argument is ignored once main exists; 0 only fills the parameter.
        CameraSetting49Activity reopened = openSettings(0, CameraSetting49Activity.class);
        assertEquals("+15550777", text(reopened, R.id.phone_number));
        assertEquals("06:30-18:00 00:01:20", text(reopened, R.id.working_timer_start) + "-"
                + text(reopened, R.id.working_timer_end) + " " + text(reopened, R.id.video_delay));
        // Sending from the reopened screen unchanged must give the identical string, so every
        // field survives the round trip.
        assertEquals(sent, send(reopened));
    }

    @Test
    public void screen48CGSendsWhatIsSetAndShowsItWhenOpenedAgain() {
        CameraSetting48CGActivity screen = openSettings(CameraType.CAMERA_TYPE_48_CG, CameraSetting48CGActivity.class);
        ((EditText) screen.findViewById(R.id.phone_number)).setText("");
        click(screen, R.id.moreBtn);
        assertEquals(screen.getString(R.string.add_camera_phoneTip_4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.phone_number)).setText("+15550048");
        // sd_cycle_on starts checked here, so this click turns it off, as the reopened screen's
        // unchecked toggle confirms.
        click(screen, R.id.sd_cycle_on);
        click(screen, R.id.time_lapse_on);
        AlertDialog lapse = tap(screen, R.id.time_lapse);
        // Typing 10 minutes and 0 seconds gives 00:10:00, so 0 seconds is accepted once minutes
        // are set.
        type(lapse, R.id.numberPicker2, "10");
        type(lapse, R.id.numberPicker3, "0");
        ok(lapse);
        click(screen, R.id.working_timer_on2);
        pickTime(screen, R.id.working_timer_start2, 22, 0);
        // A span over midnight, 22:00 to 05:30, goes out unchanged.
        pickTime(screen, R.id.working_timer_end2, 5, 30);
        click(screen, R.id.max_num_on);
        AlertDialog maxNum = tap(screen, R.id.max_num);
        type(maxNum, R.id.numberPicker, "12");
        ok(maxNum);
        assertEquals("12", text(screen, R.id.max_num));

        String sent = "smsto:+15550048 $01*27#1#3#2#10#1#2#0#1#0#0#0#0#0#0#00:00:20#00:10:00#OFF#22:00-05:30#1#0#1#OFF#OFF#0#0#0#0$";
        assertEquals(sent, send(screen));

        CameraSetting48CGActivity reopened = openSettings(0, CameraSetting48CGActivity.class);
        // The SD cycle switched off before sending is still off when opened again.
        assertFalse(((ToggleButton) reopened.findViewById(R.id.sd_cycle_on)).isChecked());
        assertEquals("00:10:00 22:00-05:30", text(reopened, R.id.time_lapse) + " "
                + text(reopened, R.id.working_timer_start2) + "-" + text(reopened, R.id.working_timer_end2));
        assertEquals(sent, send(reopened));
    }

    /** 4.8CG sends no video: its transfer toggles follow the camera mode, pictures are a choice only in Photo+Video. */
    @Test
    public void screen48CGTransferTogglesFollowTheCameraMode() {
        CameraSetting48CGActivity screen = openSettings(CameraType.CAMERA_TYPE_48_CG, CameraSetting48CGActivity.class);
        assertEquals("picture on fixed, video off fixed", transfer(screen)); // Photo
        select(screen, R.id.camera_mode, 1);
        assertEquals("picture off fixed, video off fixed", transfer(screen)); // Video
        select(screen, R.id.camera_mode, 2);
        assertEquals("picture on, video off fixed", transfer(screen)); // Photo+Video
        // Only in Photo+Video is the picture toggle enabled; this click turns it off.
        click(screen, R.id.transpic_on);
        assertEquals("picture off, video off fixed", transfer(screen));

        // No phone number was typed in this test, so the added camera's stored +15550048 is the
        // address.
        assertEquals("smsto:+15550048 $01*27#3#3#2#10#1#2#0#1#0#1#0#0#0#0#00:00:20#OFF#OFF#OFF#0#0#1#OFF#OFF#0#0#0#0$",
                send(screen));
    }

    /** Opens the camera's "other settings" from its menu: the first time from the app's start. */
    private <T extends Activity> T openSettings(int type, Class<T> screen) {
        if (main == null) {
            // The phone number follows the type, so the smsto: address tells which camera a test
            // set up.
            addCamera("Ridge", type == CameraType.CAMERA_TYPE_49_A ? "+15550049" : "+15550048", type);
            main = start();
            ListView list = cameraList(main);
            // Opens row 0's menu once; later calls only tap its other settings row again, since
            // the menu stays shown.
            list.performItemClick(list.getChildAt(0), 0, 0);
            idle();
        }
        click(main, R.id.other_settting);
        return follow(main, screen);
    }

    /** Sends and confirms; returns the SMS app's "smsto:number message". */
    private static String send(Activity screen) {
        click(screen, R.id.moreBtn);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // getData prints as smsto:number and is joined to the body by a space, making one
        // comparable string.
        return sms.getData() + " " + sms.getStringExtra("sms_body");
    }

    private static AlertDialog tap(Activity screen, int id) {
        click(screen, id);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(Activity screen, int id, int hour, int minute) {
        AlertDialog dialog = tap(screen, id);
        TimePicker clock = (TimePicker) dialog.findViewById(R.id.time_picker);
        clock.setHour(hour);
        clock.setMinute(minute);
        ok(dialog);
    }

    /** Types a value into a number picker's field and leaves it, as a user does. */
    private static void type(AlertDialog dialog, int pickerId, String value) {
        // NumberPicker's own text field has the platform id numberpicker_input, looked up at run
        // time through system resources.
        EditText field = (EditText) dialog.findViewById(pickerId)
                .findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        field.requestFocus();
        field.setText(value);
        // Clearing focus is what makes the picker take the typed text as its value.
        field.clearFocus();
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // Lets the posted selection callback run, so toggles that follow the mode are updated
        // before they are read.
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String transfer(Activity screen) {
        return toggle(screen, R.id.transpic_on, "picture") + ", " + toggle(screen, R.id.transvideo_on, "video");
    }

    private static String toggle(Activity screen, int id, String name) {
        ToggleButton toggle = (ToggleButton) screen.findViewById(id);
        // "fixed" marks a disabled toggle, one the mode has set and the user cannot change.
        return name + (toggle.isChecked() ? " on" : " off") + (toggle.isEnabled() ? "" : " fixed");
    }
}
