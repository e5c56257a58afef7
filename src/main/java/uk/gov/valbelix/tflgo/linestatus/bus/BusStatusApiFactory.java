package uk.gov.valbelix.tflgo.linestatus.bus;

import e.b.b.f_2;

import i.w.d.k_2;

import m.s;
import m.x.a.h_2;

import o.a.a.a.a;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

/**
 * Same setup as LineStatusApiFactory, but the client comes from the injected holder each time.
 */
public final class BusStatusApiFactory {

    private final f_2 gson;
    private final a okHttpClient;
    private final ApiConfigProvider apiConfigProvider;

    public BusStatusApiFactory(
            f_2 gson,
            a okHttpClient,
            ApiConfigProvider apiConfigProvider) {
        k_2.e(gson, "gson");
        k_2.e(okHttpClient, "okHttpClient");
        k_2.e(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * A new instance is built per call, using the base URL current at that time. The subscription
     * key is not set here.
     */
    public final BusStatusApi createApi() {
        s.b builder = new s.b();
        builder.c(apiConfigProvider.getBaseUrl());
        builder.b(m.y.a.a.f(gson));
        builder.a(h_2.d());
        builder.g(okHttpClient.b());
        Object api = builder.e().b(BusStatusApi.class);
        k_2.d(api, "Retrofit.Builder()\n     …BusStatusApi::class.java)");
        return (BusStatusApi) api;
    }
}
