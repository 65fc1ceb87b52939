/*
 * Exposes the first entry of the services stream as LiveData and formats expiration text for
 * display. The Rx subscription is made at construction. It maps each emitted list on the upstream
 * thread, then publishes on the main thread, and onCleared disposes it. getConfig prefers the VPN
 * config and falls back to the DNS config.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import app.util.RxSchedulers
import app.vpn.config.DnsConfigRepository
import app.vpn.config.ServiceRepository
import cactusvpn.app.R
import com.dalrivex.data.model.local.ServiceDetails
import com.dalrivex.data.model.remote.ConfigResponse
import com.dalrivex.exception.InconsistentDataException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ServiceInfoViewModel(
    private val context: Context,
    private val sessionRepository: DnsConfigRepository,
    private val servicesRepository: ServiceRepository,
) : BaseViewModel() {

    val serviceDetails = MutableLiveData<ServiceDetails>()

    private val disposables = CompositeDisposable()

    init {
        subscribeToServiceDetails()
    }

    fun getConfig(): ConfigResponse? {
        return sessionRepository.vpnConfig ?: sessionRepository.dnsConfig
    }


    private fun subscribeToServiceDetails() {
        disposables.add(servicesRepository.services
            .map { extractDetails(it) }
            .observeOn(RxSchedulers.mainThread())
            .subscribe(::publishDetails, ::logError))
    }

    /**
     * An empty list throws here, so the error reaches logError and, as with any Rx error, ends the
     * subscription; no later lists are published.
     */
    private fun extractDetails(services: List<ServiceDetails>): ServiceDetails {
        if (services.isEmpty()) {
            throw InconsistentDataException("Service Details is in an inconsistent state")
        }
        return services.first()
    }

    private fun publishDetails(details: ServiceDetails) {
        this.serviceDetails.value = details
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


    /**
     * A non-null label is returned unchanged. With a null label, a type of "premium" in any letter
     * case gives "Unlimited" and every other type gives "24h Free trial".
     */
    fun resolveExpirationLabel(expirationType: String?, expirationLabel: String?): String {
        return if (expirationLabel == null) {
            if ("premium" == expirationType!!.lowercase(Locale.getDefault())) {
                "Unlimited"
            } else "24h Free trial"
        } else {
            expirationLabel
        }
    }

    fun formatExpiration(expirationDate: String, expirationType: String): String {
        return try {
            // For this fixed string no date is parsed; the type is shown with its first letter
            // capitalized, so "premium" becomes "Premium".
            if ("00.00.0000" == expirationDate) return String.format(
                context.getString(R.string.info_expiration),
                expirationType.substring(0, 1).uppercase(Locale.getDefault()) + expirationType.substring(1)
            )
            // Reformats from day.month.year digits to day, short month name and year in the
            // default locale. Input that does not parse falls to the catch and shows the trial
            // text.
            val dateToDisplay = SimpleDateFormat("dd MMM yyyy").format(
                SimpleDateFormat("dd.MM.yyyy").parse(
                    expirationDate
                )
            )
            String.format(
                context.getString(R.string.info_expiration),
                dateToDisplay
            )
        } catch (e: ParseException) {
            e.printStackTrace()
            context.getString(R.string.info_trial)
        }
    }

    fun isUnlimited(expirationType: String): Boolean {
        return "unlimited" == expirationType.lowercase(Locale.getDefault())
                || "premium" == expirationType.lowercase(Locale.getDefault())
    }
}
