/*
 * Tests the home screen reached by a full sign-in through AppTestSupport: its tabs and default
 * server, the menu routes, OpenVPN and WireGuard connecting and disconnecting from the button,
 * reconnecting after a new server pick or a dropped connection, the error for an account with no
 * server, and the panel swap after a service change. Nearly every check waits with waitUntil,
 * because results arrive from background threads and the main looper. OpenVPN state is read from
 * VPNLaunchHelper's running profile and WireGuard state from ShadowGoBackend. assertVpnShows is
 * the shared check for the status text and the button label.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.settings;
import static com.dalrivex.ui.activity.AppTestSupport.text;
import static com.dalrivex.ui.activity.AppTestSupport.waitForStart;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivex.data.model.remote.VpnConnection;
import com.google.android.material.tabs.TabLayout;
import com.wireguard.android.backend.Tunnel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cactusvpn.app.R;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import standin.ShadowGoBackend;

/** The home screen, connecting the VPN from its tab, and the server it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Before each test the rule stops OpenVPN and starts the server. After it, the rule destroys
     * the home screens opened through openHome, stops OpenVPN again and stops the server, so no
     * connection carries over into the next test.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void homeShowsTheTwoTabsAndTheDefaultServer() {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(text(R.string.home_tab_vpn), tabs.getTabAt(0).getText().toString());
        assertEquals(text(R.string.home_tab_smart_dns), tabs.getTabAt(1).getText().toString());
        TextView serverName = home.findViewById(R.id.tv_server_name);
        // The server name is filled in asynchronously, so the test waits for it; the flag is
        // checked after this wait. The cast throws ClassCastException if the flag is not a
        // BitmapDrawable.
        waitUntil(() -> "US, New York".contentEquals(serverName.getText()));
        ImageView flag = home.findViewById(R.id.iv_flag);
        assertNotNull(((BitmapDrawable) flag.getDrawable()).getBitmap());
        assertVpnShows(home, R.string.vpn_you_disconnected, R.string.vpn_connect);
    }

    @Test
    public void theMenuOpensSettingsWithTheServersSocketsAndSignsOut() {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");

        shadowOf(home).clickMenuItem(R.id.menu_settings);
        // The Settings intent carries the server's sockets as a comma-separated list of
        // PROTOCOL:port pairs.
        android.content.Intent settingsIntent = waitForStart(SettingsActivity.class);
        assertEquals("UDP:1194,TCP:443",
                settingsIntent.getStringExtra("KEY_VPN_AVAILABLE_PORTS_PROTOS"));
        // The default passed here is false, so this passes only if the screen put the extra in as
        // true.
        assertTrue(settingsIntent.getBooleanExtra("KEY_ALLOW_VPN_SETTINGS_CHANGE", false));

        shadowOf(home).clickMenuItem(R.id.menu_info);
        waitForStart(InfoActivity.class);

        shadowOf(home).clickMenuItem(R.id.menu_sign_out);
        waitForStart(SignInActivity.class);
        assertTrue(home.isFinishing());
        // Signing out clears the stored VPN config to an empty string, not to null.
        assertEquals("", settings().getVpnConfig());
    }

    @Test
    public void openVpnConnectsAndDisconnectsFromTheButton() {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");
        Button button = home.findViewById(R.id.btn_connect);
        assertVpnShows(home, R.string.vpn_you_disconnected, R.string.vpn_connect);

        // Unlike the WireGuard test, OpenVPN connects with no permission answer from the test.
        button.performClick();
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);
        assertEquals("127.0.0.11", VPNLaunchHelper.getRunningProfile().mServerName);
        assertEquals("1194", VPNLaunchHelper.getRunningProfile().mServerPort);
        assertTrue(VPNLaunchHelper.getRunningProfile().mUseUdp);

        button.performClick();
        assertVpnShows(home, R.string.vpn_you_disconnected, R.string.vpn_connect);
        // With no connection running, the running profile is null.
        assertNull(VPNLaunchHelper.getRunningProfile());
    }

    @Test
    public void wireGuardConnectsAndDisconnectsFromTheButton() {
        android.content.Intent homeIntent = support.signInToHome("alice@example.com", "alice-pass-1");
        // The type is stored after sign-in but before the home screen is built from the intent, so
        // the screen starts with WireGuard already chosen.
        settings().setVpnConnectionType(VpnConnection.Type.WIREGUARD);
        HomeActivity home = support.openHome(homeIntent).get();
        Button button = home.findViewById(R.id.btn_connect);
        assertVpnShows(home, R.string.vpn_you_disconnected, R.string.vpn_connect);

        button.performClick();
        // The button's press makes a VPN permission request. grantVpnPermission waits for it and
        // answers OK; without this answer the tunnel is never brought up.
        AppTestSupport.grantVpnPermission(home);
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);
        assertEquals(Tunnel.State.UP, ShadowGoBackend.stateOf("New_York_WG"));
        // The endpoint is an Optional on the first peer, so get() throws if the tunnel config has
        // no endpoint.
        assertEquals("127.0.0.41:51820", ShadowGoBackend.configOf("New_York_WG").getPeers().get(0)
                .getEndpoint().get().toString());
        // The WireGuard connection leaves OpenVPN with no running profile.
        assertNull(VPNLaunchHelper.getRunningProfile());

        button.performClick();
        assertVpnShows(home, R.string.vpn_you_disconnected, R.string.vpn_connect);
        assertEquals(Tunnel.State.DOWN, ShadowGoBackend.stateOf("New_York_WG"));
    }

    @Test
    public void aServerPickedWhileConnectedIsReconnectedTo() {
        HomeActivity home = support.signInAndOpenHome("alice@example.com", "alice-pass-1");
        home.findViewById(R.id.btn_connect).performClick();
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);

        shadowOf(home).clickMenuItem(R.id.menu_servers);
        // The server list screen is only caught as an intent and never built. The test stores the
        // pick itself and returns RESULT_OK to home, as if the list had answered.
        android.content.Intent serverList = waitForStart(VpnServerListActivity.class);
        settings().setSelectedServerName("London");
        shadowOf(home).receiveResult(serverList, android.app.Activity.RESULT_OK, null);
        // The running profile is null whenever no connection runs, so it is checked before its
        // server name is read.
        waitUntil(() -> VPNLaunchHelper.getRunningProfile() != null
                && "127.0.0.13".equals(VPNLaunchHelper.getRunningProfile().mServerName));
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);
    }

    @Test
    public void aDroppedConnectionReconnectsWhenReconnectIsOn() {
        android.content.Intent homeIntent = support.signInToHome("alice@example.com", "alice-pass-1");
        settings().setVpnReconnect(true);
        HomeActivity home = support.openHome(homeIntent).get();
        home.findViewById(R.id.btn_connect).performClick();
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);

        // The listener may add states while the wait condition is reading the list; a
        // copy-on-write list gives each read a stable snapshot.
        List<String> states = new CopyOnWriteArrayList<>();
        VpnStatus.StateListener recorder = states::add;
        VpnStatus.addStateListener(recorder);
        try {
            VPNLaunchHelper.dropConnection();
            // The wait passes once NOPROCESS has been seen and a CONNECTED comes after it. For
            // example, [CONNECTED, NOPROCESS, CONNECTING, CONNECTED] gives lastIndexOf 3 > indexOf
            // 1. A list of only [CONNECTED] gives 0 > -1, which the contains check rejects.
            waitUntil(() -> states.lastIndexOf("CONNECTED") > states.indexOf("NOPROCESS")
                    && states.contains("NOPROCESS"));
        } finally {
            // The listener is removed in finally so that it does not stay registered past this
            // test, even when the wait times out.
            VpnStatus.removeStateListener(recorder);
        }
        assertVpnShows(home, R.string.vpn_you_connected, R.string.vpn_disconnect);
        assertEquals("127.0.0.11", VPNLaunchHelper.getRunningProfile().mServerName);
    }

    @Test
    public void withoutAServerAnErrorShowsAndTheSessionIsClosed() {
        HomeActivity home = support.signInAndOpenHome("frank@example.com", "frank-pass-6");

        // The error dialog appears asynchronously; only a dialog that is still showing counts.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.error_unknown_sign_in), message.getText().toString());

        waitForStart(SignInActivity.class);
        assertTrue(home.isFinishing());
        // Closing the session empties the stored Smart DNS config as well.
        assertEquals("", settings().getDnsConfig());
    }

    @Test
    public void aServiceChangedFromSettingsSwapsThePanelsOfBothTabs() {
        ActivityController<HomeActivity> controller =
                support.openHome(support.signInToHome("alice@example.com", "alice-pass-1"));
        HomeActivity home = controller.get();
        // The server panel must be visible first, so the later GONE checks show a change rather
        // than the starting state.
        waitUntil(() -> home.findViewById(R.id.ll_server).getVisibility() == View.VISIBLE);

        // With a Smart DNS service picked, the test expects the login prompt shown and the server
        // panel gone.
        pickServiceWhilePaused(controller, "Smart DNS #1004");
        waitUntil(() -> home.findViewById(R.id.ll_login_prompt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_server).getVisibility());

        // With this VPN service picked, the test expects the no-service container instead of the
        // service container, and no login prompt.
        pickServiceWhilePaused(controller, "VPN Premium #1002");
        waitUntil(() -> home.findViewById(R.id.vg_no_service_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.vg_service_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_login_prompt).getVisibility());
    }

    /** As Settings' service row does: service selection, a pick, then back to the home screen. */
    private static void pickServiceWhilePaused(ActivityController<HomeActivity> home, String name) {
        // Home is paused while the selection screen makes its pick and resumed afterwards; the
        // test expects the panels to change only after that resume.
        home.pause();
        ServiceSelectionActivityTest.pick(
                Robolectric.buildActivity(ServiceSelectionActivity.class).setup().get(), name);
        home.resume();
    }

    private static void assertVpnShows(HomeActivity home, int status, int button) {
        TextView statusView = home.findViewById(R.id.tv_connection_status);
        Button buttonView = home.findViewById(R.id.btn_connect);
        // Both texts are waited for in one condition because they may update at different moments.
        // contentEquals compares the resource text with the view's CharSequence.
        waitUntil(() -> text(status).contentEquals(statusView.getText())
                && text(button).contentEquals(buttonView.getText()));
    }
}
