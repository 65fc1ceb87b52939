/*
 * Tests the settings screen opened from the home screen's menu, for accounts with different
 * services. Switches and option dialogs write to AppSettings, and the test reads them back through
 * a fresh settings(). The auto-connect switches exclude each other, and the region pick goes to
 * the server's Smart DNS API. With VPN settings blocked, rows only toast. A service lacking a
 * Smart DNS key or a username loses that group. openFromHome signs in, opens home, taps the menu
 * and builds Settings from the intent home started. pick reads the open
 * OptionSelectDialogFragment's choices and taps one; click and pick both idle the looper so each
 * write has happened before the asserts.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.settings;
import static com.dalrivex.ui.activity.AppTestSupport.idle;
import static com.dalrivex.ui.activity.AppTestSupport.signInToHome;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static com.dalrivex.ui.activity.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.OptionSelectDialogFragment;
import app.vpn.config.AppSettings;

import cactusvpn.app.R;

import com.dalrivex.data.model.local.DnsLeakProtectionServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Settings: opened from the home screen's menu, each row stores what it is set to in
 * AppSettings (the region row on the Smart DNS API), blocked rows only toast, and a service
 * without a Smart DNS key or without a username has no group for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The rule's server answers sign-in and records the default Smart DNS zone that the region
     * pick sets.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void switchesStoreTheirSettings() {
        SettingsActivity settings = openFromHome("carol@example.com", "carol-pass-3");
        AppSettings stored = settings();
        // The service row shows the account's service name.
        assertEquals("VPN + Smart DNS #2001", text(settings, R.id.tv_service_default_value));
        // One service: nothing to choose, no selector background.
        assertEquals(View.GONE, settings.findViewById(R.id.g_service_selection_bg).getVisibility());

        click(settings, R.id.sw_vpn_reconnect);
        // Each click idles the looper, so the switch's listener has stored its value before the
        // read.
        assertTrue(stored.isVpnReconnect());
        click(settings, R.id.sw_hide_on_connect);
        assertTrue(stored.isHideOnConnect());

        // Auto-connecting the VPN and enabling Smart DNS on sign-in exclude each other.
        click(settings, R.id.sw_vpn_auto_connect);
        // Turning VPN auto-connect on also clears the Smart DNS switch, both in storage and on
        // screen; the next click checks the reverse.
        assertTrue(stored.isVpnConnectOnSignin());
        assertFalse(stored.isDnsAutoEnableSignin());
        assertFalse(checked(settings, R.id.sw_dns_auto_connect));
        click(settings, R.id.sw_dns_auto_connect);
        assertTrue(stored.isDnsAutoEnableSignin());
        assertFalse(stored.isVpnConnectOnSignin());
        assertFalse(checked(settings, R.id.sw_vpn_auto_connect));

        // DNS leak protection, on at install, shows its server row while it is on.
        assertTrue(checked(settings, R.id.sw_dns_leak_protection));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.g_dns_leak_server).getVisibility());
        click(settings, R.id.sw_dns_leak_protection);
        assertFalse(stored.isDnsLeakProtection());
        assertEquals(View.GONE, settings.findViewById(R.id.g_dns_leak_server).getVisibility());

        // Reopened, each switch shows what its own listener stored.
        SettingsActivity reopened = open(settings.getIntent());
        assertFalse(checked(reopened, R.id.sw_dns_leak_protection));
        assertTrue(checked(reopened, R.id.sw_dns_auto_connect));
        assertEquals(View.GONE, reopened.findViewById(R.id.g_dns_leak_server).getVisibility());

        // These clicks go to the first settings screen, not the reopened one.
        click(settings, R.id.ll_split_tunnel);
        waitForStart(SplitTunnelingActivity.class);
        click(settings, R.id.ll_service_default_container);
        waitForStart(ServiceSelectionActivity.class);
    }

    @Test
    public void vpnDialogsOfferTheirChoicesAndStoreThePick() {
        SettingsActivity settings = openFromHome("carol@example.com", "carol-pass-3");
        AppSettings stored = settings();

        click(settings, R.id.ll_connection_type_container);
        // pick returns the options it offered; position 1 is WireGuard, which is stored under its
        // enum name.
        assertEquals(Arrays.asList("OpenVPN", "WireGuard"), pick(settings, 1));
        assertEquals("WIREGUARD", stored.getVpnConnectionType());
        assertEquals("WireGuard", text(settings, R.id.tv_connection_type_value));
        // The OpenVPN group is hidden while WireGuard is chosen and comes back with OpenVPN.
        assertEquals(View.GONE, settings.findViewById(R.id.g_vpn_openvpn_settings).getVisibility());
        click(settings, R.id.ll_connection_type_container);
        pick(settings, 0);
        assertEquals("OPENVPN", stored.getVpnConnectionType());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.g_vpn_openvpn_settings).getVisibility());

        // The protocol and port choices come from the server's sockets "UDP:1194,TCP:443".
        click(settings, R.id.ll_vpn_protocol_container);
        assertEquals(Arrays.asList("UDP", "TCP"), pick(settings, 1));
        assertEquals("TCP", text(settings, R.id.tv_vpn_protocol_value));
        // Picking TCP changes the protocol part of the stored pair; the port is checked with the
        // next pick.
        assertTrue(stored.getCurports().startsWith("TCP:"));
        click(settings, R.id.ll_vpn_port_container);
        // For TCP the only port offered is 443, the one TCP socket in the list.
        assertEquals(Arrays.asList("443"), pick(settings, 0));
        assertEquals("TCP:443", stored.getCurports());
        assertEquals("443", text(settings, R.id.tv_vpn_port_value));

        click(settings, R.id.ll_dns_leak_server);
        assertEquals(Arrays.asList("Cloudflare", "OpenDNS", "Google", "Own DNS servers"),
                pick(settings, 2));
        // Position 2 of four is Google, stored as the enum value and shown as its resource string.
        assertEquals(DnsLeakProtectionServer.GOOGLE, stored.getDnsLeakProtectionServer());
        assertEquals(settings.getString(R.string.settings_dns_leak_protection_google),
                text(settings, R.id.tv_dns_leak_server_value));
    }

    @Test
    public void smartDnsDialogsStoreThePickAndTheRegionSwitchesOnTheApi() {
        SettingsActivity settings = openFromHome("carol@example.com", "carol-pass-3");
        AppSettings stored = settings();
        // The values shown come from the account's stored Smart DNS config.
        assertEquals("192.0.2.11", text(settings, R.id.tv_dns_server_value));
        assertEquals("United States", text(settings, R.id.tv_dns_region_value));

        click(settings, R.id.ll_dns_server_container);
        // Picking the second server stores its code, GB, rather than its address.
        assertEquals(Arrays.asList("192.0.2.11", "192.0.2.12", "192.0.2.13"), pick(settings, 1));
        assertEquals("GB", stored.getSelectedServerCode());
        assertEquals("192.0.2.12", text(settings, R.id.tv_dns_server_value));

        click(settings, R.id.ll_dns_region_container);
        assertEquals(Arrays.asList("United States", "United Kingdom", "Canada", "Japan"),
                pick(settings, 3));
        // The region is changed through the API, so the row updates asynchronously.
        waitUntil(() -> "Japan".equals(text(settings, R.id.tv_dns_region_value)));
        // The server holds the new zone under the account's Smart DNS key, and the stored config
        // XML now carries JP.
        assertEquals("JP", support.server.getDefaultZone("carol-dns-2001"));
        assertTrue(stored.getDnsConfig().contains("<defaultZoneCode>JP</defaultZoneCode>"));

        click(settings, R.id.ll_dns_ip_update_container);
        // The update interval dialog offers five choices; position 1 is stored as 1 and shown as
        // "Every 15 minutes".
        assertEquals(5, pick(settings, 1).size());
        assertEquals(1, stored.getDnsUpdateIpTime());
        assertEquals("Every 15 minutes", text(settings, R.id.tv_dns_ip_update_value));
    }

    @Test
    public void blockedVpnRowsOnlyToast() {
        SettingsActivity fromHome = openFromHome("carol@example.com", "carol-pass-3");
        // A second settings screen is opened from an intent whose two flags are false; with these
        // flags the VPN rows are blocked and the service row is disabled.
        SettingsActivity settings = open(SettingsActivity.createIntent(fromHome, "UDP:1194,TCP:443",
                false, false));
        AppSettings stored = settings();
        String blocked = settings.getString(R.string.settings_vpn_settings_blocked);
        assertFalse(settings.findViewById(R.id.ll_service_default_container).isEnabled());

        for (int row : new int[] {R.id.ll_connection_type_container, R.id.ll_vpn_protocol_container,
                R.id.ll_vpn_port_container, R.id.ll_dns_leak_server, R.id.ll_split_tunnel}) {
            // The toast shadow is reset for each row, so each click must make its own toast.
            ShadowToast.reset();
            click(settings, row);
            assertEquals(blocked, ShadowToast.getTextOfLatestToast());
            // No option dialog may open; the loop also covers split tunnelling, which would
            // otherwise start a screen.
            assertNull(settings.getSupportFragmentManager().findFragmentByTag(OptionSelectDialogFragment.tag));
        }
        assertNull(shadowOf(settings).getNextStartedActivity());

        ShadowToast.reset();
        // The blocked switch toasts and stays as it was; the stored leak protection stays on, as
        // at install.
        boolean before = checked(settings, R.id.sw_dns_leak_protection);
        click(settings, R.id.sw_dns_leak_protection);
        assertEquals(blocked, ShadowToast.getTextOfLatestToast());
        assertEquals(before, checked(settings, R.id.sw_dns_leak_protection));
        assertTrue(stored.isDnsLeakProtection());
    }

    @Test
    public void serviceWithoutSmartDnsKeyHasNoDnsGroup() {
        SettingsActivity settings = openFromHome("dave@example.com", "dave-pass-4");
        // Without a Smart DNS key, the DNS group is gone and the VPN group stays.
        assertEquals(View.GONE, settings.findViewById(R.id.g_dns).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.g_vpn).getVisibility());
    }

    @Test
    public void serviceWithoutUsernameHasNoVpnGroup() {
        SettingsActivity settings = openFromHome("erin@example.com", "erin-pass-5");
        assertEquals(View.GONE, settings.findViewById(R.id.g_vpn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.g_dns).getVisibility());
        // isShown is false for these rows because their VPN group is gone, even if their own
        // visibility is VISIBLE.
        for (int row : new int[] {R.id.ll_vpn_protocol_container, R.id.ll_vpn_port_container,
                R.id.ll_dns_leak_server}) {
            assertFalse(settings.findViewById(row).isShown());
        }
    }

    private static SettingsActivity openFromHome(String email, String password) {
        // Home is built directly rather than through the rule's openHome, so the rule's cleanup
        // does not destroy it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                signInToHome(email, password)).setup().get();
        idle();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        // The Settings intent that home started carries the sockets and the change flag that the
        // tests rely on.
        return open(waitForStart(SettingsActivity.class));
    }

    private static SettingsActivity open(android.content.Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The service name is filled in asynchronously; a non-empty value means the screen has
        // loaded.
        waitUntil(() -> text(settings, R.id.tv_service_default_value).length() > 0);
        return settings;
    }

    /** Picks a position in the open option dialog and returns the options it offered. */
    private static List<String> pick(SettingsActivity settings, int position) {
        // Idling first lets the dialog opened by the last click attach before the fragment is
        // looked up.
        idle();
        OptionSelectDialogFragment dialog = (OptionSelectDialogFragment) settings
                .getSupportFragmentManager().findFragmentByTag(OptionSelectDialogFragment.tag);
        ListView list = dialog.requireDialog().findViewById(R.id.alertlist);
        ListAdapter adapter = list.getAdapter();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            options.add((String) adapter.getItem(i));
        }
        // A null view is enough for performItemClick, which hands the position and id to the
        // list's click listener.
        list.performItemClick(null, position, position);
        idle();
        return options;
    }

    private static void click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        // Idles after each click, so anything posted to the main looper has run before the caller
        // asserts.
        idle();
    }

    private static boolean checked(SettingsActivity settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
