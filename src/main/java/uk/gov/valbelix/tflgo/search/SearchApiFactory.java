/*
 * Builds a SearchApi implementation with Retrofit from an injected Gson instance, OkHttp client
 * and API config. Each call to createApi builds a new Retrofit instance, reading the base URL from
 * the config provider at that moment.
 */
package uk.gov.valbelix.tflgo.search;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

public final class SearchApiFactory {
    private final ApiConfigProvider apiConfigProvider;
    private final Gson gson;
    private final OkHttpClient okHttpClient;

    public SearchApiFactory(Gson gson, OkHttpClient okHttpClient, ApiConfigProvider apiConfigProvider) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    public final SearchApi createApi() {
        // Retrofit rejects a base URL whose path does not end in a slash. The Gson converter turns
        // JSON bodies into the raw response classes, and the RxJava2 adapter is what allows the
        // interface methods to return Single.
        SearchApi api = new Retrofit.Builder().baseUrl(this.apiConfigProvider.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(this.gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(this.okHttpClient).build().create(SearchApi.class);
        // Throws immediately if Retrofit returns null, so callers never receive a null API.
        Intrinsics.checkNotNullExpressionValue(api, "Retrofit.Builder()\n     …te(SearchApi::class.java)");
        return api;
    }
}
