/*
 * Each test signs in through AppTestSupport to reach HomeActivity and presses the tab's enable
 * button. It takes the intent the app starts with nextStartedService and feeds it to a
 * SmartDnsService it builds itself. assertDnsShows then waits until the status text and the button
 * label both match. Server-side effects are read from support.server, and the DNS servers the
 * service configured from ShadowVpnServiceBuilder. waitUntil and waitAbout idle the looper while
 * they wait, so the checks allow for the app's asynchronous calls.
 */
package com.dalrivex.service;

import static com.dalrivex.ui.activity.AppTestSupport.app;
import static com.dalrivex.ui.activity.AppTestSupport.settings;
import static com.dalrivex.ui.activity.AppTestSupport.text;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrivex.data.model.remote.DnsConfigResponse;
import com.dalrivex.ui.activity.HomeActivity;
import com.dalrivex.ui.activity.AppTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.simpleframework.xml.core.Persister;

import cactusvpn.app.R;
import standin.ShadowVpnServiceBuilder;

/**
 * Smart DNS from its tab. Robolectric does not run started services, so each test hands
 * the intents the app starts to a SmartDnsService it builds itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDnsServiceTest {

    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Before
    public void setUp() {
        // The VPN permission is held, except where a test takes it back.
        ShadowVpnService.setPrepareResult(null);
    }

    @Test
    public void enablingRegistersTheIpAndShowsSmartDnsOn() {
        // A non-null prepare intent means consent has not yet been given, so the app has to ask
        // before starting.
        ShadowVpnService.setPrepareResult(new Intent());
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");
        assertDnsShows(home, R.string.dns_disabled, R.string.enable_smart_dns);
        settings().setSelectedServerCode("GB");

        // Without the VPN permission an explanation comes first, then Android's request.
        home.findViewById(R.id.btn_dns_enable).performClick();
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = explanation.findViewById(android.R.id.message);
        assertEquals(text(R.string.dns_vpn_explain_message), message.getText().toString());
        // Confirming the explanation leads to Android's permission request, which
        // AppTestSupport.grantVpnPermission then answers.
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.grantVpnPermission(home);
        // The app starts the service only after the grant; runService runs that intent by hand.
        runService(home, nextStartedService());

        // Enabling registered exactly one IP on the server for this account's DNS key.
        assertEquals(1, support.server.getRefreshedIps("alice-dns-1001").size());
        // Exactly one DNS server was handed to the VPN builder.
        assertEquals(Collections.singletonList("192.0.2.12"), ShadowVpnServiceBuilder.getLastDnsServers());
    }

    @Test
    public void disablingStopsTheServiceAndShowsSmartDnsOff() {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");
        ServiceController<SmartDnsService> service = enable(home);

        // With Smart DNS on, the same button now stops it by starting the service with
        // ACTION_STOP.
        home.findViewById(R.id.btn_dns_enable).performClick();
        Intent stop = nextStartedService();
        assertEquals(SmartDnsService.ACTION_STOP, stop.getAction());
        // startId 2 follows the connect command's 1, because the stop goes to the same service
        // instance.
        service.withIntent(stop).startCommand(0, 2);
        assertDnsShows(home, R.string.dns_disabled, R.string.enable_smart_dns);
    }

    @Test
    public void afterResumingTheTabShowsTheServiceStatusAgain() {
        // Built with the controller kept, instead of through signInAndOpenHome, so the test can
        // pause and resume the activity.
        ActivityController<HomeActivity> controller = support.openHome(
                support.signInToHome("alice@example.com", "alice-pass-1"));
        HomeActivity home = controller.get();
        ServiceController<SmartDnsService> service = enable(home);

        // The system takes the VPN away while the screen is paused: the tab misses the event.
        controller.pause();
        // Calling onRevoke directly plays out the system revoking the VPN while the tab is not
        // listening.
        service.get().onRevoke();
        controller.resume();
        // After resume the tab must show Smart DNS as off, even though it missed the event.
        assertDnsShows(home, R.string.dns_disabled, R.string.enable_smart_dns);

        // One subscription after resuming: one press starts the service once.
        home.findViewById(R.id.btn_dns_enable).performClick();
        Intent connect = nextStartedService();
        assertEquals(SmartDnsService.ACTION_CONNECT, connect.getAction());
        // waitAbout gives a second start about 1.5 s to appear before the test asserts that none
        // came.
        AppTestSupport.idle();
        waitAbout(1500);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void anUnknownKeyFailsWithTheServersMessage() throws Exception {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");
        // Created before the press so its repository can be given a config with an altered key;
        // the intent from the press is then run on this same instance.
        ServiceController<SmartDnsService> service = Robolectric.buildService(SmartDnsService.class).create();
        String storedConfig = settings().getDnsConfig();
        // The stored config is XML read back with Simple XML's Persister; only the hash element is
        // swapped, and the rest stays as stored.
        service.get().dnsConfigRepository.saveDnsConfig(new Persister().read(DnsConfigResponse.class,
                storedConfig.replace("<hash>alice-dns-1001</hash>", "<hash>nobody-dns-0</hash>")));

        home.findViewById(R.id.btn_dns_enable).performClick();
        service.withIntent(nextStartedService()).startCommand(0, 1);

        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog shows the server's own error text, and the tab goes back to off.
        assertEquals("Unknown Smart DNS key.", message.getText().toString());
        assertDnsShows(home, R.string.dns_disabled, R.string.enable_smart_dns);
        // The unknown key registered no IP on the server.
        assertTrue(support.server.getRefreshedIps("nobody-dns-0").isEmpty());
    }

    @Test
    public void aServiceWithoutSmartDnsShowsTheBuyPanel() {
        HomeActivity home = support.signInAndOpenHome("dave@example.com", "dave-pass-4");
        // This account has no Smart DNS service, so the tab shows the buy panel in place of its
        // service panel.
        waitUntil(() -> home.findViewById(R.id.vg_no_service_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.vg_service_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_buy_service).getVisibility());
    }

    /** Presses enable (the VPN permission is held) and runs the service the app starts. */
    private ServiceController<SmartDnsService> enable(HomeActivity home) {
        home.findViewById(R.id.btn_dns_enable).performClick();
        return runService(home, nextStartedService());
    }

    /**
     * Checks that the intent is a connect, builds the service with it, runs one start command with
     * startId 1 and waits for the tab to show on. The controller is returned so a test can send
     * later commands to the same service.
     */
    private ServiceController<SmartDnsService> runService(HomeActivity home, Intent connect) {
        assertEquals(SmartDnsService.ACTION_CONNECT, connect.getAction());
        ServiceController<SmartDnsService> service =
                Robolectric.buildService(SmartDnsService.class, connect).create().startCommand(0, 1);
        assertDnsShows(home, R.string.dns_enabled, R.string.disable_smart_dns);
        return service;
    }

    /**
     * getNextStartedService removes the intent from the shadow's queue, so a later call sees only
     * newer starts.
     */
    private static Intent nextStartedService() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app()).getNextStartedService()) != null);
        return found[0];
    }

    /**
     * Waits in real time and idles the looper about every 20 ms, so work posted from background
     * threads runs during the wait.
     */
    private static void waitAbout(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes string resource ids and waits until both views show those texts; contentEquals
     * compares against the CharSequence each view holds, which need not be a String.
     */
    private static void assertDnsShows(HomeActivity home, int status, int button) {
        TextView statusView = home.findViewById(R.id.tv_dns_status);
        Button buttonView = home.findViewById(R.id.btn_dns_enable);
        waitUntil(() -> text(status).contentEquals(statusView.getText())
                && text(button).contentEquals(buttonView.getText()));
    }
}
