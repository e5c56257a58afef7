package uk.gov.valbelix.tflgo.notification;

import e.b.b.f_2;

import i.w.d.k_2;

import j.d0;

import m.s;
import m.x.a.h_2;
import m.y.a.a;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;

public final class MessagesApiFactory {
    private final ApiConfigProvider apiConfigProvider;
    private final f_2 gson;
    private final d0 okHttpClient;

    public MessagesApiFactory(f_2 gson, d0 okHttpClient, ApiConfigProvider apiConfigProvider) {
        k_2.e(gson, "gson");
        k_2.e(okHttpClient, "okHttpClient");
        k_2.e(apiConfigProvider, "apiConfigProvider");
        this.gson = gson;
        this.okHttpClient = okHttpClient;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * Each call builds a fresh Retrofit instance around the shared gson and okHttpClient; the base
     * URL is read here, at call time, not at construction.
     */
    public final MessagesApi createApi() {
        s.b builder = new s.b();
        builder.c(this.apiConfigProvider.getBaseUrl());
        builder.b(a.f(this.gson));
        builder.a(h_2.d());
        builder.g(this.okHttpClient);
        Object api = builder.e().b(MessagesApi.class);
        k_2.d(api, "Retrofit.Builder()\n     …(MessagesApi::class.java)");
        return (MessagesApi) api;
    }
}
