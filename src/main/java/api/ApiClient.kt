/*
 * Builds one Retrofit service for the server's three endpoints and rebuilds it whenever baseUrl
 * changes. Callers fetch it through restApiExt() on each request, so a new URL takes effect on
 * their next call.
 */
package api

import com.podbean.app.podcast.model.HomePageResult
import com.podbean.app.podcast.model.Organization
import com.podbean.app.podcast.model.ValidateRefreshToken
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface RestApi {
    @GET("validate_refresh_token")
    suspend fun reqValidateRefreshToken(@Query("refresh_token") refreshToken: String?): ValidateRefreshToken

    @GET("organization")
    fun reqOrganization(@Query("code") loginCode: String): Call<Organization>

    @GET("home_page")
    fun reqHomePage(@Query("access_token") accessToken: String?): Call<HomePageResult>
}

object ApiClient {
    var baseUrl = System.getProperty("api.url", "http://localhost:18080/")
        set(value) { field = value; restApi = build() }
    private var restApi = build()

    fun restApiExt() = restApi

    private fun build() = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(RestApi::class.java)
}
