/*
 * Builds a Retrofit-backed BusStatusApi that uses Gson for JSON, RxJava 2 Singles for results and
 * the configured base URL. Unlike the line status factory, it takes the OkHttp client through a
 * Dagger Lazy, so the client is not obtained until createApi first runs.
 */
package uk.gov.valbelix.tflgo.linestatus.bus;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Lazy;

import okhttp3.OkHttpClient;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

public final class BusStatusApiFactory {

    private final Gson gson;
    private final Lazy<OkHttpClient> okHttpClient;
    private final ApiConfigProvider apiConfigProvider;

    public BusStatusApiFactory(
            Gson gson,
            Lazy<OkHttpClient> okHttpClient,
            ApiConfigProvider apiConfigProvider) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    public final BusStatusApi createApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The URL is read on each call, so every created API uses the base URL that is current at
        // that moment.
        builder.baseUrl(apiConfigProvider.getBaseUrl());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // get() runs on every createApi call, but after the first call Dagger's Lazy returns the
        // same client each time.
        builder.client(okHttpClient.get());
        BusStatusApi api = builder.build().create(BusStatusApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "Retrofit.Builder()\n     …BusStatusApi::class.java)");
        return api;
    }
}
