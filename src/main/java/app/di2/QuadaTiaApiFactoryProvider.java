package app.di2;

import android.app.Application;

import com.google.gson.Gson;

import app.network.ApiConfigProvider;
import app.network.HttpClientFactory;
import provision.ProvisionChecks;
import provision.ProvisionFactory;
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory;

public abstract class QuadaTiaApiFactoryProvider implements ProvisionFactory {

    /**
     * Unlike the other API providers, this one takes an HttpClientFactory rather than an
     * HttpClient, and it also needs the Application. All four go to the module in parameter order.
     */
    public static QuadaTiaApiFactory provideQuadaTiaApiFactory(
            QuadaTiaModule module,
            Gson gson,
            HttpClientFactory okHttpClient,
            ApiConfigProvider apiInterceptorChain,
            Application application) {
        return ProvisionChecks.checkNotNull(module.provideQuadaTiaApiFactory(gson, okHttpClient, apiInterceptorChain, application));
    }
}
