/*
 * First step of the station information chain: StationInformationModule builds a
 * StationInformationApiFactory from Gson, an OkHttpClient and the ApiConfigProvider, and
 * StationInformationApiProvider turns that factory into the API.
 */
package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import app.network.ApiConfigProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApiFactory;

public abstract class StationInformationApiFactoryProvider implements Factory {

    public static StationInformationApiFactory provideStationInformationApiFactory(
            StationInformationModule module,
            Gson gson,
            OkHttpClient okHttpClient,
            ApiConfigProvider apiInterceptorChain) {
        return Preconditions.checkNotNullFromProvides(module.provideStationInformationApiFactory(gson, okHttpClient, apiInterceptorChain));
    }
}
