package com.gardedor.ren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardedor.ren.view.activity.LoginActivity;
import com.gardedor.ren.view.activity.MainActivity;

import com.gardedor.stub.backend.Backend;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the stand-in backend runs on 127.0.0.1 and the app points at it through
 * the base URL setting; answers arrive through the main looper, which the helpers idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start();
        }
        System.setProperty("gardedor.base.url", backend.baseUrl());
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's delayed messages and timers of the next milliseconds run. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that {@code from} started last, built from the app's own intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs in through the app's own LoginActivity: asks the backend for an SMS code, types the code
     * that was sent and waits until the screen closes after the IM sign-in. The main screen comes
     * first, as in the app, since it stores the push id that the login registers.
     */
    protected static LoginActivity login(String mobile) {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone_input)).setText(mobile);
        long sent = codeRequests(mobile);
        screen.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> codeRequests(mobile) > sent);
        ((EditText) screen.findViewById(R.id.login_pwd_input)).setText(backend.lastCode(mobile));
        screen.findViewById(R.id.login_login).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    private static long codeRequests(String mobile) {
        return backend.requests().stream()
                .filter(r -> r.contains("sendCode/login") && r.contains("cell=" + mobile)).count();
    }

    /** All text shown under a view, for checking what a screen displays. */
    protected static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
