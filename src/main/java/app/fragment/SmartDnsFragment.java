package app.fragment;

import app.viewmodel.HomeViewModel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.service.SmartDnsService;

import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.DeviceUtils;
import app.viewmodel.DisposableUtils;

import cactusvpn.app.R;

/**
 * Smart DNS screen.
 */
public class SmartDnsFragment extends BaseFragment {

    private HomeViewModel viewModel;

    private ViewGroup serviceContainer;
    private ViewGroup noServiceContainer;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscription of the Smart DNS event observer.
     */
    private Disposable connectionSubscription;
    /**
     * Observer of Smart DNS service status events.
     */
    private Observer<SmartDnsService.ServiceStatus> smartDnsObserver = new Observer<SmartDnsService.ServiceStatus>() {

        // The subscription is kept so that onComplete and onPause can dispose it. The observer is
        // subscribed again on every onResume, so this field holds only the latest one.
        @Override
        public void onSubscribe(final Disposable subscription) {
            connectionSubscription = subscription;
        }

        @Override
        public void onNext(final SmartDnsService.ServiceStatus state) {
            viewModel.onServiceStatusChanged(state);
        }

        @Override
        public void onError(final Throwable throwable) {
            // error_unknown is used as a format string, and the throwable's message fills the
            // placeholder.
            viewModel.refreshSignal.onNext(String.format(getString(R.string.error_unknown), throwable.getMessage()));
        }

        @Override
        public void onComplete() {
            // By the observer contract, onSubscribe has already set connectionSubscription before
            // completion arrives.
            connectionSubscription.dispose();
        }
    };

    /**
     * The enable DNS button.
     */
    private Button enableDnsButton;


    private TextView dnsStatusView;

    /**
     * The Upgrade now button.
     */
    private Button buyButton;

    /**
     * Public constructor as required by Fragment operations.
     */
    public SmartDnsFragment() {
    }

    /**
     * Bind the click listener to enabling button.
     */
    private void bindEnableClick() {
        enableDnsButton.setOnClickListener(v -> onEnableClick(v));
    }

    /**
     * Shows activation container for DNS.
     */
    private void showServiceContainer() {
        noServiceContainer.setVisibility(View.GONE);
        serviceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the container for accounts without Smart DNS.
     */
    private void showNoServiceContainer() {
        serviceContainer.setVisibility(View.GONE);
        noServiceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Event propagation for connection toggle.
     *
     * @param v The view clicked.
     */
    private void onEnableClick(final View v) {
        viewModel.toggleDnsService();
    }

    /**
     * Handle DNS toggle action received.
     *
     * @param action to be handled
     */
    private void onConnectionAction(HomeViewModel.DnsAction action) throws Exception {
        // Only CONNECT needs the VPN permission check. Other actions are ignored here.
        if (action == HomeViewModel.DnsAction.CONNECT) {
            requestVpnPermission();
        }
    }

    /**
     * Handle an error from the DNS action stream.
     *
     * @param throwable the error thrown
     */
    private void onThrottledError(final Throwable throwable) throws Exception {
        throwable.printStackTrace();
        DeviceUtils.reportException(new Exception(throwable));
        // This sends a string resource id to refreshSignal, while the Smart DNS error handler
        // sends formatted text.
        viewModel.refreshSignal.onNext(R.string.err_generic_network);
    }

    /**
     * Handle permission request.
     *
     * @param action request from DNS
     */
    private void onPermissionRequest(HomeViewModel.DnsPrepareAction action) throws Exception {
        if (action == HomeViewModel.DnsPrepareAction.REQUEST_VPN_PERMISSION) {
            // vpnPermissionIntent is set only by requestVpnPermission. When it is null, the
            // request is dropped. Request code 0 must match the check in onActivityResult.
            if (vpnPermissionIntent != null) {
                startActivityForResult(vpnPermissionIntent, 0);
            }
        }
    }

    /**
     * Handle an error from the VPN permission request stream.
     *
     * @param throwable the error thrown
     */
    private void onStatusError(final Throwable throwable) throws Exception {
        throwable.printStackTrace();
        DeviceUtils.reportException(new Exception(throwable));
        viewModel.refreshSignal.onNext(R.string.err_generic_network);
    }

    /**
     * Handle service details changes.
     *
     * @param details the new service details object
     */
    private void onServiceDetails(ServiceDetails details) throws Exception {
        // A null or empty Smart DNS key means the account has no Smart DNS, because
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(details.getSmartDnsKey())) {
            showNoServiceContainer();
        } else {
            showServiceContainer();
        }
    }

    /**
     * Opens the upgrade page in a browser.
     *
     * @param view the view that was clicked
     */
    private void onUpgradeClick(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.app-site.example/tutorials/upgrade-downgrade-package/")));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(getContext(), getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
            anf.printStackTrace();
        }
    }

    /**
     * @return new instance of SmartDnsFragment.
     */
    public static SmartDnsFragment newInstance() {
        return new SmartDnsFragment();
    }

