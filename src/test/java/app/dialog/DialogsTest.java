/*
 * Robolectric tests for the app's dialog fragments: the confirm dialog, the option picker,
 * DialogHostFragment's progress dialog and the yes/no dialog. Each test shows dialogs on a Host
 * activity built fresh in setUp, presses buttons or list rows, and checks what reached the result
 * subject, the listener or a callback. show and click idle the main looper after acting, because
 * fragment transactions and click handlers post work there that the assertions depend on. Host and
 * Target record each answer as a string, so a test can tell who got it and with which request id.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fragment.DialogHostFragment;

import cactusvpn.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Activity the dialogs attach to; it also receives the yes/no answer when the dialog has no
     * target fragment.
     */
    public static class Host extends AppCompatActivity implements DeprecatedYesNoDialogFragment.YesNoCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme is in place when the activity and its
            // AppCompat dialogs inflate their views.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onConfirmed(int requestId) {
            answers.add("host yes " + requestId);
        }

        @Override
        public void onDeclined(int requestId) {
            answers.add("host no " + requestId);
        }
    }

    /**
     * Receives the yes/no answer when a test sets it as the dialog's target fragment.
     */
    public static class Target extends Fragment implements DeprecatedYesNoDialogFragment.YesNoCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onConfirmed(int requestId) {
            answers.add("target yes " + requestId);
        }

        @Override
        public void onDeclined(int requestId) {
            answers.add("target no " + requestId);
        }
    }

    /**
     * The controller is kept so a test can recreate the activity; host stays the instance from
     * before any recreate.
     */
    private ActivityController<Host> controller;
    private Host host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be shown
        // on it at once.
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
    }

    /**
     * Showing only schedules a transaction; idling runs it so onCreateDialog has built the dialog,
     * and until then getDialog() returns null.
     */
    private AlertDialog show(androidx.fragment.app.DialogFragment fragment, String tag) {
        fragment.show(host.getSupportFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Clicks one of the dialog's buttons, then lets the posted handlers and the dismissal run
     * before returning.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogReportsEachButtonWithItsRequestId() {
        // Request id 7 has to come back unchanged in the result, so a caller can tell which
        // question was answered.
        ConfirmDialogFragment untitled = ConfirmDialogFragment.newInstance("Sure?", "Yes", "No", 7);
        List<ConfirmDialogFragment.ConfirmResult> results = new ArrayList<>();
        // Subscribed before showing so no result is missed; results collects the answers of both
        // dialogs, which puts the second one at index 1.
        untitled.resultSubject.subscribe(results::add);
        AlertDialog dialog = show(untitled, ConfirmDialogFragment.tag);
        // Built without a title, the dialog keeps its title view hidden.
        assertFalse(dialog.findViewById(R.id.alertTitle).isShown());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConfirmDialogFragment.ConfirmButton.NEGATIVE, results.get(0).choice);
        assertEquals(7, results.get(0).requestId);

        ConfirmDialogFragment titled =
                ConfirmDialogFragment.newInstanceWithTitle("Title", "Sure?", "Yes", null, 8);
        titled.resultSubject.subscribe(results::add);
        dialog = show(titled, "titled");
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConfirmDialogFragment.ConfirmButton.POSITIVE, results.get(1).choice);
        assertEquals(8, results.get(1).requestId);
    }

    @Test
    public void optionDialogChecksTheStoredRowAndReportsOnlyAPick() {
        List<OptionSelectDialogFragment.OptionSelection> picks = new ArrayList<>();
        // The arguments are title, options, stored position 5, cancel text, request id 3 and
        // listener. Position 5 lies past the three options, and the test expects row 0 to be
        // checked for it.
        OptionSelectDialogFragment options = OptionSelectDialogFragment.newInstance("Pick",
                new ArrayList<>(Arrays.asList("a", "b", "c")), 5, "Cancel", 3, picks::add);
        AlertDialog dialog = show(options, OptionSelectDialogFragment.tag);
        ListView list = dialog.findViewById(R.id.alertlist);
        // Robolectric does not lay out ListView rows on its own; populateItems creates them so
        // getChildAt can return them.
        shadowOf(list).populateItems();
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.radioButton)).isChecked());

        // Cancel closes the dialog without a pick, so the listener receives nothing.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(picks.isEmpty());

        options = OptionSelectDialogFragment.newInstance("Pick",
                new ArrayList<>(Arrays.asList("a", "b", "c")), 1, "Cancel", 3, picks::add);
        dialog = show(options, OptionSelectDialogFragment.tag);
        list = dialog.findViewById(R.id.alertlist);
        // Tapping row 2 reports position 2 with request id 3 and closes the dialog, even though
        // the stored row was 1.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picks.size());
        assertEquals(2, picks.get(0).position);
        assertEquals(3, picks.get(0).requestId);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionDialogWithoutOptionsOrRestoredWithoutItsListenerCloses() {
        // With null options the dialog removes itself, so after idling no fragment remains under
        // the tag.
        show(OptionSelectDialogFragment.newInstance("Pick", null, 0, "Cancel", 3, selection -> { }),
                OptionSelectDialogFragment.tag);
        assertNull(host.getSupportFragmentManager().findFragmentByTag(OptionSelectDialogFragment.tag));

        show(OptionSelectDialogFragment.newInstance("Pick", new ArrayList<>(Arrays.asList("a")), 0,
                "Cancel", 3, selection -> { }), OptionSelectDialogFragment.tag);
        // Recreation restores the fragment from saved state without the listener given to
        // newInstance, and the test expects it to close.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() returns the new activity here, while host still refers to the one
        // destroyed by recreate.
        assertNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(OptionSelectDialogFragment.tag));
    }

    @Test
    public void dialogHostShowsOneProgressDialogWithItsMessageUntilDismissed() {
        DialogHostFragment dialogs = DialogHostFragment.newInstance();
        // commitNow attaches the host fragment at once, so its child fragment manager is ready
        // before the show calls.
        host.getSupportFragmentManager().beginTransaction().add(dialogs, DialogHostFragment.TAG).commitNow();
        // Two show calls in a row: the test expects the dialog from the first call to stay, with
        // its message kept and not cancelable.
        dialogs.showPromptDialogWithMessage(false, "Measuring");
        shadowOf(Looper.getMainLooper()).idle();
        dialogs.showPromptDialog(true);
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialogFragment progress = (ProgressDialogFragment) dialogs.getChildFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.tag);
        assertFalse(progress.isCancelable());
        assertEquals("Measuring", ((TextView) progress.requireView()
                .findViewById(R.id.tv_progress_message)).getText().toString());

        dialogs.dismissPromptDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogs.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.tag));

        // A dismiss issued before the pending show has run must still leave no progress fragment
        // once the looper idles.
        dialogs.showPromptDialog(false);
        dialogs.dismissPromptDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogs.getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.tag));
    }

    @Test
    public void yesNoDialogAnswersTheTargetFragmentElseTheHost() {
        Target target = new Target();
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();

        DeprecatedYesNoDialogFragment toTarget =
                DeprecatedYesNoDialogFragment.newInstance(null, "Go?", "Yes", "No", 4);
        // Request code 0 plays no part in the checks; Target gets the answer with the dialog's own
        // request id 4.
        toTarget.setTargetFragment(target, 0);
        click(show(toTarget, DeprecatedYesNoDialogFragment.tag), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("target yes 4"), target.answers);

        DeprecatedYesNoDialogFragment toHost =
                DeprecatedYesNoDialogFragment.newInstance("Title", "Go?", "Yes", "No", 5);
        // This dialog has no target fragment, so the answer falls to the Host activity.
        click(show(toHost, DeprecatedYesNoDialogFragment.tag), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("host no 5"), host.answers);
    }
}
