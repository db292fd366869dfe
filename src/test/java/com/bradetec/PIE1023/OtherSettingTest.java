/*
 * Checks the "other settings" screens of three camera types by using their widgets, and checks the
 * SMS text that each send button hands to the messaging app. Each test stores a camera, reaches
 * its screen through the camera list and the settings button with openScreen, and sets values with
 * toggle, type and the two dialog helpers. send then catches the started SENDTO intent and returns
 * its body. shown flattens the widgets into one string, so a screen reopened after a fresh start
 * can be compared with what was sent. Other tests cover e-mail checks, the no-limit and report-off
 * encodings, and a camera whose CameraInfo row is gone.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.activity.OtherSetting48CGActivity;
import com.bradetec.PIE1023.activity.OtherSetting49Activity;
import com.bradetec.PIE1023.activity.OtherSetting4Activity;
import com.bradetec.PIE1023.database.DBOpenHelper;
import com.bradetec.PIE1023.entity.CameraType;
import com.bradetec.PIE1023.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherSettingTest extends AppTest {

    @Test
    public void otherSettings40SendAndReopen() {
        sendsWhatIsSetAndReopensWithIt(CameraType.CAMERA_TYPE_40, OtherSetting4Activity.class);
    }

    @Test
    public void otherSettings49ASendAndReopen() {
        sendsWhatIsSetAndReopensWithIt(CameraType.CAMERA_TYPE_49_A, OtherSetting49Activity.class);
    }

    @Test
    public void otherSettings48CGSendAndReopen() {
        sendsWhatIsSetAndReopensWithIt(CameraType.CAMERA_TYPE_48_CG, OtherSetting48CGActivity.class);
    }

    /**
     * All three screen classes run this same sequence against the same literals, so any type whose
     * screen encodes a field differently fails here.
     */
    private static void sendsWhatIsSetAndReopensWithIt(int type, Class<? extends Activity> screenClass) {
        addCamera("Ridge", "+15550100", type);
        Activity screen = openScreen(screenClass);
        ((Spinner) screen.findViewById(R.id.sms_remote_control)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.send_pic_size)).setSelection(1);
        toggle(screen, R.id.gps_on, true);
        toggle(screen, R.id.mms_on, false);
        toggle(screen, R.id.ftp_on, true);
        toggle(screen, R.id.max_num_on, true);
        // Three "+" taps from the picker's starting value give 3, which is the third field after
        // "13#".
        pickMaxNum(screen, 3);
        toggle(screen, R.id.daily_repport_on, true);
        // Hour 7 and minute 5 go into the message zero-padded as "07:05".
        pickDailyReport(screen, 7, 5);
        // The literal fixes the screen's field order and separators, so reordering the fields in
        // the app breaks it.
        assertEquals("$10*13#1#1#3#07:05#1#0#0#1#1#0#0#0#0$", send(screen, R.id.send_gps));

        type(screen, R.id.phone_1, "+15550111");
        type(screen, R.id.phone_3, "+15550333");
        // The empty second and fourth numbers keep their slots as empty fields between "#", so
        // each number stays at a fixed position.
        assertEquals("$06*8#+15550111##+15550333##0#0#0#0$", send(screen, R.id.phone_send));

        type(screen, R.id.email_1, "ab@cd.com");
        type(screen, R.id.email_3, "x.y@mail.co.uk");
        type(screen, R.id.email_4, "ab@cd");
        // "ab@cd" has no dot after the "@", so the whole send is refused, and the toast's tip
        // names the fourth field.
        assertNull("a malformed address sends nothing", send(screen, R.id.mail_send));
        assertEquals(screen.getString(R.string.other_setting_email_error_tip_4), ShadowToast.getTextOfLatestToast());
        // An emptied field is skipped by the check, so the other addresses can go.
        type(screen, R.id.email_4, "");
        assertEquals("$08*8#ab@cd.com##x.y@mail.co.uk##0#0#0#0$", send(screen, R.id.mail_send));

        // The screen is reopened through a fresh start, and it must show every value that was set,
        // in the order shown builds it.
        assertEquals("1 1 true 3 true 07:05 true false true true +15550111,,+15550333, ab@cd.com,,x.y@mail.co.uk,",
                shown(openScreen(screenClass)));
    }

    @Test
    public void eMailsAreCheckedFieldByFieldUnlessAllAreEmpty() {
        addCamera("Ridge", "+15550100", CameraType.CAMERA_TYPE_49_A);
        Activity screen = openScreen(OtherSetting49Activity.class);
        // With all four fields empty, the check is skipped and four empty slots are sent.
        assertEquals("none given: the empty list is sent", "$08*8#####0#0#0#0$", send(screen, R.id.mail_send));

        int[] fields = {R.id.email_1, R.id.email_2, R.id.email_3};
        String[] malformed = {"ab@cd.c", "ab@@cd.com", "ab cd@ef.com"};
        // Each malformed address is tried alone and then cleared, so each refusal adds exactly one
        // toast: it ends with a one-letter ending, has a doubled "@", or has a space.
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], malformed[i]);
            assertNull(malformed[i], send(screen, R.id.mail_send));
            assertEquals(i + 1, ShadowToast.shownToastCount());
            type(screen, fields[i], "");
        }
        // Underscores and hyphens in the name and domain, and a domain with several dots, pass the
        // check.
        type(screen, R.id.email_2, "a_b-c@d-e.fr");
        type(screen, R.id.email_3, "ab.cd@ef.gh.com");
        assertEquals("$08*8##a_b-c@d-e.fr#ab.cd@ef.gh.com##0#0#0#0$", send(screen, R.id.mail_send));
    }

    @Test
    public void noLimitAndDailyReportOffAreSentAsZeroAndOff() {
        addCamera("Ridge", "+15550100", CameraType.CAMERA_TYPE_48_CG);
        Activity screen = openScreen(OtherSetting48CGActivity.class);
        String noLimit = screen.getString(R.string.no_limit_4);
        toggle(screen, R.id.max_num_on, true);
        pickMaxNum(screen, 2);
        // Two "-" taps undo the two "+" taps and return to the starting value, which the field
        // shows as the no-limit text and the message sends as 0.
        pickMaxNum(screen, -2);
        assertEquals(noLimit, ((TextView) screen.findViewById(R.id.max_num)).getText().toString());
        toggle(screen, R.id.daily_repport_on, true);
        pickDailyReport(screen, 6, 30);
        toggle(screen, R.id.daily_repport_on, false);
        // The latest dialog is kept, so the next step can show that tapping the time field opens
        // none while the switch is off.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, R.id.daily_repport);
        assertSame("no picker while the report is off", last, ShadowAlertDialog.getLatestAlertDialog());
        // The report slot holds "OFF" rather than the 06:30 that was picked before the switch went
        // off.
        assertEquals("$10*13#0#0#0#OFF#0#0#1#1#0#0#0#0#0$", send(screen, R.id.send_gps));

        // After reopening, the time reads 00:00, so a time picked while the report ends up off is
        // not kept.
        assertEquals("0 0 true " + noLimit + " false 00:00 false true true false ,,, ,,,",
                shown(openScreen(OtherSetting48CGActivity.class)));
    }

    @Test
    public void aCameraWithoutItsSettingsRowSendsNothingButStillPicksTheReportTime() {
        Class<?>[] screens = {OtherSetting4Activity.class, OtherSetting49Activity.class, OtherSetting48CGActivity.class};
        int[] types = {CameraType.CAMERA_TYPE_40, CameraType.CAMERA_TYPE_49_A, CameraType.CAMERA_TYPE_48_CG};
        for (int type : types) {
            // Adding the type to the number gives each camera its own number.
            addCamera("Ridge", "+1555010" + type, type);
        }
        // Every CameraInfo row is deleted after the cameras are added, and the list still shows
        // the cameras, so each one now lacks its settings row.
        DBOpenHelper db = new DBOpenHelper(MyApplication.getInstance(), Constant.databaseName);
        db.getWritableDatabase().execSQL("delete from CameraInfo");
        db.close();
        MainLocalActivity main = start();
        for (int i = 0; i < screens.length; i++) {
            ListView list = cameraList(main);
            // Row i is expected to open screens[i], which relies on the list keeping the order in
            // which the cameras were added.
            list.performItemClick(list.getChildAt(i), i, i);
            idle();
            main.camera.fragment.getView().findViewById(R.id.camera_settting).performClick();
            Activity screen = follow(main, screens[i].asSubclass(Activity.class));
            for (int button : new int[] {R.id.send_gps, R.id.phone_send, R.id.mail_send}) {
                click(screen, button);
                // None of the three buttons starts an activity when the settings row is missing.
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
            toggle(screen, R.id.daily_repport_on, true);
            pickDailyReport(screen, 7, 5);
            assertEquals("07:05", ((TextView) screen.findViewById(R.id.daily_repport)).getText().toString());
            // The main title bar's logo is tapped and the looper idled before the next pass works
            // on the list.
            main.getTitleBar().getLogoView().performClick();
            idle();
        }
    }

    // ---- driving the screen as a user does ----

    private static <T extends Activity> T openScreen(Class<T> screen) {
        // It always opens the first row, so the tests that use it store a single camera.
        MainLocalActivity main = start();
        ListView list = cameraList(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        click(main, R.id.camera_settting);
        return follow(main, screen);
    }

    private static void toggle(Activity screen, int id, boolean on) {
        ((CompoundButton) screen.findViewById(id)).setChecked(on);
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the max-number field, then the picker's "+" (or, for steps < 0, "-") |steps| times, then OK. */
    private static void pickMaxNum(Activity screen, int steps) {
        click(screen, R.id.max_num);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The inner buttons of NumberPicker have no public ids, so the id is looked up by name in
        // the framework's resources. When steps is 0, the loop runs zero times and only OK is
        // pressed.
        int button = Resources.getSystem().getIdentifier(steps > 0 ? "increment" : "decrement", "id", "android");
        for (int i = 0; i < Math.abs(steps); i++) {
            dialog.findViewById(R.id.numberPicker).findViewById(button).performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The TimePicker is set directly rather than by taps, then OK is pressed, so the screen gets
     * the pair as a user's choice.
     */
    private static void pickDailyReport(Activity screen, int hour, int minute) {
        click(screen, R.id.daily_repport);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a send button; returns the text handed to the SMS app for the camera, or null if none was opened. */
    private static String send(Activity screen, int button) {
        click(screen, button);
        // getNextStartedActivity takes the intent off the queue, so each send sees only the intent
        // its own click started.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        if (sms == null) {
            return null;
        }
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Every test that calls send stores its camera as "+15550100", and the intent must be
        // addressed to it.
        assertEquals("smsto:+15550100", sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    /** What the screen shows, in the order of the GPS message, then the phone numbers and the e-mails. */
    private static String shown(Activity screen) {
        StringBuilder s = new StringBuilder();
        s.append(((Spinner) screen.findViewById(R.id.sms_remote_control)).getSelectedItemPosition()).append(' ');
        s.append(((Spinner) screen.findViewById(R.id.send_pic_size)).getSelectedItemPosition());
        for (int id : new int[] {R.id.max_num_on, R.id.max_num, R.id.daily_repport_on, R.id.daily_repport,
                R.id.gps_on, R.id.mms_on, R.id.smtp_on, R.id.ftp_on}) {
            View v = screen.findViewById(id);
            // Switches add their checked state and other views add their text, so max_num adds its
            // label, for example the no-limit text.
            s.append(' ').append(v instanceof CompoundButton ? ((CompoundButton) v).isChecked() : ((TextView) v).getText());
        }
        for (int[] ids : new int[][] {{R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4},
                {R.id.email_1, R.id.email_2, R.id.email_3, R.id.email_4}}) {
            // The four fields of each group are joined with commas, with empty ones kept, so an
            // empty group reads ",,,".
            s.append(' ');
            for (int i = 0; i < ids.length; i++) {
                s.append(i > 0 ? "," : "").append(((TextView) screen.findViewById(ids[i])).getText());
            }
        }
        return s.toString();
    }
}
