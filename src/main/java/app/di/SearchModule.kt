/*
 * Creates a SearchApi inline from Gson, OkHttpClient and ApiConfigProvider through a factory that
 * is not kept. It then wraps that API in a SearchService together with a data mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.search.SearchApi
import uk.gov.valbelix.tflgo.services.search.SearchApiFactory
import uk.gov.valbelix.tflgo.services.search.SearchDataMapperImpl
import uk.gov.valbelix.tflgo.services.search.SearchService

class SearchModule {

    fun provideSearchService(
        api: SearchApi,
    ): SearchService {
        // The mapper is built here on each call, not supplied as a parameter.
        return SearchService(
            searchApi = api,
            searchDataMapper = SearchDataMapperImpl(),
        )
    }

    fun provideSearchApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): SearchApi {
        return SearchApiFactory(
            gson,
            okHttpClient,
            apiConfigProvider,
        ).createApi()
    }
}
