package uk.gov.valbelix.tflgo.services.notification

import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.network.ApiConfigProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MessagesApiFactory(private val gson: Gson,
                         private val okHttpClient: OkHttpClient,
                         private val apiConfigProvider: ApiConfigProvider
) {

    /**
     * Builds a new instance on every call. This factory and MelteViaApiFactory both read
     * getMaasBaseUrl, so changing that value moves both endpoints.
     */
    fun createApi(): MessagesApi {
        val baseUrl = apiConfigProvider.getMaasBaseUrl()

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(MessagesApi::class.java)
    }
}
