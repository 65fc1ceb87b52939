/*
 * Retrofit service of three GET endpoints whose arguments all go as query parameters, which
 * Retrofit leaves out of the URL when null. Two of them return RxJava Singles that emit the
 * converted response once.
 */
package network

import com.dalrivex.data.model.remote.UserServicesResponse
import com.dalrivex.data.model.remote.VpnConfigResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface VpnRestInterface {

    @GET("services.php")
    fun getUserServices(
        @Query("token") token: String?
    ): Single<UserServicesResponse>

    @GET("login.php")
    fun getVpnConfig(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("density") density: String?,
        @Query("platform") platform: String?,
        @Query("version") version: String?
    ): Single<VpnConfigResponse>

    /**
     * Returns a plain Call, so the caller executes or enqueues it and reads the raw body itself.
     */
    @GET("purchase.php")
    fun verifyPurchase(
        @Query("receipt") receipt: String?,
        @Query("deviceId") deviceId: String?,
        @Query("store") store: String?,
        @Query("date") date: String?
    ): Call<ResponseBody>

}
