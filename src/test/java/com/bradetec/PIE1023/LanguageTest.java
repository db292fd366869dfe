/*
 * Drives the language setting through the app's screens: from the settings tab it opens the
 * language list and checks that a tapped row is highlighted. It then picks the row at position 1
 * and confirms, expecting a fresh main screen in French with "fr" stored in the preferences. Last,
 * it restarts under English device qualifiers to show that the stored choice wins over the system
 * locale.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.bradetec.PIE1023.activity.LanguageActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.util.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LanguageTest extends AppTest {

    @Test
    public void frenchChosenInSettingsShowsTheAppInFrenchAndStays() throws Exception {
        MainLocalActivity main = start();
        assertTrue(texts(main.getTitleBar()).contains("My trail camera"));
        click(main, R.id.main_more_layout);
        click(main, R.id.lin_lauguage);
        LanguageActivity language = follow(main, LanguageActivity.class);

        ListView list = (ListView) language.findViewById(R.id.language_listview);
        list.setSelection(8);
        idle();
        // getChildAt counts only laid-out rows, so the list position has to be shifted by the
        // first visible one: if rows 3 to 10 are shown, position 8 is child 5.
        View last = list.getChildAt(8 - list.getFirstVisiblePosition());
        list.performItemClick(last, 8, 8);
        assertEquals(language.getColor(R.color.select_after_color), ((ColorDrawable) last.getBackground()).getColor());
        // Scrolling back to the top makes child 1 the row at position 1 again.
        list.setSelection(0);
        idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(language, R.id.moreBtn);
        MainLocalActivity french = follow(language, MainLocalActivity.class);

        // Both earlier screens finish, so confirming opens a new main screen rather than going
        // back to the old one.
        assertTrue(main.isFinishing() && language.isFinishing());
        assertTrue(texts(french.getTitleBar()).contains("Ma caméra de chasse"));
        assertEquals("fr", MyPreference.getInstance(french).getLanguage());

        // The locale is English now, yet the title stays French, so the app takes its language
        // from the preference.
        RuntimeEnvironment.setQualifiers("en");
        resetApp();
        assertTrue(texts(start().getTitleBar()).contains("Ma caméra de chasse"));
    }
}
