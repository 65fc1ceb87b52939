/*
 * Tests for the split tunnelling screen, run against two fake apps registered in the package
 * manager before each test. open() builds a fresh activity, and row() forces the RecyclerView to
 * lay out, since there is no real window. The chosen mode is read back through the support
 * settings, and ticks are read straight from the database file. That file persists across open()
 * calls within a test, which is what the reopening test depends on.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.settings;
import static com.dalrivex.ui.activity.AppTestSupport.idle;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.SplitTunnelingContext;
import app.viewmodel.SplitTunnelingViewModel;

import cactusvpn.app.R;

import com.dalrivex.data.model.local.SplitTunnelApp;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Split tunnelling: the installed launchable apps are listed, the mode radios store the
 * mode, the list takes ticks only in the two selected-apps modes, and a tick is stored in Room.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitTunnelingActivityTest {

    /**
     * Two launchable apps give the list exactly two rows. Their names sort as Browser first, then
     * Mail.
     */
    @Before
    public void installApps() {
        installLaunchable("org.example.mail", "Mail");
        installLaunchable("org.example.browser", "Browser");
    }

    @Test
    public void radiosStoreTheModeAndTicksStoreTheSelection() {
        SplitTunnelingActivity screen = open();
        SplitTunnelingViewModel viewModel = new ViewModelProvider(screen).get(SplitTunnelingViewModel.class);
        // The app list loads asynchronously and its value can be null at first, so the test waits
        // for both entries before reading any rows.
        waitUntil(() -> apps(viewModel) != null && apps(viewModel).size() == 2);
        RecyclerView list = screen.findViewById(R.id.rv_apps);
        // Ordered by name, this app itself left out.
        assertEquals("Browser", rowName(list, 0));
        assertEquals("Mail", rowName(list, 1));

        // Fresh install: every app goes through the tunnel and the list takes no ticks.
        assertTrue(radio(screen, R.id.rb_all_apps).isChecked());
        // In the all-apps mode the tick box is disabled, and clicking the row leaves it unticked.
        assertFalse(rowBox(list, 0).isEnabled());
        row(list, 0).performClick();
        idle();
        assertFalse(rowBox(list, 0).isChecked());

        // The click on the radio should store the mode at once and enable the boxes.
        radio(screen, R.id.rb_selected_apps_yes).performClick();
        assertEquals(SplitTunnelingContext.SELECTED_THROUGH_TUNNEL, settings().getSplitTunnelingContext());
        assertTrue(rowBox(list, 0).isEnabled());
        row(list, 0).performClick();
        assertTrue(rowBox(list, 0).isChecked());
        // The tick reaches the database asynchronously, hence the wait. Mail, never clicked, stays
        // unticked.
        waitUntil(() -> storedSelection("org.example.browser"));
        assertFalse(storedSelection("org.example.mail"));

        radio(screen, R.id.rb_selected_apps_not).performClick();
        assertEquals(SplitTunnelingContext.NOT_SELECTED_THROUGH_TUNNEL, settings().getSplitTunnelingContext());
        // Browser's tick carries over into the other selected-apps mode, so this click clears it,
        // and the stored row follows.
        row(list, 0).performClick();
        waitUntil(() -> !storedSelection("org.example.browser"));

        radio(screen, R.id.rb_all_apps).performClick();
        assertEquals(SplitTunnelingContext.ALL_THROUGH_TUNNEL, settings().getSplitTunnelingContext());
        // Returning to the all-apps mode disables the boxes again.
        assertFalse(rowBox(list, 0).isEnabled());
    }

    @Test
    public void reopeningShowsTheStoredModeAndTicks() {
        SplitTunnelingActivity first = open();
        SplitTunnelingViewModel viewModel = new ViewModelProvider(first).get(SplitTunnelingViewModel.class);
        waitUntil(() -> apps(viewModel) != null && apps(viewModel).size() == 2);
        radio(first, R.id.rb_selected_apps_not).performClick();
        // Row 1 is Mail in name order.
        row(first.findViewById(R.id.rv_apps), 1).performClick();
        waitUntil(() -> storedSelection("org.example.mail"));

        // The new activity gets its own ViewModel, so the radio and tick shown here can only come
        // from what was stored.
        SplitTunnelingActivity again = open();
        RecyclerView list = again.findViewById(R.id.rv_apps);
        // rowBox returns null until the holder is bound, so the test waits for both the item count
        // and a bound row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && rowBox(list, 1) != null);
        assertTrue(radio(again, R.id.rb_selected_apps_not).isChecked());
        assertTrue(rowBox(list, 1).isChecked());
        assertTrue(rowBox(list, 1).isEnabled());
        assertFalse(rowBox(list, 0).isChecked());
    }

    private static SplitTunnelingActivity open() {
        SplitTunnelingActivity screen = Robolectric.buildActivity(SplitTunnelingActivity.class,
                SplitTunnelingActivity.Companion.createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        idle();
        return screen;
    }

    /** The tick as Room stored it, read straight from the app's database. */
    private static boolean storedSelection(String packageId) {
        // Opens read-only the same database file Room writes. The package id is passed as a bound
        // argument.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("vpnapp-db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT isSelected FROM SplitTunnelApp WHERE packageId = ?",
                     new String[] {packageId})) {
            // Returns false when there is no row for the package. Room keeps a boolean as an
            // integer, so a tick reads back as 1.
            return row.moveToFirst() && row.getInt(0) == 1;
        }
    }

    private static List<SplitTunnelApp> apps(SplitTunnelingViewModel viewModel) {
        // This is null until the first load, which is why the callers check for null before the
        // size.
        return viewModel.getSplitTunnelApps().getValue();
    }

    private static RadioButton radio(SplitTunnelingActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Measure specs of 0 mean unspecified with no size. Laying out into a fixed 1080 by 1920
        // box then makes the RecyclerView create and bind holders without a window. A position
        // that was not laid out yields null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowName(RecyclerView list, int position) {
        // Assumes the row exists; callers first wait for the list to load.
        return ((TextView) row(list, position).findViewById(R.id.tv_app_name)).getText().toString();
    }

    private static CheckBox rowBox(RecyclerView list, int position) {
        android.view.View row = row(list, position);
        return row == null ? null : row.findViewById(R.id.cb_app_selected);
    }

    /** Installs an app with a launcher activity in the device's package manager. */
    private static void installLaunchable(String packageName, String label) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        // nonLocalizedLabel gives the app a display name without needing resources.
        application.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = application;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        // Registering the activity is needed before an intent filter can be attached to its
        // component.
        packages.addOrUpdateActivity(activity);

        // The MAIN and LAUNCHER filter is what makes a launcher-intent query return the app, and
        // so what puts it on the screen's list.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(new ComponentName(packageName, activity.name), launcher);
    }
}
