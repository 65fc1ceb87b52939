/*
 * Tests the service selection screen, reached with the intent that AppTestSupport.signIn returns.
 * Picking another service and pressing Continue stores its VPN and DNS configs, caches a flag and
 * opens home. With no signed-in account, only the no-services text shows. If the config download
 * fails, an error dialog shows and the screen stays. pick is shared with HomeActivityTest: it
 * opens the service dialog, taps a row by its label, and waits until the screen shows that name.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.app;
import static com.dalrivex.ui.activity.AppTestSupport.signIn;
import static com.dalrivex.ui.activity.AppTestSupport.waitForStart;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.data.model.remote.VpnConfigResponse;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ServiceSelectionDialogFragment;
import app.util.FlagImageCache;
import app.vpn.config.AppSettings;
import app.vpn.config.DnsConfigRepository;
import app.vpn.config.PrefsStore;
import cactusvpn.app.R;

/** Service selection and config download, reached by signing in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSelectionActivityTest {

    /**
     * The rule's server answers sign-in and the config download; one test stops it partway
     * through.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void pickingAnotherServiceAndContinueStoresItsConfigsAndOpensHome() {
        ServiceSelectionActivity activity = Robolectric.buildActivity(ServiceSelectionActivity.class,
                signIn("alice@example.com", "alice-pass-1")).setup().get();
        TextView serviceName = activity.findViewById(R.id.tv_service_name);
        // The wait covers the services loading; this name is the one the screen shows before any
        // pick.
        waitUntil(() -> "VPN + Smart DNS #1001".contentEquals(serviceName.getText()));

        // The service dialog lists six services, and this one is among them.
        pick(activity, "VPN Monthly + Smart DNS Plus #1006");

        activity.findViewById(R.id.btn_continue).performClick();
        waitForStart(HomeActivity.class);
        assertTrue(activity.isFinishing());
        // The configs are read back through a new repository over the same preferences, so this
        // checks what was stored and not what the screen holds.
        DnsConfigRepository configs = new DnsConfigRepository(new AppSettings(new PrefsStore(activity)));
        VpnConfigResponse vpnConfig = configs.getVpnConfig();
        assertEquals("VPN Monthly", vpnConfig.getName());
        assertEquals("Smart DNS Plus", configs.getDnsConfig().getName());
        // Continue also stores this flag bitmap, so loading it must return non-null.
        assertNotNull(FlagImageCache.loadFlagBitmap(activity, "GB"));
    }

    @Test
    public void withoutServicesOnlyTheNoServicesTextShows() {
        // Built without a sign-in, so there are no services to list.
        ServiceSelectionActivity activity =
                Robolectric.buildActivity(ServiceSelectionActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tv_no_services).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_service_pick).getVisibility());
    }

    @Test
    public void aFailedDownloadShowsAnErrorAndStays() {
        ServiceSelectionActivity activity = Robolectric.buildActivity(ServiceSelectionActivity.class,
                signIn("dave@example.com", "dave-pass-4")).setup().get();
        TextView serviceName = activity.findViewById(R.id.tv_service_name);
        waitUntil(() -> "VPN Monthly #3001".contentEquals(serviceName.getText()));

        // The server is stopped after the services have loaded, so only the download that Continue
        // starts fails.
        support.server.stop();
        activity.findViewById(R.id.btn_continue).performClick();
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only an appcompat AlertDialog that is showing counts, so any other dialog does not
            // end the wait.
            return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing();
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.err_generic_network), message.getText().toString());
        assertFalse(activity.isFinishing());
        // A failed download starts no screen and leaves no VPN config stored.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(new DnsConfigRepository(new AppSettings(new PrefsStore(activity))).getVpnConfig());
    }

    /** Opens the service dialog, taps the named one of the six and waits until it shows. */
    static void pick(ServiceSelectionActivity activity, String name) {
        activity.findViewById(R.id.ll_service_pick).performClick();
        // The RecyclerView binds its rows asynchronously. getChildCount counts only laid-out rows,
        // so waiting for six means every row can be searched below.
        waitUntil(() -> servicesList(activity) != null && servicesList(activity).getChildCount() == 6);
        RecyclerView list = servicesList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.rb_service);
            // The loop does not stop at a match, so each row with this label gets a click.
            if (name.contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        TextView serviceName = activity.findViewById(R.id.tv_service_name);
        // The pick only counts once the screen's service name shows it.
        waitUntil(() -> name.contentEquals(serviceName.getText()));
    }

    private static RecyclerView servicesList(ServiceSelectionActivity activity) {
        // Returns null until the dialog is added and also until its view exists, so the wait above
        // can poll it.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ServiceSelectionDialogFragment.tag);
        return dialog == null || dialog.getView() == null
                ? null : dialog.getView().findViewById(R.id.rv_services_list);
    }
}
