package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.search.SearchApi;

public abstract class SearchApiProvider implements Factory {

    /**
     * Same inputs as the route sequence and map data APIs: Gson, an OkHttpClient and the
     * ApiConfigProvider, in that order.
     */
    public static SearchApi provideSearchApi(
            SearchModule module,
            Gson gson,
            OkHttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return Preconditions.checkNotNullFromProvides(module.provideSearchApi(gson, okHttpClient, apiInterceptorChain));
    }
}
