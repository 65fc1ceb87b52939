/*
 * Shows the account's product, expiry and software details, and on non-TV devices a set of web
 * links. onCreate injects dependencies, inflates the layout into the base activity's content
 * container, gets ServiceInfoViewModel, styles the links, and then observes serviceDetails. Each
 * emission redraws the labels through updateDetails. That method also reads the view model's
 * config and closes the screen when the config is missing. The link views share this activity as
 * their click listener, and onClick maps each view id to a web address that it opens with a view
 * intent.
 */
package com.dalrivex.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityInfoBinding
import dagger.android.AndroidInjection
import app.util.DeviceUtils
import app.viewmodel.ServiceInfoViewModel
import app.viewmodel.ViewModelFactory
import cactusvpn.app.R
import com.dalrivex.data.model.local.ServiceDetails
import javax.inject.Inject

class InfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Supplied by AndroidInjection.inject in onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var binding: ActivityInfoBinding
    private lateinit var viewModel: ServiceInfoViewModel

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, InfoActivity::class.java)
    }

    /**
     * Injection runs before super.onCreate, so viewModelFactory is set before the view model is
     * requested below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setupToolbar(R.string.screen_info, true)
        // The binding is attached to the base activity's contentContainer, below the toolbar set
        // up just above.
        binding = ActivityInfoBinding.inflate(layoutInflater, contentContainer, true)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ServiceInfoViewModel::class.java)

        // Must follow the inflate, because the link views are reached through binding.
        applyLinkStyle(DeviceUtils.isTelevision(this))
        observeDetails()
    }

    /**
     * Called on every serviceDetails emission, so all labels are rewritten each time rather than
     * updated piecemeal.
     */
    private fun updateDetails(details: ServiceDetails) {
        binding.textTitlePack1.text = details.getProductAndId()

        // The expiry line is shown only when the view model returns a config. A null config falls
        // through to the run block below.
        viewModel.getConfig()?.let { config ->
            val typeName = viewModel.resolveExpirationLabel(config.type, config.typeName)

            // An unlimited type hides the expiry line entirely instead of showing a date.
            if (viewModel.isUnlimited(typeName))
                binding.textTitlePack2.visibility = View.GONE
            else {
                binding.textTitlePack2.visibility = View.VISIBLE
                binding.textTitlePack2.text = viewModel.formatExpiration(config.dateExpire, typeName)
            }
        }
            // No valid VPN config: ask the user to sign in again and close the screen
            ?: run {
                Toast.makeText(this, R.string.error_unknown_ask_sign_in, Toast.LENGTH_SHORT).show()
                DeviceUtils.reportException(Exception("Trying to show Info without a valid VPN config"))
                finish()
                // Returning here skips the package and software labels, because the screen is
                // already finishing.
                return
            }

        binding.textTitlePackage.setText(R.string.info_package)
        binding.textTitleSoftware.text = "ExampleApp 3.4.1-b206"
    }

    /**
     * The observer is bound to this activity's lifecycle, so updates stop once it is destroyed.
     */
    private fun observeDetails() {
        viewModel.serviceDetails.observe(this) { details ->
            updateDetails(details)
        }
    }

    // On TV the web links are hidden; elsewhere they are underlined and open on click
    private fun applyLinkStyle(isTv: Boolean) {
        if (isTv) {
            binding.textClientArea.visibility = View.GONE
            binding.textSupport.visibility = View.GONE
            binding.textBlog.visibility = View.GONE
            binding.textContactUs.visibility = View.GONE
            binding.textTermsAndConditions.visibility = View.GONE
            binding.textRefundPolicy.visibility = View.GONE
        } else {
            binding.textClientArea.paintFlags = binding.textClientArea.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textSupport.paintFlags = binding.textSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textBlog.paintFlags = binding.textBlog.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textContactUs.paintFlags = binding.textContactUs.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textTermsAndConditions.paintFlags = binding.textTermsAndConditions.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textRefundPolicy.paintFlags = binding.textRefundPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            binding.textClientArea.setOnClickListener(this)
            binding.textSupport.setOnClickListener(this)
            binding.textBlog.setOnClickListener(this)
            binding.textContactUs.setOnClickListener(this)
            binding.textTermsAndConditions.setOnClickListener(this)
            binding.textRefundPolicy.setOnClickListener(this)
        }
    }

    /**
     * The clicked view's id selects the address. Ids not listed fall to null.
     */
    override fun onClick(v: View) {
        val intent: Uri? = when (v.id) {
            R.id.text_clientArea -> Uri.parse("https://billing.provider.example/clientarea.php")
            R.id.text_support -> Uri.parse("https://www.provider.example/support/")
            R.id.text_blog -> Uri.parse("https://www.provider.example/blog/")
            R.id.text_contact_us -> Uri.parse("https://billing.provider.example/submitticket.php?step=2&deptid=3")
            R.id.text_t_and_c -> Uri.parse("https://www.provider.example/terms-conditions/")
            R.id.text_refundpolicy -> Uri.parse("https://www.provider.example/refund-policy/")

            else -> null
        }

        // ActivityNotFoundException is thrown when no installed app handles ACTION_VIEW for the
        // address. The user gets a toast instead of a crash.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, intent))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "No application can handle this request. Please install a web browser and try again.",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }
}
