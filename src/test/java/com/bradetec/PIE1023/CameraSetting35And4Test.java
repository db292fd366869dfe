/*
 * Robolectric tests of the settings screens of the 3.5 and 4.0 cameras, reached from a camera's
 * menu on the list. Each test sets values through toggles, time pickers and number wheels, then
 * sends. It checks the exact SMS text handed to the SMS app. It then opens the screen again from
 * the same menu to see that the values were kept. openFromList picks the camera once; reopen only
 * taps the menu row again, so the menu must still be on main.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradetec.PIE1023.activity.CameraSetting4Activity;
import com.bradetec.PIE1023.activity.CameraSettingActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.entity.CameraType;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The camera settings screens of the 3.5 and 4.0 cameras: pick, send, save, reopen. */
public class CameraSetting35And4Test extends AppTest {

    @Test
    public void camera35SendsWhatIsSetAndReopensWithIt() {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        MainLocalActivity main = start();
        CameraSettingActivity screen = openFromList(main, 0, R.id.camera_settting, CameraSettingActivity.class);

        ((Spinner) screen.findViewById(R.id.camera_mode)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.email_photo_size)).setSelection(1);
        ((TextView) screen.findViewById(R.id.email_one)).setText("ranger@example.com");
        // Each value's switch is turned on before its picker is used; the switched-off test shows
        // that an off delay opens no picker.
        click(screen, R.id.working_timer_on);
        pickTime(tap(screen, R.id.working_timer_start), 6, 30);
        pickTime(tap(screen, R.id.working_timer_end), 18, 45);
        AlertDialog delay = tap(screen, R.id.video_delay);
        // Wheels 2 and 3 are minutes and seconds here: 1 and 30 give the 00:01:30 that is sent and
        // shown later.
        scroll(delay, R.id.numberPicker2, 1);
        scroll(delay, R.id.numberPicker3, 30);
        ok(delay);
        click(screen, R.id.time_lapse_on);
        AlertDialog lapse = tap(screen, R.id.time_lapse);
        // Only the minutes wheel moves, so the 05 seconds in 00:02:05 are what the dialog began
        // with.
        scroll(lapse, R.id.numberPicker2, 2);
        ok(lapse);
        click(screen, R.id.max_num_on);
        AlertDialog max = tap(screen, R.id.max_num);
        scroll(max, R.id.numberPicker, 25);
        ok(max);
        click(screen, R.id.daily_repport_on);
        pickTime(tap(screen, R.id.daily_repport), 8, 15);
        click(screen, R.id.sd_cycle_on);

        // The times, the timer span, the report time, the maximum 25 and the e-mail appear in the
        // text as set. The text is compared whole, so any change in field order fails here.
        assertEquals("$01*2#3#2#10#1#2#null#null#ranger@example.com#null#00:01:30#00:02:05#06:30-18:45#08:15#OFF#25#ON#ON#OFF#0#0#0#1$",
                send(screen, "+15550001"));

