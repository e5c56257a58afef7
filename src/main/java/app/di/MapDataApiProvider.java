package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi;

public abstract class MapDataApiProvider implements Factory {

    /**
     * Built from AppModule rather than a feature module. It takes Gson, an OkHttpClient and the
     * ApiConfigProvider, in that order.
     */
    public static MapDataApi provideMapDataApi(
            AppModule module,
            Gson gson,
            OkHttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return Preconditions.checkNotNullFromProvides(module.provideMapDataApi(gson, okHttpClient, apiInterceptorChain));
    }
}
