/*
 * Lets the user confirm the account's default service and load it. Service changes arrive as
 * LiveData and refill the pick row. The loading flag is an Rx stream, observed only between
 * onResume and onPause, that shows or dismisses a progress dialog. Continue starts loading the
 * default service, which either opens home in a fresh task or shows an error dialog.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ServiceConfigViewModel;
import app.viewmodel.ViewModelFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalrivex.data.model.local.ServiceDetails;

import java.io.IOException;
import java.util.List;

import app.databinding.ActivityServiceSelectionBinding;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.dialog.ServiceSelectionDialogFragment;
import app.util.RxSchedulers;

import cactusvpn.app.R;

import dagger.android.AndroidInjection;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Shows the default service of the account. The service row opens the service list; Continue
 * downloads the default service's configs and opens the home screen.
 */
public class ServiceSelectionActivity extends BaseActivity {

    /**
     * Filled by the members injector in onCreate before super.onCreate runs, and read once to
     * build the view model.
     */
    ViewModelFactory viewModelFactory;
    private ServiceConfigViewModel viewModel;
    private ActivityServiceSelectionBinding binding;
    // Cleared on pause: the loading state is observed only while resumed.
    private final CompositeDisposable disposables = new CompositeDisposable();
    // The config download, which goes on while paused and ends with the screen.
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    public static Intent createIntent(Context context) {
        return new Intent(context, ServiceSelectionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setupToolbar(R.string.screen_service_selection, false);
        binding = ActivityServiceSelectionBinding.inflate(getLayoutInflater(), getContentContainer(), true);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ServiceConfigViewModel.class);

        binding.servicePickLayout.setOnClickListener(this::onServicePickClick);
        binding.continueButton.setOnClickListener(this::onContinueClick);
        // LiveData observation is tied to this activity's lifecycle, so it needs no manual
        // removal.
        viewModel.serviceDetails.observe(this, this::onServicesChanged);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing anew on each resume also delivers the current loading state, so the dialog
        // matches it after a pause.
        disposables.add(viewModel.loading
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onLoadingChanged));
    }

    @Override
    protected void onPause() {
        disposables.clear();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only here is the download's subscription dropped, so its result is still handled if it
        // ends while the screen is paused.
        loadDisposables.clear();
        super.onDestroy();
    }

    /**
     * The default service is shown in the pick row; with no services only tv_no_services shows.
     */
    private void onServicesChanged(List<ServiceDetails> services) {
        boolean empty = services == null || services.isEmpty();
        binding.noServicesText.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.servicePickLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Cleared first, so a list with no default service leaves the name empty instead of
        // keeping an old one.
        binding.serviceNameText.setText(null);
        if (empty) {
            return;
        }
        // The first service marked default wins, and any later ones are ignored.
        for (ServiceDetails service : services) {
            if (service.isDefault()) {
                binding.serviceNameText.setText(service.getProductAndId());
                return;
            }
        }
    }

    private void onServicePickClick(View view) {
        ServiceSelectionDialogFragment.newInstance()
                .show(getSupportFragmentManager(), ServiceSelectionDialogFragment.tag);
    }

    private void onContinueClick(View view) {
        // Each click adds its own subscription, and every one ends either in openHome or in
        // showError.
        loadDisposables.add(viewModel.loadDefaultService()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::openHome, this::showError));
    }

    private void onLoadingChanged(Boolean loading) {
        // The dialog is found by tag, so repeated true values, or a dialog kept across recreation,
        // never stack a second one.
        DialogFragment progress = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.tag);
        if (loading && progress == null) {
            // showNow adds the dialog at once, so the next lookup by tag already finds it.
            ProgressDialogFragment.newInstance(false, getString(R.string.service_loading))
                    .showNow(getSupportFragmentManager(), ProgressDialogFragment.tag);
        } else if (!loading && progress != null) {
            // Allowing state loss lets the dismissal run even after the activity state has been
            // saved.
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * Home starts a new task, as the configs it works from were just replaced.
     */
    private void openHome() {
        Intent intent = HomeActivity.createIntent(this);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task before home
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        // An IOException gets the generic network text, and any other error shows its own message
        // inside error_unknown.
        String message = throwable instanceof IOException
                ? getString(R.string.err_generic_network)
                : getString(R.string.error_unknown, throwable.getMessage());
        ConfirmDialogFragment.newInstanceWithTitle(getString(R.string.error), message,
                getString(R.string.ok), null, RC_ERROR)
                .show(getSupportFragmentManager(), ConfirmDialogFragment.tag);
    }

    /**
     * The request code handed to the error dialog; this screen does not act on it.
     */
    private static final int RC_ERROR = 1;
}