        CameraSettingActivity again = reopen(main, R.id.camera_settting, CameraSettingActivity.class);
        // The new screen shows the values set before sending, so they were kept past the first
        // screen.
        assertEquals("ranger@example.com ON 06:30 18:45 00:01:30 00:02:05 25 08:15 OFF",
                shown(again, R.id.email_one, R.id.working_timer_on, R.id.working_timer_start, R.id.working_timer_end,
                        R.id.video_delay, R.id.time_lapse, R.id.max_num, R.id.daily_repport, R.id.sd_cycle_on));
        assertEquals(2, ((Spinner) again.findViewById(R.id.camera_mode)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.email_photo_size)).getSelectedItemPosition());
    }

    @Test
    public void camera4SendsWhatIsSetAndReopensWithIt() {
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_40);
        MainLocalActivity main = start();
        CameraSetting4Activity screen = openFromList(main, 0, R.id.other_settting, CameraSetting4Activity.class);

        ((Spinner) screen.findViewById(R.id.camera_mode)).setSelection(1);
        // Lets the spinner's selection reach its listener, which Android posts rather than calls
        // at once, before the toggles the mode may change are used.
        idle();
        click(screen, R.id.working_timer_on2);
        pickTime(tap(screen, R.id.working_timer_start2), 21, 0);
        // The end, 05:30, comes before the start, 21:00: a span over midnight goes out as
        // 21:00-05:30.
        pickTime(tap(screen, R.id.working_timer_end2), 5, 30);
        click(screen, R.id.time_lapse_on);
        AlertDialog lapse = tap(screen, R.id.time_lapse);
        // Wheel 1 is hours here: 1 gives 01:00:05, with the seconds keeping the 05 they start
        // with.
        scroll(lapse, R.id.numberPicker1, 1);
        ok(lapse);

        // video mode sends video only; the SD cycle stays on as the camera was stored
        assertEquals("$01*27#2#3#2#10#1#2#0#1#0#1#0#0#0#0#00:00:20#01:00:05#OFF#21:00-05:30#0#1#1#OFF#OFF#0#0#0#0$",
                send(screen, "+15550002"));

        CameraSetting4Activity again = reopen(main, R.id.other_settting, CameraSetting4Activity.class);
        assertEquals("01:00:05 ON 21:00 05:30 OFF ON ON",
                shown(again, R.id.time_lapse, R.id.working_timer_on2, R.id.working_timer_start2, R.id.working_timer_end2,
                        R.id.transpic_on, R.id.transvideo_on, R.id.sd_cycle_on));
        assertEquals(1, ((Spinner) again.findViewById(R.id.camera_mode)).getSelectedItemPosition());
    }

    @Test
    public void switchedOffValuesAreSentAsOffAndNoLimitAsZero() {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        MainLocalActivity main = start();
        CameraSettingActivity screen = openFromList(main, 0, R.id.camera_settting, CameraSettingActivity.class);

        // Turns the video delay off, so the next tap on its value must leave the latest dialog
        // unchanged.
        click(screen, R.id.video_delay_on);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, R.id.video_delay);
        assertSame("a value that is off opens no picker", before, ShadowAlertDialog.getLatestAlertDialog());

        // Values whose switch is off go out as OFF instead of a time, and the maximum with no
        // limit goes out as 0.
        assertEquals("$01*1#3#2#10#1#2#null#null#null#null#OFF#OFF#OFF#OFF#ON#0#ON#ON#OFF#0#0#0#0$",
                send(screen, "+15550001"));

        CameraSettingActivity again = reopen(main, R.id.camera_settting, CameraSettingActivity.class);
        // Reopened, the off delay still shows 00:00:00 and the off maximum shows No limit.
        assertEquals("OFF 00:00:00 OFF 00:00 OFF No limit",
                shown(again, R.id.video_delay_on, R.id.video_delay, R.id.working_timer_on, R.id.working_timer_start,
                        R.id.max_num_on, R.id.max_num));
    }

    @Test
    public void delayAndTimeLapsePickersKeepTheirShortestTimes() {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        CameraSettingActivity screen = openFromList(start(), 0, R.id.camera_settting, CameraSettingActivity.class);

        AlertDialog delay = tap(screen, R.id.video_delay);
        // Asks for 1 second of delay; the shown 00:00:03 means the wheel keeps 3 s as the
        // shortest.
        scroll(delay, R.id.numberPicker3, 1);
        ok(delay);
        click(screen, R.id.time_lapse_on);
        AlertDialog lapse = tap(screen, R.id.time_lapse);
        scroll(lapse, R.id.numberPicker2, 1);
        scroll(lapse, R.id.numberPicker3, 2);
        // Minutes back to 0 with seconds at 2 would make 2 s; the shown 00:00:05 means 5 s is kept
        // as the shortest lapse.
        scroll(lapse, R.id.numberPicker2, 0);
        ok(lapse);

        assertEquals("00:00:03 00:00:05", shown(screen, R.id.video_delay, R.id.time_lapse));
    }

    @Test
    public void anEmptyCameraNumberShowsTheTipAndSendsNothing() {
        addCamera("Oak ridge", "+15550001", CameraType.CAMERA_TYPE_35);
        addCamera("Creek", "+15550002", CameraType.CAMERA_TYPE_40);
        Activity screen35 = openFromList(start(), 0, R.id.camera_settting, CameraSettingActivity.class);
        // A second start() gives a fresh list to reach the 4.0 camera at row 1; the first screen
        // stays open alongside.
        Activity screen4 = openFromList(start(), 1, R.id.other_settting, CameraSetting4Activity.class);

        for (Activity screen : new Activity[] {screen35, screen4}) {
            ((TextView) screen.findViewById(R.id.phone_number)).setText("");
            click(screen, R.id.moreBtn);
            // Both screens give the same tip, compared as literal English text rather than through
            // a string resource.
            assertEquals("Please enter the camera's phone number", ShadowToast.getTextOfLatestToast());
            assertNull("no confirm dialog", ShadowAlertDialog.getLatestAlertDialog());
            assertNull("no SMS", shadowOf(screen).getNextStartedActivity());
        }
    }

    /** Taps the camera's row in the list, then its menu row, and opens the screen that starts. */
    private static <T extends Activity> T openFromList(MainLocalActivity main, int camera, int menuRow, Class<T> type) {
        ListView list = cameraList(main);
        list.performItemClick(list.getChildAt(camera), camera, camera);
        idle();
        return reopen(main, menuRow, type);
    }

    /** Taps the camera's menu row again and opens the screen it starts. */
    private static <T extends Activity> T reopen(MainLocalActivity main, int menuRow, Class<T> type) {
        // The camera's menu stays on main after a settings screen is opened, so its row can be
        // tapped again without picking the camera.
        click(main, menuRow);
        return follow(main, type);
    }

    /** Taps a value and returns the picker dialog it opens. */
    private static AlertDialog tap(Activity screen, int id) {
        click(screen, id);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pickTime(AlertDialog dialog, int hour, int minute) {
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        ok(dialog);
    }

    /** Turns a number wheel to a value, telling its listener as a finger's scroll does. */
    private static void scroll(AlertDialog dialog, int pickerId, int value) {
        // NumberPicker.setValue does not tell its OnValueChangeListener, so the private
        // setValueInternal is called with its notify flag set to true.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, dialog.findViewById(pickerId), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sends and confirms; returns the text handed to the SMS app for the camera's number. */
    private static String send(Activity screen, String number) {
        click(screen, R.id.moreBtn);
        // The send button first asks for confirmation; only the confirmed dialog starts the SMS
        // intent.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + number, sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    /** What the screen shows in these views (toggles show ON/OFF), space-separated. */
    private static String shown(Activity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // Toggle buttons are TextViews, so their ON/OFF label is read like any other text.
            text.append(text.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        }
        return text.toString();
    }
}
