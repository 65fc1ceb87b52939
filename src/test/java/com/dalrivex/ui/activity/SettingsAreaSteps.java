package com.dalrivex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import app.vpn.config.AppSettings;
import app.vpn.config.PrefsStore;

import cactusvpn.app.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the settings, split tunnelling and info tests: signing in through the app's own
 * screens against the stand-in server, and waiting for work done on background threads.
 */
final class SettingsAreaSteps {

    private SettingsAreaSteps() {
    }

    /**
     * Signs in with e-mail and password, keeps the default service and presses Continue, so the
     * services are in Room and the service's configs are stored. Returns the Home intent.
     */
    static Intent signInAndContinue(String email, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        View form = signIn.getSupportFragmentManager()
                .findFragmentById(R.id.fl_sign_in_container).requireView();
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.btn_sign_in).performClick();
        Intent selection = waitForStarted(signIn, ServiceSelectionActivity.class);

        ServiceSelectionActivity services =
                Robolectric.buildActivity(ServiceSelectionActivity.class, selection).setup().get();
        TextView serviceName = services.findViewById(R.id.tv_service_name);
        waitFor(() -> serviceName.getText().length() > 0);
        services.findViewById(R.id.btn_continue).performClick();
        return waitForStarted(services, HomeActivity.class);
    }

    static Intent waitForStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The app's settings, read the way the app reads them. */
    static AppSettings appSettings() {
        return new AppSettings(new PrefsStore(RuntimeEnvironment.getApplication()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work gets up to 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
