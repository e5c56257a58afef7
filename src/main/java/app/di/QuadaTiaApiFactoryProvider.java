/*
 * Supplies the QuadaTiaApiFactory that QuadaTiaModule builds from Gson, an HttpClientFactory, the
 * ApiConfigProvider and the Application.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;

import app.network.ApiConfigProvider;
import app.network.HttpClientFactory;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory;

public abstract class QuadaTiaApiFactoryProvider implements Factory {

    public static QuadaTiaApiFactory provideQuadaTiaApiFactory(
            QuadaTiaModule module,
            Gson gson,
            HttpClientFactory okHttpClient,
            ApiConfigProvider apiInterceptorChain,
            Application application) {
        // Although it is named okHttpClient, this parameter is an HttpClientFactory rather than an
        // OkHttpClient; it goes to the module as the second argument.
        return Preconditions.checkNotNullFromProvides(module.provideQuadaTiaApiFactory(gson, okHttpClient, apiInterceptorChain, application));
    }
}
