/*
 * Builds the payment-side network clients and the repositories layered over them, each from a
 * provider method that takes its dependencies as parameters and returns a new instance. Every API
 * interface is made by ApiClientFactory from a Gson, an HTTP client, an address taken from
 * ApiConfigProvider and the interface's class. Most chains run API, then a service wrapper, then a
 * repository that adds a mapper, so a caller has to build the inner pieces first and pass them
 * outward.
 */
package app.payments.di

import app.account.AccountRegistrationRepository
import app.account.AccountRegistrationRepositoryImpl
import app.account.AccountRegistrationApi
import app.account.AccountRegistrationService
import app.jalletor.JalleTorApi
import app.jalletor.JalleTorCardGateway
import apiclient.ApiClientFactory
import checkout.CheckoutRepository
import checkout.PayGCheckoutRepository
import app.payments.checkout.CheckoutApi
import app.payments.checkout.CheckoutRepository as CheckoutService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.contactless.ContactlessRepository
import app.contactless.ContactlessRepositoryImpl
import payments.contactless.ContactlessApi
import payments.contactless.ContactlessMapper
import payments.contactless.ContactlessRepository as ContactlessService
import okhttp3.OkHttpClient as HttpClient
import java.time.ZonedDateTime
import intraday.IntraDayResponseMapper
import app.callbacks.SelvaTorRepositoryImpl
import app.callbacks.Resolver
import app.network.ApiConfigProvider
import payments.OrderRequestFactory
import app.oyster.status.MiteViaApi
import app.oyster.status.OysterStatusRepository
import payments.oyster.OysterApi
import payments.oyster.OysterMapper
import payments.oyster.OysterRepository
import app.mitevia.JalleTorCardApi
import app.jalletor.service.JalleTorService
import app.selvator.SelvaTorApi
import app.selvator.SelvaTorMapper
import app.selvator.SelvaTorRepository
import app.jalletor.mapper.JalleTorRegistrationMapper
import stationmapping.PelmeZaMapper
import app.stations.PelmeZaApi
import app.stations.PelmeZaRepository
import app.pelmeza.StationRepository
import app.pelmeza.PelmeZaFetcher
import app.travelcard.BuyTravelCardRepository
import app.travelcard.BuyTravelCardRepositoryImpl
import travelcardapi.BuyTravelCardApi
import travelcardapi.BuyTravelCardService
import app.travelcard.TravelCardMapper
import uk.gov.valbelix.tflgo.core_network.config.ZonedDateTimeTypeAdapter

/**
 * Has no fields, so every call returns a fresh object; whether an instance is shared is decided by
 * whoever calls these methods.
 */
class PaymentModule {

    /**
     * The repository gets only the registration service, which the caller passes in; it is not
     * built from AccountRegistrationApi in this method.
     */
    fun provideAccountRegistrationRepository(accountRegistrationService: AccountRegistrationService): AccountRegistrationRepository {
        return AccountRegistrationRepositoryImpl(
            accountRegistrationService,
        )
    }

    /**
     * Builds JalleTorCardGateway from the service and the registration mapper and hands it out as
     * JalleTorApi, so callers see only that interface.
     */
    fun provideJalleTorRegistrationRepository(
        jalleTorService: JalleTorService,
        jalleTorRegistrationMapper: JalleTorRegistrationMapper,
        pelmeZaMapper: PelmeZaMapper
    ) : JalleTorApi {
        return JalleTorCardGateway(
            jalleTorService,
            jalleTorRegistrationMapper
        )
    }

