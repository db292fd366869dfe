/*
 * Checks the app's update check against a local HttpServer that serves a page shaped like the
 * store listing. storePublishes points Constant.appStoreUrl at that server, and installed sets the
 * versionName that the package manager reports. The tests expect an update dialog on start and a
 * label in the settings tab when the store has a newer version, and nothing when the versions
 * match. Results come later, so the tests wait for them with waitFor, and an After method stops
 * the server.
 */
package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateCheckTest extends AppTest {

    private HttpServer store;
    /**
     * Counts the requests served; the count goes up only after a response has been sent and
     * closed.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** Serves the store page on loopback, naming the given published version. */
    private void storePublishes(String version) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // The app adds its package name after "id=", as the URL built below expects.
            assertEquals("com.bradetec.PIE1023", exchange.getRequestURI().getQuery().replace("id=", ""));
            // The version sits with spaces around it, so the app has to trim the text between the
            // tags.
            byte[] page = ("<html><div itemprop=\"softwareVersion\"> " + version + " </div></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            requests.incrementAndGet();
        });
        store.start();
        Constant.appStoreUrl = "http://127.0.0.1:" + store.getAddress().getPort() + "/details?id=";
    }

    @After
    public void stopStore() {
        if (store != null) {
            store.stop(0);
        }
    }

    /** The version of the app as installed on the phone. */
    private static void installed(String version) {
        // The shadow's package info is the one the app reads, so changing versionName here changes
        // what the app reports as its installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.bradetec.PIE1023").versionName = version;
    }

    private static void assertUpdateOpensTheStore(MainLocalActivity main, AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The update button opens the market: link, not the http page that was checked.
        assertEquals("market://details?id=com.bradetec.PIE1023", market.getDataString());
    }

    @Test
    public void startOffersTheNewerVersion() throws Exception {
        installed("1.9");
        // "1.10" must count as newer than "1.9", which a plain string comparison would get wrong.
        storePublishes("1.10");
        MainLocalActivity main = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("1.9") && message.contains("1.10"));
        assertUpdateOpensTheStore(main, dialog);
    }

    @Test
    public void settingsTabShowsTheVersionAndTheNewOne() throws Exception {
        installed("1.9");
        MainLocalActivity main = start();
        // The server starts only after the app has started, so the label has to come from a check
        // that the settings tab makes.
        storePublishes("1.10");
        click(main, R.id.main_more_layout);
        TextView newLabel = (TextView) main.findViewById(R.id.app_ver_new);
        waitFor(() -> newLabel.getVisibility() == View.VISIBLE);

        assertEquals("1.9", ((TextView) main.findViewById(R.id.app_ver_value)).getText().toString());
        newLabel.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.10"));
        assertUpdateOpensTheStore(main, dialog);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        storePublishes("1.0");
        MainLocalActivity main = start();
        click(main, R.id.main_more_layout);
        // One request comes from the start and one from the settings tab. The sleep and idle give
        // a late answer time to show a dialog or a third request before the checks.
        waitFor(() -> requests.get() == 2);
        Thread.sleep(200);
        idle();

        assertEquals(2, requests.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, main.findViewById(R.id.app_ver_new).getVisibility());
    }
}
