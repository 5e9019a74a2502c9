package error

import android.content.Context
import app.network.RequestInterceptor
import app.params.HostParams
import com.brinetia.hex.R
import com.brinetia.hex.model.models.AddTimeResponse
import com.brinetia.hex.model.models.LoginResponse
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend. Every request is signed by [RequestInterceptor] with [HostParams].
 */
interface RemoteApi {
    /** Answers whether the user may see the Hex; a 4xx error when not. */
    @FormUrlEncoded
    @POST("user/eligibility")
    suspend fun sendUser(@Field("uid") uid: String): JsonObject

    @FormUrlEncoded
    @POST("user/login")
    suspend fun sendUserAdvertising(@Field("uid") uid: String, @Field("did") did: String): LoginResponse

    @FormUrlEncoded
    @POST("user/time")
    suspend fun sendPlayTime(@Field("uid") uid: String, @Field("time") time: Long): AddTimeResponse

    companion object {
        /** The API at the base URL setting, for the app that hosts the Hex. */
        fun create(context: Context): RemoteApi = Retrofit.Builder()
            .baseUrl(context.getString(R.string.hex_base_url))
            .client(RequestInterceptor.client(OkHttpClient(), HostParams(context.packageName)))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RemoteApi::class.java)
    }
}
