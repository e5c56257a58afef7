/*
 * Supplies the SelvoBexApi that SelvoBexModule builds from Gson, an OkHttpClient and the
 * ApiConfigProvider; SelvoBexServiceProvider later pairs this API with the SelvoBexMapper.
 */
package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApi;

public abstract class SelvoBexApiProvider implements Factory {

    public static SelvoBexApi provideSelvoBexApi(
            SelvoBexModule module,
            Gson gson,
            OkHttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return Preconditions.checkNotNullFromProvides(module.provideSelvoBexApi(gson, okHttpClient, apiInterceptorChain));
    }
}