    /**
     * Observe the DNS actions.
     */
    private void observeConnectionActions() {
        // throttleFirst keeps only the first action in each one-second window, so a double tap
        // sends one action. delay then holds that action one more second. Example: taps at 0 s and
        // 0.4 s give one action, handled at about 1 s.
        disposables.add(viewModel.dnsActionSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> onConnectionAction(m), e -> onThrottledError(e)));
    }

    /**
     * Observe the VPN permission requests.
     */
    private void observeSmartDnsStatus() {
        // There is no observeOn here, so onPermissionRequest runs on whatever thread
        // dnsPrepareSubject emits on.
        disposables.add(viewModel.dnsPrepareSubject
                .subscribe(m -> onPermissionRequest(m), e -> onStatusError(e)));
    }

    /**
     * Sets the DNS UI based on the last known state.
     */
    private void observeSmartDnsState() {
        // This is registered from onActivityCreated, unlike the Rx subscriptions, which are made on
        // every onResume.
        viewModel.dnsServiceStatus.observe(getViewLifecycleOwner(), m -> updateSmartDnsUi(m));
    }

    /**
     * VPN permission Intent to be reused if requested.
     */
    private Intent vpnPermissionIntent;

    /**
     * Shows onscreen explanation if VPN access is still needed, else toggles the DNS.
     */
    private void requestVpnPermission() {
        // VpnService.prepare returns null when permission is already held, and then the DNS
        // toggles at once. Otherwise the intent is kept for a later REQUEST_VPN_PERMISSION.
        vpnPermissionIntent = VpnService.prepare(getActivity().getApplicationContext());
        if (vpnPermissionIntent != null) {
            viewModel.showVpnExplain();
        } else {
            viewModel.toggleDns();
        }
    }

    /**
     * Subscribe to the details stream and
     * switch the fragment visibility based on license details availability.
     */
    private void observeServiceDetails() {
        disposables.add(viewModel.observeServiceDetails()
                .subscribe(serviceDetails -> onServiceDetails(serviceDetails), Throwable::printStackTrace));
    }

    /**
     * Updates the DNS UI to reflect current connection state (disconnected, connected, other...).
     *
     * @param serviceStatus - the status to be reflected by the UI
     */
    private void updateSmartDnsUi(final SmartDnsService.ServiceStatus serviceStatus) {
        // STARTING disables the button to block toggling mid-start and leaves dnsStatusView as it
        // was. Unlisted statuses change nothing.
        switch (serviceStatus) {
            case STOPPED:
            case STOPPING:
            case IP_VALIDATION_FAILED:
            case FAILED:
                enableDnsButton.setText(R.string.enable_smart_dns);
                enableDnsButton.setBackgroundResource(R.drawable.btn_connection_disabled_states);
                enableDnsButton.setEnabled(true);
                dnsStatusView.setText(R.string.dns_disabled);
                enableDnsButton.requestFocus();
                break;
            case STARTING:
                enableDnsButton.setText(R.string.enabling_smart_dns);
                enableDnsButton.setBackgroundResource(R.drawable.btn_connection_enabling_states);
                enableDnsButton.setEnabled(false);
                enableDnsButton.requestFocus();
                break;
            case RUNNING:
                enableDnsButton.setText(R.string.disable_smart_dns);
                enableDnsButton.setBackgroundResource(R.drawable.btn_connection_enabled_states);
                enableDnsButton.setEnabled(true);
                dnsStatusView.setText(R.string.dns_enabled);
                enableDnsButton.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Attach all click listeners required as of now to the Fragment.
     */
    private void bindClickListeners() {
        buyButton.setOnClickListener(v -> onUpgradeClick(v));
    }

    @Override
    public void onPause() {
        DisposableUtils.disposeAll(connectionSubscription);
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event observer is subscribed before requestDnsStatus, so a status event sent in
        // reply can be received.
        observeServiceDetails();
        SmartDnsService.SmartDnsEvents.EVENT.subscribe(smartDnsObserver);
        viewModel.requestDnsStatus();
        observeConnectionActions();
        observeSmartDnsStatus();
    }

    @Override
    public void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);
        // These views are looked up here and are null before onViewCreated. Every handler that
        // touches them must run after it.
        enableDnsButton = v.findViewById(R.id.btn_dns_enable);
        buyButton = v.findViewById(R.id.btn_buy_service);
        dnsStatusView = v.findViewById(R.id.tv_dns_status);
        noServiceContainer = v.findViewById(R.id.vg_no_service_container);
        serviceContainer = v.findViewById(R.id.vg_service_container);

        bindEnableClick();
        bindClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle sis) {
        super.onActivityCreated(sis);
        viewModel = new ViewModelProvider(getActivity())
                .get(HomeViewModel.class);
        // viewModel must be assigned before observeSmartDnsState reads it.
        observeSmartDnsState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the request code used by onPermissionRequest. RESULT_OK means the user granted VPN
        // access.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            viewModel.toggleDns();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dns_home, container, false);
    }
}
