/*
 * Shows split tunneling apps as rows of a name and a checkbox, and lets the owner switch every row
 * between active and inactive. setApps and setAppsEnabled both store state and call
 * notifyDataSetChanged, so each visible row is rebound through AppViewHolder.bind with the current
 * appsEnabled value. A row tap changes the app object in place and then passes it to onAppClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cactusvpn.app.R
import com.dalrivex.data.model.local.SplitTunnelApp

/**
 * Lists the split tunneling apps with their ticks. A row tap flips the app's selection and hands
 * the app to onAppClick; while the list is disabled, rows take no taps.
 */
class SplitTunnelAdapter(
    private val onAppClick: (SplitTunnelApp) -> Unit
) : RecyclerView.Adapter<SplitTunnelAdapter.AppViewHolder>() {

    private val apps = mutableListOf<SplitTunnelApp>()
    /**
     * Read at bind time and again inside each click, so a listener set earlier still obeys the
     * latest value.
     */
    private var appsEnabled = true

    fun setApps(apps: List<SplitTunnelApp>) {
        this.apps.clear()
        this.apps.addAll(apps)
        notifyDataSetChanged()
    }

    fun setAppsEnabled(enabled: Boolean) {
        appsEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_split_tunnel_app, parent, false)
        )

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(apps[position], appsEnabled)
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the row layout lacks either id.
         */
        private val name: TextView = itemView.findViewById<TextView>(R.id.tv_app_name)!!
        private val selected: CheckBox = itemView.findViewById<CheckBox>(R.id.cb_app_selected)!!

        fun bind(app: SplitTunnelApp, enabled: Boolean) {
            name.text = app.name
            selected.isChecked = app.isSelected
            name.isEnabled = enabled
            selected.isEnabled = enabled
            itemView.isEnabled = enabled
            itemView.setOnClickListener {
                if (!appsEnabled) return@setOnClickListener
                // The list holds the caller's own objects, so this flip is visible to anything
                // else holding the same SplitTunnelApp.
                app.isSelected = !app.isSelected
                selected.isChecked = app.isSelected
                onAppClick(app)
            }
        }
    }
}
