/*
 * Hosts the sign-in flow. It starts on the email fragment and swaps between the email and PIN
 * fragments as the view model's authModeSubject emits; it also opens orders and shows the
 * forgot-password and error dialogs. The Rx streams are subscribed in onResume and cleared in
 * onPause. A LiveData loading state, observed for the whole lifecycle, starts service selection
 * and finishes this activity when it emits true. Confirm dialog results arrive through a single
 * dialogSubscription, which is re-attached on resume to a dialog found by tag.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.SignInViewModel;
import app.viewmodel.ViewModelFactory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cactusvpn.app.R;

import analytics.AnalyticsTracker;

import app.fragment.SignInPinFragment;
import app.fragment.SignInEmailFragment;

import dagger.android.AndroidInjection;

import app.util.DeviceUtils;
import app.viewmodel.DisposableUtils;
import app.util.RxEmpty;

import app.dialog.ConfirmDialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SignInActivity extends BaseActivity {

    ViewModelFactory viewModelFactory;
    private SignInViewModel viewModel;

    /**
     * Subscription to the current ConfirmDialogFragment's results, kept apart from disposables so
     * subscribeDialog can replace it on its own.
     */
    private Disposable dialogSubscription;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setToolbarMode(ToolbarMode.NONE);
        getLayoutInflater().inflate(R.layout.activity_signin, getContentContainer(), true);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SignInViewModel.class);

        AnalyticsTracker.getInstance().setEnabled(Boolean.TRUE);
        // The email screen is always the first one shown.
        showFragment(SignInEmailFragment.newInstance(), SignInEmailFragment.TAG);

        // LiveData observed with this lifecycle, so unlike the Rx streams it is not torn down in
        // onPause.
        viewModel.getLoadingState().observe(this, this::onSignedIn);
    }

    /**
     * Clearing here and resubscribing in onResume, the shown dialog's results included, stops
     * subscriptions from piling up across pause/resume cycles. Events that arrive while paused
     * are not handled.
     */
    @Override
    protected void onPause() {
        disposables.clear();
        DisposableUtils.disposeAll(dialogSubscription);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The Rx streams are subscribed again on each resume, matching the clear in onPause. The
        // lookup by tag re-attaches a confirm dialog that is still showing, so its buttons keep
        // reaching onResetPasswordDialogResult.
        super.onResume();
        observeScreens();
        observeOrders();
        observeForgotPassword();
        observeMessages();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.tag);
        if (dialog != null) {
            subscribeDialog(dialog);
        }
    }

    private void observeScreens() {
        disposables.add(viewModel.authModeSubject.subscribe(this::showSignInFragment));
    }

    private void observeOrders() {
        disposables.add(viewModel.orderSubject.subscribe(this::openOrders));
    }

    private void observeForgotPassword() {
        disposables.add(viewModel.forgotPasswordSubject.subscribe(this::onForgotPasswordPrompt));
    }

    private void observeMessages() {
        // RxEmpty values are navigation events handled by the other streams, so they are kept
        // out of the error path.
        disposables.add(viewModel.refreshSignal
                .filter(SignInActivity::isNotNavigationEvent)
                .subscribe(this::handleMessage));
    }

    /**
     * Screen -> Presentation
     */

    private void showSignInFragment(SignInViewModel.AuthMode screen) throws Exception {
        // Any mode other than EMAIL_SIGN_IN shows the PIN screen. Both screens are added under
        // SignInEmailFragment.TAG.
        if (screen == SignInViewModel.AuthMode.EMAIL_SIGN_IN) {
            showFragment(SignInEmailFragment.newInstance(), SignInEmailFragment.TAG);
        } else {
            showFragment(SignInPinFragment.newInstance(), SignInEmailFragment.TAG);
        }
    }

    private void showFragment(Fragment signInScreen, String tag) {
        // No fragment is committed once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // replace keeps one screen in the container, and disallowAddToBackStack means Back does
        // not step back to the previous sign-in screen.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fl_sign_in_container, signInScreen, tag)
                .disallowAddToBackStack()
                .commit();
    }

    private void openOrders(RxEmpty t) throws Exception {
        startActivity(OrderActivity.createIntent(this));
    }

    private void onForgotPasswordPrompt(RxEmpty t) throws Exception {
        if (isFinishing()) {
            return;
        }

        // On a television, only an OK button is shown, with CRD_FORGOT_PASSWORD_INFO, which
        // onResetPasswordDialogResult ignores. Elsewhere, the positive button carries
        // CRD_PASSWORD_RESET_PROMPT and opens the reset page.
        if (DeviceUtils.isTelevision(this)) {
            showDialog(null, getString(R.string.forgot_pass_message),
                    getString(R.string.ok), null, CRD_FORGOT_PASSWORD_INFO);
        } else {
            showDialog(null, getString(R.string.forgot_pass_message),
                    getString(R.string.forgot_pass_positive),
                    getString(R.string.cancel), CRD_PASSWORD_RESET_PROMPT);
        }
    }

    /**
     * A String is shown as is. An Integer is treated as a string resource id, and an id that
     * getString cannot resolve falls back to the generic network error. Other types show nothing.
     * viewModel.refresh() runs after every message that reaches this method.
     */
    private void handleMessage(Object message) throws Exception {
        if (message instanceof String) {
            showErrorDialog((String) message);
        } else if (message instanceof Integer) {
            try {
                showErrorDialog(getString((Integer) message));
            } catch (Exception e) {
                showErrorDialog(getString(R.string.err_generic_network));
            }
        }
        viewModel.refresh();
    }

    private void showErrorDialog(String message) {
        showDialog(getString(R.string.error), message, getString(R.string.ok), null,
                CRD_MESSAGE_DIALOG);
    }

    /**
     * Starts service selection and closes sign-in only when the observed value is true; false does
     * nothing.
     */
    private void onSignedIn(Boolean loadingVisible) {
        if (loadingVisible) {
            startActivity(ServiceSelectionActivity.createIntent(this));
            finish();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK starts a fresh task holding only this activity, dropping whatever
     * was on the back stack. NEW_TASK also lets a non-activity context start it.
     */
    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Used by the filter in observeMessages.
     */
    private static boolean isNotNavigationEvent(Object e) throws Exception {
        return !(e instanceof RxEmpty);
    }

    /**
     * Dialog
     */

    private void showDialog(String title, String msg, String positive, String negative, int requestId) {
        // A confirm dialog already shown under the shared tag is dismissed first, so at most one
        // is up and dialogSubscription follows the newest.
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment existingFragment = (ConfirmDialogFragment) fm.findFragmentByTag(ConfirmDialogFragment.tag);
        if (existingFragment != null) {
            existingFragment.dismiss();
        }

        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstanceWithTitle(title, msg,
                positive, negative, requestId);
        fragment.show(getSupportFragmentManager(), ConfirmDialogFragment.tag);
        subscribeDialog(fragment);
    }

    private void subscribeDialog(ConfirmDialogFragment fragment) {
        // The previous subscription is disposed first, so a replaced dialog's results can no
        // longer arrive here.
        DisposableUtils.disposeAll(dialogSubscription);
        dialogSubscription = fragment.resultSubject
                .subscribe(this::onResetPasswordDialogResult);
    }

    private void onResetPasswordDialogResult(ConfirmDialogFragment.ConfirmResult result) throws Exception {
        // Only the positive button on the reset prompt does anything; every other result just
        // closes the dialog.
        if (result.choice == ConfirmDialogFragment.ConfirmButton.POSITIVE
                && result.requestId == CRD_PASSWORD_RESET_PROMPT) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://billing.vpn.example/pwreset.php"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can handle this request." +
                        " Please install a web browser and try again.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog request ids, read back from ConfirmResult.requestId.
     */
    private static final int CRD_PASSWORD_RESET_PROMPT = 1;
    private static final int CRD_MESSAGE_DIALOG = 2;
    private static final int CRD_FORGOT_PASSWORD_INFO = 3;

}
