/*
 * Shows and edits the VPN and Smart DNS settings for the signed-in account, reading and writing
 * them through a DnsSettingsViewModel. onCreate reads the launch extras set by createIntent, hands
 * the ports/protocols string to the view model and starts observing its LiveData. When the service
 * list arrives, applyServiceDetails fills the rows, hides the groups the chosen service lacks and
 * only then binds the change handlers. List choices go through OptionSelectDialogFragment, each
 * tagged with an RC_ request code, and come back through one listener to handleDialogResult. Rows
 * also carry explicit next-focus ids, kept up to date as rows appear and disappear, so key
 * navigation skips hidden rows.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.DnsSettingsViewModel;
import app.viewmodel.ViewModelFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import cactusvpn.app.R;

import app.databinding.SettingsBinding;
import app.dialog.OptionSelectDialogFragment;
import io.reactivex.disposables.CompositeDisposable;
import config.AppConfig;
import dagger.android.AndroidInjection;

import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.VpnConnection;

import java.util.List;

public class SettingsActivity extends BaseActivity {

    private CompositeDisposable disposables = new CompositeDisposable();
    private SettingsBinding binding;

    private DnsSettingsViewModel viewModel;

    /**
     * Read from the launch intent and false by default, so the service row stays disabled unless
     * the caller allows changes.
     */
    private boolean allowServiceChange;
    /**
     * Read from the launch intent and true by default. When false, the VPN-side handlers show a
     * toast instead of opening their dialog or changing the value; the DNS region, DNS server and
     * IP update dialogs are not gated by it.
     */
    private boolean allowVpnSettingsChange;

    /**
     * One shared listener for every option dialog; handleDialogResult tells the dialogs apart by
     * request code.
     */
    private final OptionSelectDialogFragment.OptionSelectListener dialogResultListener = this::onDialogResult;
    /**
     * An anonymous class rather than a lambda, because the blocked branch must re-attach this same
     * listener instance through this.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When changes are allowed, the new value goes to the view model, and the leak-server
            // row and its focus links follow it at once.
            if (allowVpnSettingsChange) {
                viewModel.setDnsLeakProtectionEnabled(isChecked);
                updateDnsLeakState(isChecked);
            } else {
                showSettingsBlockedToast();
                // The switch has already flipped, so it is flipped back with the listener
                // detached; otherwise setChecked would call this method again with the reverted
                // value, toast again and keep flipping. Example: turning it on while blocked gives
                // isChecked true, setChecked(false) runs silently, then the listener is restored.
                binding.dnsLeakProtectionSwitch.setOnCheckedChangeListener(null);
                binding.dnsLeakProtectionSwitch.setChecked(!isChecked);
                binding.dnsLeakProtectionSwitch.setOnCheckedChangeListener(this);
            }
        }
    };

    private void showSettingsBlockedToast() {
        final String msg = getString(R.string.settings_vpn_settings_blocked);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The value label and its container row are hidden or shown together; the container is looked
     * up by id rather than through the binding.
     */
    private void setConnectionTypeVisibility(int visibility) {
        binding.connectionTypeValue.setVisibility(visibility);
        findViewById(R.id.ll_connection_type_container).setVisibility(visibility);
    }

    private void setVpnProtocolVisibility(int visibility) {
        binding.vpnOpenVpnSettingsGroup.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AndroidInjection.inject is called before super.onCreate, the order Dagger Android
        // expects for activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setupToolbar(R.string.screen_settings, true);

        binding = SettingsBinding.inflate(getLayoutInflater(), getContentContainer(), true);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(DnsSettingsViewModel.class);

        // The string passed as createIntent's availablePorts is parsed here, before the observers
        // are registered and so before any row is filled from the view model.
        final String availablePortsProto = getIntent().getStringExtra(KEY_VPN_AVAILABLE_PORTS_PROTOS);
        viewModel.parseServerMap(availablePortsProto);

        allowServiceChange = getIntent().getBooleanExtra(KEY_ALLOW_SERVICE_CHANGE, false);
        // The defaults differ: with no extras, service changes are blocked but VPN setting changes
        // are allowed.
        allowVpnSettingsChange = getIntent().getBooleanExtra(KEY_ALLOW_VPN_SETTINGS_CHANGE, true);

        // These observers update the screen whenever the view model's LiveData changes: the
        // selected zone and DNS server refresh their labels, and the service list drives
        // applyServiceDetails.
        observeDnsRegion();
        observeDnsServer();
        observeServices();

        // Only one fixed focus link is set here; the other links depend on the data and are set by
        // applyServiceDetails, updateConnectionType and updateDnsLeakState.
        setupFocusOrder();
    }

    private void setupFocusOrder() {
        // Override Focus
        binding.splitTunnelContainer.setNextFocusUpId(R.id.sw_vpn_reconnect);
    }

    private void applyServiceDetails(List<ServiceDetails> serviceDetails, boolean accountChangeAllowed) {
        // An empty list leaves no service to show, so the user is told to sign in again and the
        // screen closes; the return keeps get(0) below from running on an empty list.
        if (serviceDetails.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_unknown_ask_sign_in), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The first entry is the fallback; with several services, the first one marked default
        // replaces it. Example: [A, B(default), C] selects B, while [A, B, C] with no default
        // keeps A.
        ServiceDetails selectedServiceDetails = serviceDetails.get(0);

        // With a single service there is nothing to choose, so the selection background is hidden.
        if (serviceDetails.size() == 1) {
            binding.serviceSelectionBackground.setVisibility(View.GONE);
        } else {
            // Prefer the default service.
            for (ServiceDetails details : serviceDetails) {
                if (details.isDefault()) {
                    selectedServiceDetails = details;
                    break;
                }
            }
        }

        binding.serviceDefaultValue.setText(selectedServiceDetails.getProductAndId());
        // A disabled container takes no clicks, so onServiceClick only runs when
        // allowServiceChange was true.
        binding.serviceDefaultContainer.setEnabled(accountChangeAllowed);

        binding.hideOnConnectSwitch.setChecked(viewModel.isHideOnConnectEnabled());

        // An empty Smart DNS key hides the whole DNS group, and the next-focus ids then skip its
        // rows: down from the port row goes to VPN auto-connect, and from there to
        // hide-on-connect.
        if (TextUtils.isEmpty(selectedServiceDetails.getSmartDnsKey())) {
            // Smart DNS not supported
            binding.dnsGroup.setVisibility(View.GONE);

            binding.vpnPortContainer.setNextFocusDownId(R.id.sw_vpn_auto_connect);
            binding.vpnAutoConnectSwitch.setNextFocusDownId(R.id.sw_hide_on_connect);
        } else {
            binding.dnsGroup.setVisibility(View.VISIBLE);
            loadSmartDnsState();
        }

        // The flag only controls visibility; the label and the OpenVPN rows below are still set
        // either way.
        if (AppConfig.showConnectionType) {
            setConnectionTypeVisibility(View.VISIBLE);
        } else {
            setConnectionTypeVisibility(View.GONE);
        }

        // The label and the OpenVPN rows come from the stored connection type, the same two steps
        // handleDialogResult runs after a new choice.
        binding.connectionTypeValue.setText(viewModel.getConnectionType().nameResId);
        updateConnectionType(viewModel.getConnectionType());

        // The leak-server row follows the leak protection switch.
        updateDnsLeakState(viewModel.isDnsLeakProtectionEnabled());

        // Without a username, focus from the service row jumps straight to the DNS region row, and
        // from IP update to DNS auto-connect, bypassing the hidden VPN rows. With one,
        // refreshSettings fills the VPN rows.
        if (TextUtils.isEmpty(selectedServiceDetails.getUsername())) {
            // VPN not supported
            binding.vpnGroup.setVisibility(View.GONE);
            // The OpenVPN and leak-server rows, shown above, go with it.
            setVpnProtocolVisibility(View.GONE);
            binding.dnsLeakServerGroup.setVisibility(View.GONE);
            binding.serviceDefaultContainer.setNextFocusDownId(R.id.ll_dns_region_container);
            binding.dnsIpUpdateContainer.setNextFocusDownId(R.id.sw_dns_auto_connect);
        } else {
            binding.vpnGroup.setVisibility(View.VISIBLE);
            refreshSettings();
        }

        // Handlers are bound last, so on the first call the setChecked calls above do not reach
        // them and nothing is written back to the view model.
        bindClickListeners();
    }

    @Override
    protected void onPause() {
        disposables.dispose();
        super.onPause();
    }

    /**
     * Fills the Smart DNS rows.
     */
    private void loadSmartDnsState() {
        // Runs first, ahead of the getters that fill the DNS server, IP update and auto-connect
        // rows.
        viewModel.refreshIntervalIndex();

        showDnsServer(viewModel.getDnsServerIndex());
        binding.dnsIpUpdateValue.setText(viewModel.getIpUpdateIntervalResId());
        binding.dnsAutoConnectSwitch.setChecked(viewModel.isDnsAutoConnectEnabled());
    }

    /**
     * Fills the VPN rows only; applyServiceDetails calls it when the service has a username,
     * before the handlers are bound.
     */
    private void refreshSettings() {
        binding.vpnReconnectSwitch.setChecked(viewModel.isVpnReconnectEnabled());

        binding.vpnProtocolValue.setText(viewModel.getSelectedProtocol());
        binding.vpnPortValue.setText(viewModel.getSelectedPort());
        binding.vpnAutoConnectSwitch.setChecked(viewModel.isVpnAutoConnectEnabled());

        binding.dnsLeakProtectionSwitch.setChecked(viewModel.isDnsLeakProtectionEnabled());
        binding.dnsLeakServerValue.setText(viewModel.getLeakProtectionServer()
                .getDisplayNameStringResId());
    }

    /**
     * Observation is tied to this activity's lifecycle, and each emitted service list refills the
     * screen through onServicesLoaded.
     */
    private void observeServices() {
        viewModel.serviceDetailsLive.observe(this, this::onServicesLoaded);
    }

    private void observeDnsServer() {
        viewModel.selectedDnsServer.observe(this, this::showDnsServer);
    }

    private void observeDnsRegion() {
        viewModel.selectedZone.observe(this, this::showDnsRegion);
    }

    @SuppressWarnings("unused")
    private void onServicesLoaded(List<ServiceDetails> serviceDetails) {
        applyServiceDetails(serviceDetails, allowServiceChange);
    }

    /**
     * Each row routes to a method below. The leak-protection switch takes the
     * checkedChangeListener field because its blocked branch re-attaches that exact instance.
     */
    private void bindClickListeners() {
        binding.serviceDefaultContainer.setOnClickListener(this::onServiceClick);
        binding.vpnReconnectSwitch.setOnCheckedChangeListener(this::onVpnReconnectChanged);
        binding.connectionTypeContainer.setOnClickListener(this::onConnectionTypeClick);
        binding.vpnProtocolContainer.setOnClickListener(this::onProtocolClick);
        binding.vpnPortContainer.setOnClickListener(this::onPortClick);
        binding.dnsRegionContainer.setOnClickListener(this::onDnsRegionClick);
        binding.dnsServerContainer.setOnClickListener(this::onSmartDnsClick);
        binding.dnsIpUpdateContainer.setOnClickListener(this::onIpUpdateIntervalClick);
        binding.vpnAutoConnectSwitch.setOnCheckedChangeListener(this::onVpnAutoConnectChanged);
        binding.dnsAutoConnectSwitch.setOnCheckedChangeListener(this::onDnsAutoConnectChanged);
        binding.hideOnConnectSwitch.setOnCheckedChangeListener(this::onHideOnConnectChanged);
        binding.splitTunnelContainer.setOnClickListener(this::onSplitTunnelClick);
        binding.dnsLeakProtectionSwitch.setOnCheckedChangeListener(checkedChangeListener);
        binding.dnsLeakServerContainer.setOnClickListener(this::onDnsLeakServerClick);
    }

    @SuppressWarnings("unused")
    private void onServiceClick(View view) {
        final Intent intent = ServiceSelectionActivity.createIntent(this);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    private void onVpnReconnectChanged(CompoundButton buttonView, boolean isChecked) {
        viewModel.setVpnReconnectEnabled(isChecked);
    }

    @SuppressWarnings("unused")
    private void onHideOnConnectChanged(CompoundButton compoundButton, boolean checked) {
        viewModel.setHideOnConnectEnabled(checked);
    }

    @SuppressWarnings("unused")
    private void onSplitTunnelClick(View view) {
        if (allowVpnSettingsChange) {
            startActivity(SplitTunnelingActivity.Companion.createIntent(this));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            showSettingsBlockedToast();
        }
    }

    /**
     * Like the connection type, protocol and port handlers, this opens a single-choice dialog only
     * when VPN setting changes are allowed, and otherwise shows the blocked toast.
     */
    @SuppressWarnings("unused")
    private void onDnsLeakServerClick(View view) {
        if (allowVpnSettingsChange) {
            int selected = viewModel.getLeakProtectionServer().getId();
            OptionSelectDialogFragment.newInstance(
                    getString(R.string.settings_dns_leak_protection_server),
                    viewModel.getLeakProtectionServerNames(), selected,
                    getString(R.string.cancel), RC_DNS_LEAK_SERVER, dialogResultListener)
                    .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
        } else {
            showSettingsBlockedToast();
        }
    }

    @SuppressWarnings("unused")
    private void onConnectionTypeClick(View view) {
        if (allowVpnSettingsChange) {
            OptionSelectDialogFragment.newInstance(
                    getString(R.string.settings_vpn_connection_type),
                    viewModel.getConnectionTypeLabels(), viewModel.getConnectionTypeIndex(),
                    getString(R.string.cancel), RC_VPN_CONNECTION_TYPE, dialogResultListener)
                    .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
        } else {
            showSettingsBlockedToast();
        }
    }

    @SuppressWarnings("unused")
    private void onProtocolClick(View view) {
        if (allowVpnSettingsChange) {
            OptionSelectDialogFragment.newInstance(
                    getString(R.string.vpn_port_dialog_title), viewModel.getProtocols(),
                    viewModel.getProtocolIndex(), getString(R.string.cancel), RC_VPN_PROTOCOL,
                    dialogResultListener)
                    .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
        } else {
            showSettingsBlockedToast();
        }
    }

    @SuppressWarnings("unused")
    private void onPortClick(View view) {
        if (allowVpnSettingsChange) {
            OptionSelectDialogFragment.newInstance(
                    getString(R.string.vpn_port_dialog_title), viewModel.getPortsForProtocol(),
                    viewModel.getPortIndex(), getString(R.string.cancel), RC_VPN_PORT,
                    dialogResultListener)
                    .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
        } else {
            showSettingsBlockedToast();
        }
    }

    /**
     * The DNS region, DNS server and IP update dialogs open regardless of allowVpnSettingsChange.
     */
    @SuppressWarnings("unused")
    private void onDnsRegionClick(View view) {
        OptionSelectDialogFragment.newInstance(
                getString(R.string.dns_site_region),
                viewModel.getZoneNames(), viewModel.getIpUpdateIntervalIndex(),
                getString(R.string.cancel), RC_DNS_REGION, dialogResultListener)
                .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
    }

    @SuppressWarnings("unused")
    private void onSmartDnsClick(View view) {
        OptionSelectDialogFragment.newInstance(
                getString(R.string.smart_dns_server), viewModel.getDnsServerNames(),
                viewModel.getDnsServerIndex(), getString(R.string.cancel),
                RC_DNS_SERVER, dialogResultListener)
                .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
    }

    @SuppressWarnings("unused")
    private void onIpUpdateIntervalClick(View view) {
        OptionSelectDialogFragment.newInstance(
                getString(R.string.ip_update_interval_title), viewModel.getIpUpdateIntervalLabels(),
                viewModel.getIpUpdateInterval(),
                getString(R.string.cancel), RC_IP_UPDATE_INTERVAL, dialogResultListener)
                .showNow(getSupportFragmentManager(), OptionSelectDialogFragment.tag);
    }

    /**
     * VPN and DNS auto-connect exclude each other. Turning this on clears DNS auto-connect in the
     * view model and on its switch. That setChecked(false) calls onDnsAutoConnectChanged with
     * false, which only writes false again, so there is no loop.
     */
    @SuppressWarnings("unused")
    private void onVpnAutoConnectChanged(CompoundButton buttonView, boolean isChecked) {
        viewModel.setVpnAutoConnectEnabled(isChecked);
        if (isChecked) {
            viewModel.setDnsAutoConnectEnabled(false);
            binding.dnsAutoConnectSwitch.setChecked(false);
        }
    }

    /**
     * Mirror of onVpnAutoConnectChanged. Turning DNS auto-connect on turns VPN auto-connect off.
     */
    @SuppressWarnings("unused")
    private void onDnsAutoConnectChanged(CompoundButton buttonView, boolean isChecked) {
        viewModel.setDnsAutoConnectEnabled(isChecked);
        if (isChecked) {
            viewModel.setVpnAutoConnectEnabled(false);
            binding.vpnAutoConnectSwitch.setChecked(false);
        }
    }

    private void onDialogResult(OptionSelectDialogFragment.OptionSelection result) {
        handleDialogResult(result);
    }

    /**
     * Routes a dialog pick, by its request code, to the matching view model setter;
     * result.position is the index of the chosen row.
     */
    private void handleDialogResult(OptionSelectDialogFragment.OptionSelection result) {
        switch (result.requestId) {
            case RC_VPN_PROTOCOL:
                viewModel.setProtocolIndex(result.position);
                binding.vpnProtocolValue.setText(viewModel.getSelectedProtocol());
                break;
            case RC_VPN_PORT:
                viewModel.setPortIndex(result.position);
                binding.vpnPortValue.setText(viewModel.getSelectedPort());
                break;
            // These two cases set no label here; the DNS server and region labels are only set by
            // the LiveData observers registered in onCreate, through showDnsServer and
            // showDnsRegion.
            case RC_DNS_SERVER:
                viewModel.selectDnsServer(result.position);
                break;
            case RC_DNS_REGION:
                viewModel.requestDnsRegionUpdate(result.position);
                break;
            case RC_IP_UPDATE_INTERVAL:
                viewModel.setIpUpdateInterval(result.position);
                binding.dnsIpUpdateValue.setText(viewModel.getIpUpdateIntervalResId());
                break;
            // A new connection type can show or hide the OpenVPN rows and changes the focus links,
            // so updateConnectionType runs after the label is set.
            case RC_VPN_CONNECTION_TYPE:
                viewModel.setConnectionType(result.position);
                binding.connectionTypeValue.setText(viewModel.getConnectionType().nameResId);
                updateConnectionType(viewModel.getConnectionType());
                break;
            case RC_DNS_LEAK_SERVER:
                viewModel.setLeakProtectionServer(result.position);
                binding.dnsLeakServerValue.setText(viewModel
                        .getLeakProtectionServer()
                        .getDisplayNameStringResId());
                break;
            // Request codes this activity does not know are ignored.
            default:
                break;
        }
    }

    private void showDnsServer(int index) {
        binding.dnsServerValue.setText(viewModel.getDnsAt(index).getServer());
    }

    private void showDnsRegion(int index) {
        // Any exception from the zone lookup or getName is logged and the label falls back to
        // "N/A", instead of escaping from the observer.
        try {
            binding.dnsRegionValue.setText(viewModel.getZoneAt(index).getName());
        } catch (Exception e) {
            e.printStackTrace();
            binding.dnsRegionValue.setText("N/A");
        }
    }

    /**
     * Only OPENVPN shows the protocol rows. Focus below the connection type row goes to the
     * protocol row when it is shown, otherwise to the reconnect switch when the view model has a
     * username, otherwise to split tunnelling. Example: a type other than OPENVPN with no username
     * sends focus down to ll_split_tunnel.
     */
    private void updateConnectionType(VpnConnection.Type type) {
        if (type == VpnConnection.Type.OPENVPN) {
            setVpnProtocolVisibility(View.VISIBLE);
            updateProtocolFocus(true);
        } else {
            setVpnProtocolVisibility(View.GONE);
            updateProtocolFocus(false);
        }
    }

    /**
     * The argument is true exactly when the connection type is OPENVPN.
     */
    private void updateProtocolFocus(boolean usernamePresent) {
        if (usernamePresent) {
            binding.connectionTypeContainer.setNextFocusDownId(R.id.ll_vpn_protocol_container);
        } else {
            if (viewModel.hasUsername()) {
                binding.connectionTypeContainer.setNextFocusDownId(R.id.sw_vpn_reconnect);
            } else {
                binding.connectionTypeContainer.setNextFocusDownId(R.id.ll_split_tunnel);
            }
        }
    }

    /**
     * Keeps the leak-server row and the focus links in step with the switch, so key navigation
     * does not land on the hidden row.
     */
    private void updateDnsLeakState(boolean isChecked) {
        if (isChecked) {
            binding.dnsLeakServerGroup.setVisibility(View.VISIBLE);
        } else {
            binding.dnsLeakServerGroup.setVisibility(View.GONE);
        }

        updateFocusOrder(isChecked);
    }

    /**
     * When the row is shown, the leak-server row sits between the leak switch and the region row
     * in both directions; when it is hidden, the switch and the region row link to each other
     * directly.
     */
    private void updateFocusOrder(boolean isChecked) {
        if (isChecked) {
            binding.dnsLeakProtectionSwitch.setNextFocusDownId(R.id.ll_dns_leak_server);
            binding.dnsRegionContainer.setNextFocusUpId(R.id.ll_dns_leak_server);
        } else {
            binding.dnsLeakProtectionSwitch.setNextFocusDownId(R.id.ll_dns_region_container);
            binding.dnsRegionContainer.setNextFocusUpId(R.id.sw_dns_leak_protection);
        }
    }

    /**
     * Extra keys shared by createIntent, which writes them, and onCreate, which reads them.
     */
    private static final String KEY_VPN_AVAILABLE_PORTS_PROTOS = "KEY_VPN_AVAILABLE_PORTS_PROTOS";
    private static final String KEY_ALLOW_SERVICE_CHANGE = "KEY_ALLOW_SERVICE_CHANGE";
    private static final String KEY_ALLOW_VPN_SETTINGS_CHANGE = "KEY_ALLOW_VPN_SETTINGS_CHANGE";

    /**
     * availablePorts ends up in parseServerMap, and the two flags become allowServiceChange and
     * allowVpnSettingsChange.
     */
    public static Intent createIntent(Context context, String availablePorts,
                                      boolean allowServiceChange, boolean allowSettingsChange) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra(KEY_VPN_AVAILABLE_PORTS_PROTOS, availablePorts);
        intent.putExtra(KEY_ALLOW_SERVICE_CHANGE, allowServiceChange);
        intent.putExtra(KEY_ALLOW_VPN_SETTINGS_CHANGE, allowSettingsChange);
        return intent;
    }

    /**
     * Request codes passed to each option dialog and read back in handleDialogResult; they must
     * stay distinct for the switch there to route results correctly.
     */
    private static final int RC_DNS_SERVER = 85;
    private static final int RC_DNS_REGION = 86;
    private static final int RC_IP_UPDATE_INTERVAL = 87;
    private static final int RC_VPN_CONNECTION_TYPE = 88;
    private static final int RC_DNS_LEAK_SERVER = 89;

    private static final int RC_VPN_PROTOCOL = 81;
    private static final int RC_VPN_PORT = 82;

    ViewModelFactory viewModelFactory;
}
