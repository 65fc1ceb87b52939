/*
 * Before each test, fetches a VPN config from the support server over HTTP, stores it through
 * AppSettings, then opens the server list and waits until ten rows show. The tests then check the
 * tabs, starring a favourite, sorting by measured speed, and picking a server. The settings field
 * is the same store the tests read the favourites and the picked server from. rows() only sees the
 * child views the RecyclerView has attached, so the ten-row wait depends on the screen size set in
 * @Config.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.app;
import static com.dalrivex.ui.activity.AppTestSupport.idle;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ServerListViewModel;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.vpn.config.AppSettings;
import app.vpn.config.PrefsStore;
import cactusvpn.app.R;

/**
 * The server list over the VPN config of the stand-in's service 1001 (premium: P2P and
 * other servers, loopback addresses and one unresolvable .invalid address).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VpnServerListActivityTest {

    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private AppSettings settings;
    private VpnServerListActivity activity;
    private RecyclerView list;

    @Before
    public void storeConfigAndOpen() throws Exception {
        // The response body is stored unparsed as the VPN config, before the activity is created,
        // so that the list builds from it.
        String query = "login.php?username=alice.combo&password=combo-1001&density=xhdpi"
                + "&platform=android&version=3.4.1";
        try (InputStream in = new URL(support.server.getVpnApiUrl() + query).openStream()) {
            settings = new AppSettings(new PrefsStore(app()));
            settings.setVpnConfig(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        activity = Robolectric.buildActivity(VpnServerListActivity.class).setup().get();
        list = activity.findViewById(R.id.vpn_server_list_recycler_view);
        // Setup is not finished until all ten servers are attached as rows.
        waitUntil(() -> rows().size() == 10);
    }

    @Test
    public void tabsIncludeP2PAndListFollowsCountryOrder() {
        TabLayout tabs = activity.findViewById(R.id.tl_server_tabs);
        // The third tab is P2P. The default tab lists servers in country order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("P2P", tabs.getTabAt(2).getText().toString());
        assertEquals(List.of("US, New York", "US, Los Angeles", "US, Unreachable Test", "GB, London"),
                rows().subList(0, 4));

        // The list refilters asynchronously, so the test polls until it holds exactly the four P2P
        // rows.
        tabs.getTabAt(2).select();
        waitUntil(() -> rows().equals(List.of("US, Los Angeles", "DE, Frankfurt", "NL, Amsterdam",
                "SE, Stockholm")));
    }

    @Test
    public void starMarksAFavouriteAndStoresIt() {
        // Row 3 of the default list is London. Favourites are stored as comma-joined names, which
        // is why the string is split before the lookup.
        row(3).findViewById(R.id.iv_server_favourite).performClick();
        idle();
        assertTrue(Arrays.asList(settings.getFavServers().split(",")).contains("London"));

        TabLayout tabs = activity.findViewById(R.id.tl_server_tabs);
        tabs.getTabAt(1).select();
        // The second tab then lists only the starred server.
        waitUntil(() -> rows().equals(List.of("GB, London")));
    }

    @Test
    public void sortBySpeedMeasuresTheServers() {
        // The sort control is the label's parent view. The wait ends when the label shows the
        // default sort text again.
        waitUntil(() -> activity.findViewById(R.id.tv_sort_text) != null);
        TextView sortText = activity.findViewById(R.id.tv_sort_text);
        ((android.view.View) sortText.getParent()).performClick();
        waitUntil(() -> activity.getString(R.string.srv_default_sort).contentEquals(sortText.getText()));
        List<String> sorted = rows();
        assertEquals(10, sorted.size());
        assertEquals("US, Unreachable Test", sorted.get(9));
        // The unresolvable server sorts last with a latency of 99999, and each of the other nine
        // must measure below that.
        assertEquals(99999L, measuredLatency(9));
        for (int i = 0; i < 9; i++) {
            assertTrue(sorted.get(i), measuredLatency(i) < 99999L);
        }
    }

    @Test
    public void pickingAServerReturnsOkAndStoresIt() {
        // Row 4 is Frankfurt. Picking it should finish the screen with RESULT_OK and store its
        // name.
        row(4).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Frankfurt", settings.getSelectedServerName());
    }

    private long measuredLatency(int position) {
        // Reads the latency from the ViewModel's list at the same position as the displayed row,
        // which the test treats as matching the shown order.
        return new ViewModelProvider(activity).get(ServerListViewModel.class).getServers().getValue().get(position).getServerLatency();
    }

    private android.view.View row(int position) {
        // Waits for the holder to be bound, because the adapter may not have laid that position
        // out yet.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Collects the server name from each attached child, in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_server_name)).getText().toString());
        }
        return names;
    }
}
