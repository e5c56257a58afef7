package apiclient

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds one Retrofit API of the payments and account services from the shared Gson, the given
 * client and the server address from the config. Their calls are suspend functions, so no call
 * adapter is added.
 */
class ApiClientFactory<T>(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val config: String,
    private val clazz: Class<T>
) {

    fun create(): T {
        return Retrofit.Builder()
            .baseUrl(config)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
            .create(clazz)
    }
}
