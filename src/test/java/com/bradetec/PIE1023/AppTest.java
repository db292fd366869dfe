package com.bradetec.PIE1023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bradetec.PIE1023.activity.LauncherActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.Camera;
import com.bradetec.PIE1023.http.MainPresenter;
import com.bradetec.PIE1023.util.Constant;
import com.bradetec.PIE1023.util.MyPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the app as a user does: from LauncherActivity, through the screens it starts.
 * The app keeps its services in static singletons; each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Clears every static field whose type is exactly its own class, so the next getInstance
     * builds the singleton again against this test's fresh application. A field of any other type
     * is left as it is.
     */
    @Before
    public void resetApp() throws Exception {
        for (Class<?> c : new Class<?>[] {CameraService.class, MyPreference.class, MainPresenter.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the store page of the update check: nothing listens here unless a test serves it
        Constant.appStoreUrl = "http://127.0.0.1:9/details?id=";
    }

    protected static void addCamera(String name, String phone, int type) {
        Camera camera = new Camera();
        camera.setNickName(name);
        camera.setPhoneNumber(phone);
        camera.setCameraType(type);
        // The serial is derived from the phone, so tests can look a camera up as "serial-" plus
        // its number.
        camera.setSerial("serial-" + phone);
        CameraService.getInstance(MyApplication.getInstance()).insert(camera);
    }

    /** Starts the app from its launcher and lets the 2 s splash run out. */
    protected static MainLocalActivity start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Two seconds matches the splash delay. A shorter idle leaves no started activity and the
        // next assertion fails.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the splash hands over", next);
        assertEquals(MainLocalActivity.class.getName(), next.getComponent().getClassName());
        return open(MainLocalActivity.class, next);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs the work the activity posted during setup before the caller inspects it.
        idle();
        return controller.get();
    }

    /** Opens the activity that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a background request finish and its answer reach the main thread. */
    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 100 × 50 ms = 5 s and then returns without failing, so the caller must
        // still assert the outcome.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static ListView cameraList(MainLocalActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_strategy);
        // Robolectric lays out no list rows until asked. Call this again after a change so
        // getChildAt sees fresh rows.
        shadowOf(list).populateItems();
        return list;
    }

    /** The texts a view shows, its children's included, in order. */
    protected static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Hidden TextViews are left out. Their parents are still walked, so visible siblings still
        // count.
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Lets whatever the click posted, such as dialogs and started activities, run before
        // returning.
        idle();
        return view;
    }
}
