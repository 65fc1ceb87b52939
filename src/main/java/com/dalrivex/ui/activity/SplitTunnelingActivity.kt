/*
 * Lets the user choose which apps' traffic goes through the tunnel. The view model holds the
 * current SplitTunnelingContext and the app list. Radio changes write the context back and toggle
 * whether the adapter's rows are enabled, while row clicks are passed to updateAppSelection. The
 * list is refreshed on every resume and pushed to the adapter by the splitTunnelApps observer.
 */
package com.dalrivex.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.SplitTunnelAdapter
import app.databinding.SplitTunnelingBinding
import dagger.android.AndroidInjection
import app.viewmodel.SplitTunnelingContext
import app.viewmodel.SplitTunnelingViewModel
import app.viewmodel.ViewModelFactory
import cactusvpn.app.R
import com.dalrivex.data.model.local.SplitTunnelApp
import javax.inject.Inject

class SplitTunnelingActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var binding: SplitTunnelingBinding
    private lateinit var viewModel: SplitTunnelingViewModel

    /**
     * Lazy, so the adapter is created on first use. Row clicks reach onAppClick through a function
     * reference.
     */
    private val adapter by lazy {
        SplitTunnelAdapter(::onAppClick)
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, SplitTunnelingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setupToolbar(R.string.screen_split_tunneling, true)
        binding = SplitTunnelingBinding.inflate(layoutInflater, contentContainer, true)
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(SplitTunnelingViewModel::class.java)

        setupRecycler()
        setupModeSelection()
        observeApps()
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the list is reloaded each
     * time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshAppsList()
    }

    private fun setupRecycler() {
        binding.appsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@SplitTunnelingActivity)
            // Tells RecyclerView that adapter changes do not alter its own size.
            setHasFixedSize(true)
            adapter = this@SplitTunnelingActivity.adapter
        }
    }

    private fun setupModeSelection() {
        // Restores the stored choice before the listener is attached below. Setting isChecked here
        // therefore does not write the context back to the view model.
        when (viewModel.getSplitTunnelingContext()) {
            SplitTunnelingContext.ALL_THROUGH_TUNNEL -> {
                binding.allAppsRadio.isChecked = true
                // Only the all-apps mode disables the rows. Both selected-app modes enable them.
                setAppListEnabled(false)
            }
            SplitTunnelingContext.SELECTED_THROUGH_TUNNEL -> {
                binding.selectedAppsYesRadio.isChecked = true
                setAppListEnabled(true)
            }
            SplitTunnelingContext.NOT_SELECTED_THROUGH_TUNNEL -> {
                binding.selectedAppsNotRadio.isChecked = true
                setAppListEnabled(true)
            }

            else -> {}
        }

        // Each change first saves the new context through the view model, then updates the rows.
        // Ids other than the three radios are ignored.
        binding.splitTunnelingSelectionGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_all_apps -> {
                    viewModel.setSplitTunnelingContext(SplitTunnelingContext.ALL_THROUGH_TUNNEL)
                    setAppListEnabled(false)
                }
                R.id.rb_selected_apps_yes -> {
                    viewModel.setSplitTunnelingContext(SplitTunnelingContext.SELECTED_THROUGH_TUNNEL)
                    setAppListEnabled(true)
                }
                R.id.rb_selected_apps_not -> {
                    viewModel.setSplitTunnelingContext(SplitTunnelingContext.NOT_SELECTED_THROUGH_TUNNEL)
                    setAppListEnabled(true)
                }
            }
        }
    }

    private fun observeApps() {
        // Every emitted list replaces the adapter's data as a whole.
        viewModel.splitTunnelApps.observe(this) { apps ->
            adapter.setApps(apps)
        }
    }

    /**
     * The toggle is delegated to the view model. The activity does not change the adapter here.
     */
    private fun onAppClick(app: SplitTunnelApp) {
        viewModel.updateAppSelection(app)
    }

    /**
     * Sets the enabled state on the adapter, not on the RecyclerView itself.
     */
    private fun setAppListEnabled(isEnabled: Boolean) {
        adapter.setAppsEnabled(isEnabled)
    }
}
