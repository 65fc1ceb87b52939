/*
 * Robolectric tests that drive the sign-in screen through its views and check what it does. setUp
 * builds a fresh activity for each test. The tests type into fields and click buttons, then check
 * toasts, dialogs, started activities, the requests recorded by the support rule's server, and the
 * services saved to the database. The PIN field only exists after the PIN form has been shown, so
 * PIN tests click the PIN link before typing. storedServices opens the app's database by name to
 * read back what the activity saved.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.app;
import static com.dalrivex.ui.activity.AppTestSupport.idle;
import static com.dalrivex.ui.activity.AppTestSupport.text;
import static com.dalrivex.ui.activity.AppTestSupport.waitForStart;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import app.dialog.ConfirmDialogFragment;
import app.fragment.SignInPinFragment;
import app.fragment.SignInEmailFragment;
import app.viewmodel.SignInViewModel;

import cactusvpn.app.R;

import com.dalrivex.data.db.AppDatabase;
import com.dalrivex.data.model.local.ServiceDetails;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * JUnit only applies rules held in public fields. Tests use its server field to show that a
     * failed local check sends no request.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();
    private SignInActivity activity;

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume, so the form fragment and
        // its fields exist before any test looks them up.
        activity = Robolectric.buildActivity(SignInActivity.class,
                SignInActivity.createIntent(AppTestSupport.app())).setup().get();
        idle();
    }

    /**
     * Returns whichever form fragment fills the container, so a test can tell whether the email
     * form or the PIN form is showing.
     */
    private Fragment form() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_sign_in_container);
    }

    /**
     * Sets the text directly, with no key events. It needs no idle call because the field updates
     * at once.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The idle call after the click lets effects the click queued, such as a toast, a fragment
     * swap or a dialog, run before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static List<ServiceDetails> storedServices() {
        // Opens a separate Room instance on the same database name the app writes to. Main-thread
        // queries must be allowed because the test reads on the main thread, which Room otherwise
        // rejects.
        AppDatabase db = Room.databaseBuilder(AppTestSupport.app(), AppDatabase.class, "vpnapp-db")
                .allowMainThreadQueries().build();
        try {
            // blockingFirst returns the first list the query emits. The finally block closes this
            // instance even if the query throws.
            return db.getTunnelDao().getAll().blockingFirst();
        } finally {
            db.close();
        }
    }

    @Test
    public void emailSignInStoresTheServicesAndOpensServiceSelection() {
        type(R.id.et_email, "alice@example.com");
        type(R.id.et_password, "alice-pass-1");
        click(R.id.btn_sign_in);

        // Once the service selection screen has started, the sign-in screen should be finishing
        // itself.
        waitForStart(ServiceSelectionActivity.class);
        assertTrue(activity.isFinishing());
        List<ServiceDetails> services = storedServices();
        assertEquals(6, services.size());
        // Adds one for each service flagged as default, so six stored services with a single
        // default give a count of 1.
        int defaults = 0;
        for (ServiceDetails service : services) {
            defaults += service.isDefault() ? 1 : 0;
        }
        assertEquals(1, defaults);
    }

    @Test
    public void pinSignInStoresTheServicesAndOpensServiceSelection() {
        // The PIN field belongs to SignInPinFragment, so the form is switched before typing.
        click(R.id.btn_pin_sing_in);
        assertTrue(form() instanceof SignInPinFragment);
        // The PIN has spaces around four digits, and the test expects the sign-in to succeed
        // anyway.
        type(R.id.et_pin, " 1357 ");
        click(R.id.btn_sign_in);
        waitForStart(ServiceSelectionActivity.class);
        List<ServiceDetails> services = storedServices();
        assertEquals(1, services.size());
        assertEquals("carol.combo", services.get(0).getUsername());
    }

    @Test
    public void anEmptyFieldOrAShortPinOnlyShowsAToast() {
        type(R.id.et_email, "alice@example.com");
        // The password is left empty, which should stop the sign-in with the all-fields toast.
        click(R.id.btn_sign_in);
        assertEquals(text(R.string.err_all_fields_required), ShadowToast.getTextOfLatestToast());

        click(R.id.btn_pin_sing_in);
        // A three-digit PIN should be rejected locally with the wrong-PIN toast.
        type(R.id.et_pin, "123");
        click(R.id.btn_sign_in);
        assertEquals(text(R.string.sign_in_wrong_pin), ShadowToast.getTextOfLatestToast());
        // An empty request log shows that neither rejected attempt reached the server.
        assertTrue(support.server.getRequests().isEmpty());
    }

    @Test
    public void aWrongLoginShowsTheServersDescription() {
        type(R.id.et_email, "alice@example.com");
        type(R.id.et_password, "wrong");
        click(R.id.btn_sign_in);

        // The error dialog only appears after the server's reply has been handled, so the test
        // polls for the fragment's tag rather than relying on one idle call.
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.tag) != null);
        AlertDialog dialog = (AlertDialog) ((ConfirmDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.tag)).getDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().length() > 0);
        // The message must be present and must differ from the generic network error, so the
        // dialog shows text other than that fallback.
        assertFalse(message.getText().toString().equals(text(R.string.err_generic_network)));
        assertTrue(storedServices().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBusyStateShowsOnTheButton() {
        // ViewModelProvider returns the instance already cached for this activity, so pushing
        // values into its loading stream exercises the button binding without any network call.
        SignInViewModel viewModel = new ViewModelProvider(activity).get(SignInViewModel.class);
        Button button = activity.findViewById(R.id.btn_sign_in);

        viewModel.loading.onNext(true);
        idle();
        assertEquals(text(R.string.signing_in), button.getText().toString());
        assertFalse(button.isEnabled());

        viewModel.loading.onNext(false);
        idle();
        assertEquals(text(R.string.sign_in), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void linksSwitchFormsOpenTheResetPageAndTheOrderScreen() {
        click(R.id.btn_pin_sing_in);
        assertTrue(form() instanceof SignInPinFragment);
        // With activity checking on, starting an intent that nothing resolves throws. The info
        // link, finding no browser, should then show the no-browser toast. Checking is switched
        // off again so the later reset and order intents are recorded rather than failing.
        shadowOf(app()).checkActivities(true);
        click(R.id.btn_pin_info);
        assertEquals(text(R.string.error_no_browser), ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);
        click(R.id.btn_email_sing_in);
        assertTrue(form() instanceof SignInEmailFragment);

        // The forgot-password link first shows a confirm dialog. Only its positive button opens
        // the reset page as an ACTION_VIEW intent.
        click(R.id.btn_forgot_password);
        ConfirmDialogFragment prompt = (ConfirmDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.tag);
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        assertEquals(text(R.string.forgot_pass_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity takes the recorded intent off the queue, so the later call for
        // the order button sees the next one.
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertTrue(reset.getDataString().contains("pwreset"));

        click(R.id.btn_order);
        assertEquals(OrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
