/*
 * Builds a Retrofit-backed LineStatusApi from an injected Gson, OkHttp client and config provider.
 * The returned proxy parses JSON with that Gson and hands results back as RxJava 2 Singles.
 */
package uk.gov.valbelix.tflgo.linestatus;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

public final class LineStatusApiFactory {
    private final Gson gson;
    private final OkHttpClient okHttpClient;
    private final ApiConfigProvider apiConfigProvider;

    public LineStatusApiFactory(Gson gson,
                                OkHttpClient okHttpClient,
                                ApiConfigProvider apiConfigProvider) {
        // Each check throws at construction if a dependency is null, so createApi can use the
        // fields without checking them.
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * Each call builds GsonConverterFactory fresh instance and reads the base URL at that moment. A changed config
     * only reaches APIs created afterwards.
     */
    public final LineStatusApi createApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The relative path "LineStatus" declared in LineStatusApi is resolved against this URL,
        // so the URL must end in a slash, and Retrofit throws if it does not.
        builder.baseUrl(apiConfigProvider.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        // Without the RxJava 2 adapter, the Single return type of lineStatus() would have no
        // matching adapter and calls through the API would fail.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        LineStatusApi api = builder.build().create(LineStatusApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "Retrofit.Builder()\n     …ineStatusApi::class.java)");
        return api;
    }
}
