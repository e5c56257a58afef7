/*
 * Wires the address lookup chain by hand. provideAddressLookupApi builds an AddressLookUpApi
 * through ApiClientFactory from Gson, a keyed client from HttpClientFactory and the provider's
 * config. provideAddressLookupService wraps that API, and provideAddressLookupRepository wraps the
 * service with a new AddressMapper. No state is kept, so each call builds new objects, and callers
 * feed each result into the next method.
 */
package addresslookup

import app.address.AddressLookupRepository
import app.address.AddressLookupRepositoryImpl
import app.address.AddressLookUpApi
import app.address.AddressLookUpService
import app.address.AddressMapper
import apiclient.ApiClientFactory
import com.google.gson.Gson
import app.network.ApiConfigProvider
import app.network.HttpClientFactory

class AddressLookupModule {

    fun provideAddressLookupService(addressLookUpApi: AddressLookUpApi): AddressLookUpService {
        return AddressLookUpService(addressLookUpApi)
    }

    fun provideAddressLookupRepository(
        addressLookUpService: AddressLookUpService
    ): AddressLookupRepository {
        return AddressLookupRepositoryImpl(addressLookUpService, AddressMapper())
    }

    fun provideAddressLookupApi(
        gson: Gson,
        okHttpClientProvider: HttpClientFactory,
        apiConfigProvider: ApiConfigProvider
    ): AddressLookUpApi {
        return ApiClientFactory(
            gson = gson,
            okHttpClient = okHttpClientProvider.createKeyedClient(),
            config = apiConfigProvider.getConfig(),
            clazz = AddressLookUpApi::class.java,
        ).create()
    }
}
