/*
 * Lists VPN servers in tabs (all, favourites and, when the view model reports mixed P2P, P2P) and
 * lets the user toggle favourites and switch the main list's sort order. The adapter reports taps
 * through two PublishSubjects that this activity subscribes to only between onResume and onPause.
 * Server lists and sort mode come from view model LiveData. An Rx loading stream drives a progress
 * dialog, whose cancel calls cancelLoading, as onStop also does. A query string emitted by the
 * adapter goes to selectCountry, whose boolean becomes the activity's result before it closes.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ServerListViewModel;
import app.viewmodel.ViewModelFactory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cactusvpn.app.R;

import com.google.android.material.tabs.TabLayout;
import com.dalrivex.data.model.remote.VpnServer;

import java.util.List;

import adapter.VpnServerAdapter;
import dagger.android.AndroidInjection;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class VpnServerListActivity extends BaseActivity {
    ViewModelFactory viewModelFactory;

    private ServerListViewModel viewModel;
    private VpnServerAdapter adapter;
    private FrameLayout sortContainer;
    private TextView sortTextView;
    private TabLayout tabLayout;
    private ProgressDialog loadingDialog;
    /**
     * The adapter emits into these. A PublishSubject keeps nothing, so taps emitted while paused,
     * with no subscriber, are lost.
     */
    private final PublishSubject<String> searchResultSubject = PublishSubject.create();
    private final PublishSubject<VpnServer> serverSelectionSubject = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The label and the click target change together, so the sort button always runs the action it
     * names.
     */
    private void showDefaultSortLabel() {
        sortTextView.setText(R.string.srv_default_sort);
        sortContainer.setOnClickListener(this::onDefaultSortClick);
    }

    private void showSpeedSortLabel() {
        sortTextView.setText(R.string.srv_speed_sort);
        sortContainer.setOnClickListener(this::onSpeedSortClick);
    }

    /**
     * A new dialog is created each time loading turns true. It ignores outside touches, but Back
     * can still cancel it, which ends in cancelLoading.
     */
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getResources().getString(R.string.srv_ordering));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(this::onLoadingCancelled);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void onLoadingChanged(Boolean loading) throws Exception {
        if (loading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    private void onServerSelected(VpnServer vpnServer) throws Exception {
        viewModel.toggleFavourite(vpnServer);
        // Show immediate results for Favourite Server tap
        if (tabLayout.getSelectedTabPosition() == 1) {
            viewModel.loadFavourites();
        }
    }

    private void onSearchResult(String query) throws Exception {
        // selectCountry's boolean picks RESULT_OK or RESULT_CANCELED, and the activity closes
        // either way.
        int resultCode = viewModel.selectCountry(query) ? RESULT_OK : RESULT_CANCELED;
        setResult(resultCode);
        finish();
    }

    private void onServersChanged(List servers) {
        adapter.setServers(servers);
    }

    private void onSortModeChanged(ServerListViewModel.SortMode mode) {
        // The label offers the other mode: in DEFAULT the button offers speed sorting, and in any
        // other mode it offers the default order.
        if (mode == ServerListViewModel.SortMode.DEFAULT) {
            showSpeedSortLabel();
        } else {
            showDefaultSortLabel();
        }
    }

    private void onDefaultSortClick(View view) {
        viewModel.loadDefaultServers();
    }

    private void onSpeedSortClick(View view) {
        viewModel.measureLatency();
    }

    private void onLoadingCancelled(DialogInterface dialogInterface) {
        viewModel.cancelLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ServerListViewModel.class);

        setupToolbar(R.string.screen_vpn_locations, true);
        setupBackButton();

        View containerView = getLayoutInflater().inflate(
                R.layout.activity_vpn_server_list, getContentContainer(), true);

        // setupTabs needs the view model, so it comes after the view model is created; the adapter
        // gets both subjects before the activity subscribes to them in onResume.
        setupTabs(viewModel.hasMixedP2P());
        adapter = new VpnServerAdapter(searchResultSubject, serverSelectionSubject);

        RecyclerView serverRecyclerView = containerView.findViewById(R.id.vpn_server_list_recycler_view);
        serverRecyclerView.setHasFixedSize(true);
        serverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serverRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This runs again after every tab change, because onTabSelected calls
        // invalidateOptionsMenu. The sort action and its observer exist only on position 0, the
        // all-servers tab, while observeServers is registered on every call.
        if (tabLayout.getSelectedTabPosition() == 0) {
            getMenuInflater().inflate(R.menu.menu_servers, menu);
            MenuItem miSort = menu.findItem(R.id.sort_servers);

            toolbar.setPadding(0, 0, 15, 0);
            sortContainer = (FrameLayout) miSort.getActionView();
            sortTextView = sortContainer.findViewById(R.id.tv_sort_text);
            showSpeedSortLabel();

            observeSortMode();
        }

        observeServers();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        disposables.clear();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Loading is cancelled whenever the screen stops, the same call the loading dialog's
        // cancel makes.
        viewModel.cancelLoading();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        observeLoading();
        observeSearchResults();
        observeServerSelection();
    }

    private void observeLoading() {
        disposables.add(viewModel.loading.subscribe(this::onLoadingChanged));
    }

    private void observeSearchResults() {
        disposables.add(searchResultSubject.subscribe(this::onSearchResult));
    }

    private void observeServers() {
        viewModel.getServers().observe(this, this::onServersChanged);
    }

    private void observeServerSelection() {
        disposables.add(serverSelectionSubject.subscribe(this::onServerSelected));
    }

    private void observeSortMode() {
        viewModel.getState().observe(this, this::onSortModeChanged);
    }

    /**
     * onTabSelected switches on tab ids 1, 2 and 3, while positions start at 0, so the all-servers
     * tab is position 0 with id 1. The P2P tab exists only when showP2P is true.
     */
    private void setupTabs(boolean showP2P) {
        tabLayout = findViewById(R.id.tl_server_tabs);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.srv_all);
        tab.setId(1);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(R.string.srv_favorites);
        tab.setId(2);
        tabLayout.addTab(tab);

        if (showP2P) {
            tab = tabLayout.newTab();
            tab.setText(R.string.srv_p2p);
            tab.setId(3);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabId = tab.getId();
                switch (tabId) {
                    case 1:
                        viewModel.loadDefaultServers();
                        break;
                    case 2:
                        viewModel.loadFavourites();
                        break;
                    case 3:
                        viewModel.loadP2PServers();
                        break;
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, VpnServerListActivity.class);
    }

}
