package app.fragment;

import io.reactivex.Completable;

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
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.VpnConnection;
import com.dalrivex.data.model.remote.VpnServer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.databinding.VpnLayoutBinding;

import io.reactivex.disposables.CompositeDisposable;

import app.util.DeviceUtils;
import app.util.FlagImageCache;

import cactusvpn.app.R;

/**
 * VPN fragment.
 */
public class VpnFragment extends BaseFragment {

    /**
     * The view binding.
     */
    private VpnLayoutBinding binding;
    /**
     * The view model for VPN.
     */
    private HomeViewModel viewModel;
    /**
     * The disposables manager.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Public constructor as required by Fragment operations.
     */
    public VpnFragment() {
    }

    /**
     * Attach all click listeners required as of now to the Fragment.
     */
    private void bindClickListeners() {
        binding.refreshButton.setOnClickListener(v -> onRefreshClick(v));
        binding.connectButton.setOnClickListener(v -> onVpnToggleClick(v));
        binding.upgradeButton.setOnClickListener(v -> onUpgradeClick(v));
    }

    /**
     * Show container with log in prompt.
     */
    private void showLoginPrompt() {
        binding.serverContainer.setVisibility(View.GONE);
        binding.loginPromptContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows connected server details.
     */
    private void showConnectedServer() {
        binding.loginPromptContainer.setVisibility(View.GONE);
        binding.serverContainer.setVisibility(View.VISIBLE);
        VpnServer server = viewModel.getOpenVpnServer();
        // A signed-in user with no server is handled as a broken session. The user is told, the
        // error is reported, and clearSessionData is chained after a two-second Completable.timer.
        if (server == null) {
            viewModel.refreshSignal.onNext(getString(R.string.error_unknown_sign_in));
            DeviceUtils.reportException(new Exception("Trying to show VPN without a default server"));
            disposables.add(Completable.timer(2, TimeUnit.SECONDS)
                    .andThen(viewModel.clearSessionData())
                    .subscribe());
        } else {
            binding.flagImageView.setImageBitmap(FlagImageCache.loadFlagBitmap(getContext(),
                    viewModel.getOpenVpnServer().getCountryCode()));
            // Shown as the upper-cased country code, a comma and the server name, for example "DE,
            // Frankfurt".
            binding.serverNameView.setText(server.getCountryCode().toUpperCase(Locale.ROOT) + ", " + server.getName());
        }
    }

    /**
     * Handle refresh click action.
     *
     * @param v view clicked
     */
    private void onRefreshClick(View v) {
        // Refresh emits a VPN toggle rather than reloading any data.
        viewModel.emitVpnToggle();
    }

    /**
     * Handle VPN connection toggle click event.
     *
     * @param v the view clicked
     */
    private void onVpnToggleClick(View v) {
        toggleVpn();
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
     * Handle service details changes.
     *
     * @param serviceDetails the new service details object
     */
    private void onServiceDetails(ServiceDetails serviceDetails) throws Exception {
        // A null or empty username is treated as signed out.
        if (TextUtils.isEmpty(serviceDetails.getUsername())) {
            showLoginPrompt();
        } else {
            showConnectedServer();
        }
    }

    /**
     * @return new instance of VpnFragment.
     */
    public static VpnFragment newInstance() {
        return new VpnFragment();
    }

    /**
     * Observe the VPN connection state.
     */
    private void observeConnectionState() {
        // Registered on each onResume with getViewLifecycleOwner() as the owner, removed on onPause.
        viewModel.vpnState.observe(getViewLifecycleOwner(), m -> updateConnectionUi(m));
    }

    /**
     * Toggles the VPN, asking for VPN permission first when WireGuard is used.
     */
    private void toggleVpn() {
        // Only WireGuard asks for VpnService permission before toggling. prepare returns null when
        // permission is already held, and other types toggle at once.
        if (viewModel.getVpnType() == VpnConnection.Type.WIREGUARD) {
            Intent intent = VpnService.prepare(getActivity().getApplicationContext());
            if (intent != null) {
                // 64 must match onActivityResult. On RESULT_OK it calls scheduleDnsRefresh, not
                // requestVpnStateToggle.
                startActivityForResult(intent, 64);
            } else {
                viewModel.requestVpnStateToggle();
            }
        } else {
            viewModel.requestVpnStateToggle();
        }
    }

    /**
     * Updates the VPN UI to reflect current connection state (disconnected, connected, other...).
     *
     * @param connectionState - the state to be reflected by the UI
     */
    private void updateConnectionUi(final HomeViewModel.ConnectionState connectionState) {
        // A null state is ignored, so the UI keeps showing the last state.
        if (connectionState == null) return;
        switch (connectionState) {
            case CONNECTED:
                binding.connectButton.setText(R.string.vpn_disconnect);
                binding.connectButton.setBackgroundResource(R.drawable.btn_connection_enabled_states);
                binding.connectionStatusView.setText(R.string.vpn_you_connected);
                break;
            case CONNECTING:
                binding.connectButton.setText(R.string.vpn_connecting);
                binding.connectButton.setBackgroundResource(R.drawable.btn_connection_enabling_states);
                // CONNECTING clears the status text. The button is never disabled in any state.
                binding.connectionStatusView.setText("");
                break;
            case DISCONNECTED:
                binding.connectButton.setText(R.string.vpn_connect);
                binding.connectButton.setBackgroundResource(R.drawable.btn_connection_disabled_states);
                binding.connectionStatusView.setText(R.string.vpn_you_disconnected);
                break;
            default:
                break;
        }
    }

    /**
     * Subscribe to the details stream and
     * switch the fragment visibility based on license details availability.
     */
    private void observeServiceDetails() {
        disposables.add(viewModel.observeServiceDetails()
                .subscribe((m) -> onServiceDetails(m), Throwable::printStackTrace));
    }

    @Override
    public void onPause() {
        disposables.clear();
        viewModel.vpnState.removeObservers(getViewLifecycleOwner());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        observeConnectionState();
        observeServiceDetails();
    }

    @Override
    public void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);
        bindClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle sis) {
        super.onActivityCreated(sis);
        viewModel = new ViewModelProvider(getActivity())
                .get(HomeViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 64:
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.scheduleDnsRefresh();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = VpnLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
