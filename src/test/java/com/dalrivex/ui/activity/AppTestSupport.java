package com.dalrivex.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import app.vpn.config.AppSettings;
import app.vpn.config.PrefsStore;
import cactusvpn.app.R;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import standin.StandInServer;

/**
 * Shared setup of the screen tests: the stand-in server, signing in from the launcher up to the
 * home screen, and waiting for the main looper and the background threads.
 */
public final class AppTestSupport extends ExternalResource {

    public StandInServer server;
    /** The home screens opened: they register with the engine stand-in, so they are destroyed. */
    private final List<ActivityController<HomeActivity>> controllers = new ArrayList<>();

    /** Starts the stand-in with its data file. */
    @Override
    protected void before() {
        // The OpenVPN stand-in keeps its state in the test JVM: begin stopped.
        VPNLaunchHelper.stopOpenVpn();
        server = StandInServer.start();
    }

    /** Destroys the screens this test opened and stops the stand-in. */
    @Override
    protected void after() {
        for (ActivityController<HomeActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        VPNLaunchHelper.stopOpenVpn();
        idle();
        server.stop();
    }

    /** From the launcher: signs in with e-mail and password; returns the intent it starts. */
    public static Intent signIn(String email, String password) {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                waitForStart(SignInActivity.class)).setup().get();
        idle();
        ((EditText) signIn.findViewById(R.id.et_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.et_password)).setText(password);
        signIn.findViewById(R.id.btn_sign_in).performClick();
        return waitForStart(ServiceSelectionActivity.class);
    }

    /**
     * Signs in, keeps the default service and presses Continue; returns the intent that opens the
     * home screen.
     */
    public static Intent signInToHome(String email, String password) {
        ServiceSelectionActivity selection = Robolectric.buildActivity(
                ServiceSelectionActivity.class, signIn(email, password)).setup().get();
        TextView serviceName = selection.findViewById(R.id.tv_service_name);
        waitUntil(() -> serviceName.getText().length() > 0);
        selection.findViewById(R.id.btn_continue).performClick();
        return waitForStart(HomeActivity.class);
    }

    public ActivityController<HomeActivity> openHome(Intent intent) {
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, intent).setup();
        controllers.add(home);
        idle();
        return home;
    }

    public HomeActivity signInAndOpenHome(String email, String password) {
        return openHome(signInToHome(email, password)).get();
    }

    /**
     * Answers the VPN permission request the screen made with the user's OK; from then on the
     * device holds the permission.
     */
    public static void grantVpnPermission(Activity activity) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Plain starts (request code -1) are passed over.
        waitUntil(() -> {
            do {
                request[0] = shadowOf(activity).getNextStartedActivityForResult();
            } while (request[0] != null && request[0].requestCode < 0);
            return request[0] != null;
        });
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        idle();
    }

    public static AppSettings settings() {
        return new AppSettings(new PrefsStore(app()));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static String text(int id) {
        return app().getString(id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the given screen is started; earlier started screens are passed over. */
    public static Intent waitForStart(Class<?> activityClass) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null;
                    next = shadowOf(app()).getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(activityClass.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
