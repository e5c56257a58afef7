/*
 * Builds a Retrofit-backed MessagesApi from an injected Gson, OkHttpClient and API configuration.
 * createApi combines the configured base URL, a Gson converter and an RxJava2 call adapter. The
 * converter parses the JSON body into RawMessageResponse, and the adapter supplies the interface's
 * Single return type.
 */
package uk.gov.valbelix.tflgo.notification;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

public final class MessagesApiFactory {
    private final ApiConfigProvider apiConfigProvider;
    private final Gson gson;
    private final OkHttpClient okHttpClient;

    public MessagesApiFactory(Gson gson, OkHttpClient okHttpClient, ApiConfigProvider apiConfigProvider) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * Each call builds GsonConverterFactory fresh Retrofit instance around the shared gson and okHttpClient; the base
     * URL is read here, at call time, not at construction.
     */
    public final MessagesApi createApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in '/', throwing
        // IllegalArgumentException. The configured value must also be a valid HTTP URL for the
        // relative path resources/restart/messages to resolve under it.
        builder.baseUrl(this.apiConfigProvider.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create(this.gson));
        // Without this adapter, Retrofit could not produce the Single<RawMessageResponse> return
        // type that MessagesApi declares, and the call would fail.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(this.okHttpClient);
        MessagesApi api = builder.build().create(MessagesApi.class);
        // This check only asserts the non-null result of create; Retrofit returns a proxy
        // implementing MessagesApi.
        Intrinsics.checkNotNullExpressionValue(api, "Retrofit.Builder()\n     …(MessagesApi::class.java)");
        return api;
    }
}
