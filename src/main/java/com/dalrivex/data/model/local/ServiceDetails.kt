package com.dalrivex.data.model.local

import com.dalrivex.data.model.remote.ServiceDetailsResponse
import java.util.Objects

class ServiceDetails(
    val id: Int, val product: String?, val username: String?, val password: String?,
    val smartDnsKey: String?, var isDefault: Boolean = false
) {
    companion object {
        /**
         * isDefault is not in the response, so a newly mapped item always starts as false.
         */
        @JvmStatic
        fun of(serviceDetailsResponse: ServiceDetailsResponse) =
            ServiceDetails(
                serviceDetailsResponse.id,
                serviceDetailsResponse.product,
                serviceDetailsResponse.username,
                serviceDetailsResponse.password,
                serviceDetailsResponse.smartDnsKey,
            )
    }

    /**
     * Equality and the hash use only id, so two items with the same id but different credentials
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so a subclass instance is never equal to a ServiceDetails.
        if (other == null || ServiceDetails::class.java != other.javaClass) return false
        val that = other as ServiceDetails
        return id == that.id
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }

    /**
     * For product "Plan" and id 7 this gives "Plan #7", and a null product gives "null #7".
     */
    fun getProductAndId(): String = "$product #$id"
}
