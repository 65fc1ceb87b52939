/*
 * Retrofit endpoints for the smart DNS service, resolved against the smart DNS base URL. Single
 * methods run through RxJava2, Call methods are executed by the caller, and a null query value is
 * left out of the URL.
 */
package network

import com.dalrivex.data.model.dns.NetflixResponse
import com.dalrivex.data.model.dns.Refresh
import com.dalrivex.data.model.remote.DnsConfigResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SmartDnsRestInterface {

    @GET("auth.php")
    fun getDnsConfig(
        @Query("hash") hash: String?
    ): Single<DnsConfigResponse>

    @GET("index.php")
    fun checkSmartKey(@Query("smartkey") smartkey: String?): Call<Void?>

    @GET("api_v2.php")
    fun getRefresh(
        @Query("hash") hash: String?
    ): Call<Refresh>

    @GET("regionswtch.php")
    fun getRegionSwitch(
        @Query("hash") file: String,
        @Query("nf") nf: String
    ): Single<NetflixResponse>

}
