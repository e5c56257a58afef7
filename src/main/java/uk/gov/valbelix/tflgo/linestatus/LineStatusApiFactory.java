package uk.gov.valbelix.tflgo.linestatus;

import e.b.b.f_2;

import i.w.d.k_2;

import j.d0;

import m.s;
import m.x.a.h_2;
import m.y.a.a;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

/**
 * Builds the LineStatusApi from the base URL and the injected gson and client.
 */
public final class LineStatusApiFactory {
    private final f_2 gson;
    private final d0 okHttpClient;
    private final ApiConfigProvider apiConfigProvider;

    public LineStatusApiFactory(f_2 gson,
                                d0 okHttpClient,
                                ApiConfigProvider apiConfigProvider) {
        k_2.e(gson, "gson");
        k_2.e(okHttpClient, "okHttpClient");
        k_2.e(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * Each call builds a fresh instance and reads the base URL at that moment. A changed config
     * only reaches APIs created afterwards.
     */
    public final LineStatusApi createApi() {
        s.b builder = new s.b();
        builder.c(apiConfigProvider.getBaseUrl());
        builder.b(a.f(gson));
        builder.a(h_2.d());
        builder.g(okHttpClient);
        Object api = builder.e().b(LineStatusApi.class);
        k_2.d(api, "Retrofit.Builder()\n     …ineStatusApi::class.java)");
        return (LineStatusApi) api;
    }
}