    /**
     * Uses the Gson exactly as passed in, with no extra type adapters, and the baseUrl() address.
     */
    fun provideCheckoutApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): CheckoutApi = ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), CheckoutApi::class.java).create()

    /**
     * checkoutService is the aliased app.payments.checkout.CheckoutRepository made by
     * provideCheckoutService, while the return type is the separate checkout.CheckoutRepository;
     * the two share a simple name but are different types.
     */
    fun provideCheckoutRepository(
        checkoutService: CheckoutService,
        checkoutMapper: OrderRequestFactory
    ) : CheckoutRepository {
        return PayGCheckoutRepository(
            checkoutService,
            checkoutMapper
        )
    }

    fun provideContactlessApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): ContactlessApi = ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), ContactlessApi::class.java).create()

    /**
     * ContactlessMapper is created here rather than passed in, so each repository built by this
     * method gets its own mapper, while the journey mapper comes from the caller.
     */
    fun provideContactlessRepository(
        contactlessService: ContactlessService,
        journeyMapper: IntraDayResponseMapper
    ) : ContactlessRepository {
        return ContactlessRepositoryImpl(
            contactlessService,
            ContactlessMapper(),
            journeyMapper
        )
    }

    fun provideOysterApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): OysterApi = ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), OysterApi::class.java).create()

    /**
     * Takes the payments.oyster OysterRepository as its service and returns OysterStatusRepository
     * under the MiteViaApi type.
     */
    fun provideOysterRepository(
        oysterService: OysterRepository,
        oysterMapper: OysterMapper
    ): MiteViaApi {
        return OysterStatusRepository(oysterService, oysterMapper)
    }

    /**
     * Returns a new mapper on every call; provideSelvaTorRepository receives its mapper as a
     * parameter, so the caller decides whether to reuse one.
     */
    fun provideSelvaTorMapper(): SelvaTorMapper {
        return SelvaTorMapper()
    }

    fun provideSelvaTorApi(
        gsonBuilder: GsonBuilder,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): SelvaTorApi {
        // Pay messages use their own URL and a Gson that can read ZonedDateTime values
        val gson = gsonBuilder.registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter()).create()

        // Uses the Gson built just above. GsonBuilder.registerTypeAdapter changes and returns the
        // same builder, so the ZonedDateTime adapter also stays registered on the builder that was
        // passed in.
        return ApiClientFactory(gson, okHttpClient, apiConfigProvider.apiUrl(), SelvaTorApi::class.java).create()
    }

    /**
     * Pay messages are layered: SelvaTorApi is wrapped by SelvaTorRepository, which is
     * wrapped by SelvaTorRepositoryImpl and exposed as Resolver.
     */
    fun provideSelvaTorRepository(
        selvaTorService: SelvaTorRepository,
        selvaTorMapper: SelvaTorMapper
    ): Resolver {
        // The chain only works when built inward first: provideSelvaTorApi, then
        // provideSelvaTorService, then this method.
        return SelvaTorRepositoryImpl(selvaTorService, selvaTorMapper)
    }

    fun provideSelvaTorService(selvaTorApi: SelvaTorApi): SelvaTorRepository {
        return SelvaTorRepository(
            selvaTorApi
        )
    }

    fun providePelmeZaRepository(
        pelmeZaService: PelmeZaRepository,
        pelmeZaMapper: PelmeZaMapper
    ): StationRepository {
        // PelmeZaFetcher is exposed as StationRepository and gets the app.stations
        // PelmeZaRepository plus the mapper from the caller.
        return PelmeZaFetcher(
            pelmeZaService,
            pelmeZaMapper
        )
    }

    fun provideAccountRegistrationApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): AccountRegistrationApi {
        return ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), AccountRegistrationApi::class.java).create()
    }

    fun provideJalleTorApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): JalleTorCardApi {
        // Returns the JalleTorCardApi from the app.mitevia package, built against baseUrl() like
        // the other clients in this class except SelvaTorApi.
        return ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), JalleTorCardApi::class.java).create()
    }

    fun provideBuyTravelCardApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): BuyTravelCardApi {
        return ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), BuyTravelCardApi::class.java).create()
    }

    fun provideBuyTravelCardRepository(
        buyTravelCardService: BuyTravelCardService,
        buyTravelCardMapper: TravelCardMapper
    ): BuyTravelCardRepository {
        // Last step of the travel card chain: provideBuyTravelCardApi, then
        // provideBuyTravelCardService, then this repository with its mapper.
        return BuyTravelCardRepositoryImpl(buyTravelCardService, buyTravelCardMapper)
    }

    fun provideBuyTravelCardService(buyTravelCardApi: BuyTravelCardApi): BuyTravelCardService {
        return BuyTravelCardService(buyTravelCardApi)
    }

    fun provideCheckoutService(checkoutApi: CheckoutApi, apiConfigProvider: ApiConfigProvider): CheckoutService {
        // Creates its own OrderRequestFactory, while provideCheckoutRepository receives one as a
        // parameter, so the two need not be the same instance.
        return CheckoutService(
            checkoutApi,
            OrderRequestFactory(),
            apiConfigProvider
        )
    }

    fun providePelmeZaApi(
        gson: Gson,
        okHttpClient: HttpClient,
        apiConfigProvider: ApiConfigProvider
    ): PelmeZaApi {
        return ApiClientFactory(gson, okHttpClient, apiConfigProvider.baseUrl(), PelmeZaApi::class.java).create()
    }
}
