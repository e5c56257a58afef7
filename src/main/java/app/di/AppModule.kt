/*
 * Builds the app's repositories and data sources by hand, each method constructing one object from
 * the dependencies passed in and returning it under its interface type. Network services are
 * paired with a CacheStore, and several also take a MapDataSource and a DutchmanProvider, while
 * asset-backed sources are built from a JsonAssetReader with a mapper made on the spot. The only
 * state held is the lazily created cache; every other method builds a new object on each call. No
 * method calls another, so the caller must build dependencies first and pass them in, for example
 * LineDataSource before the stop point data source.
 */
package app.di

import android.content.Context
import app.cache.ArrivalsRepository
import app.cache.CacheStore
import app.cache.InMemoryCache
import app.cache.JsonFileCache
import app.cache.busstops.DraraTecCache
import app.cache.busstops.NearbyBusStopCache
import app.busline.BusLineRepositoryImpl
import app.busstops.MineViaProvider
import app.config.DevToolConfig
import app.config.DevToolFeatureFlags
import app.config.TimeUtils
import app.coordinates.CoordinatePointDataSource
import coordinates.CoordinatePointMapper
import coordinates.CoordinatesCache
import coordinates.StopPointCoordinateLoader
import app.directions.DirectionsServiceAdapter
import app.featureflags.DualFlagGate
import app.linestatus.cache.BusLinesMapper
import app.linestatus.cache.LineDataSource
import app.linestatus.cache.LineMapper
import app.linestatus.cache.LineStatusCache
import app.linestatus.cache.LinesCache
import app.stoppoints.StopPointLinker
import app.map.render.MapDataSource
import app.map.AssetsUtil
import app.map.DutchmanProvider
import app.messaging.FirebaseTopicSubscriber
import app.messaging.PushService
import app.network.ApiConfigProvider
import app.notifications.NotificationSubscriptionsRepository
import app.preferences.SharedPreferencesStorage
import app.repository.BusLineRepository
import app.repository.BusRouteArrivalsRepository
import app.repository.BusStopPointsRepository
import app.repository.CoordinatePointRepository
import app.repository.DirectionsDataSource
import app.repository.EnvironmentFeatureRepository
import app.repository.FeatureFlagRepository
import app.repository.LineRepository
import app.repository.LineStatusRepository
import app.repository.NearbyBusStopRepository
import app.repository.RouteSequenceRepository
import app.repository.StationArrivalsRepository
import app.repository.StationCrowdingRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import app.repository.StopPointInfoRepository
import app.repository.StopPointRepository
import app.repository.TimeMachineRepository as TimeMachineRepositoryContract
import app.selvobex.SelvoBexCache
import app.quadatia.QuadaTiaRepositoryImpl
import app.obdevio.ObdeVioDisruptionCache
import app.jaltevio.JalteVioCache
import app.stoppoint.StopPointDataSource
import app.stoppoint.StopPointInfoRepositoryImpl
import app.stoppoint.StopPointLoader
import app.stoppoints.StopPointMapper
import app.stoppoint.StopPointRepositoryImpl
import app.timemachine.TimeMachineRepository
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService
import uk.gov.valbelix.tflgo.services.directions.DirectionsService
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApiFactory
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopService
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService
import uk.gov.valbelix.tflgo.services.stationinformation.StationService
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionService
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService
import uk.gov.valbelix.tflgo.services.timemachine.TimeMachineService

/**
 * The methods take every dependency as a parameter, so the calling code decides which instances
 * are shared: a repository sees the common cache only if it is handed the result of
 * provideCache().
 */
class AppModule {

    /**
     * The contract is imported under the alias TimeMachineRepositoryContract because the
     * implementation from app.timemachine has the same simple name.
     */
    fun provideTimeMachineRepository(timeMachineService: TimeMachineService): TimeMachineRepositoryContract =
        TimeMachineRepository(timeMachineService)

    /**
     * The result is the timeMachineUtil argument of provideLineStatusRepository,
     * provideObdeVioDisruptionRepository and provideJalteVioRepository, so build it before them
     * and pass one instance if they should agree.
     */
    fun provideTimeMachineUtil(
        preferenceHelper: SharedPreferencesStorage,
        devToolFeatureStatusUseCase: DualFlagGate
    ): DutchmanProvider = DutchmanProvider(preferenceHelper, devToolFeatureStatusUseCase)

    fun provideEnvironmentFeatureRepository(applicationContext: Context, gson: Gson): EnvironmentFeatureRepository =
        DevToolConfig(applicationContext, gson)

    /**
     * Takes the same context and Gson as provideEnvironmentFeatureRepository but builds a separate
     * DevToolFeatureFlags, passing its arguments by name rather than by position.
     */
    fun provideFeatureFlagRepository(applicationContext: Context, gson: Gson): FeatureFlagRepository =
        DevToolFeatureFlags(
            context = applicationContext,
            gson = gson
        )

    /**
     * The four ApiConfigProvider getters are called once, when this method runs, and their results
     * go straight into the PushService constructor.
     */
    fun provideFirebaseService(
        applicationContext: Context,
        apiConfigProvider: ApiConfigProvider
    ): PushService =
        PushService(
            context = applicationContext,
            appId = apiConfigProvider.getAppId(),
            appKey = apiConfigProvider.getAppKey(),
            projectId = apiConfigProvider.getProjectId(),
            messagingSenderId = apiConfigProvider.getMessagingSenderId(),
        )

    /**
     * Wraps whatever PushService it is given; pass the one from provideFirebaseService so that a
     * second PushService is not built.
     */
    fun provideAnalyticsService(firebaseService: PushService): NotificationSubscriptionsRepository =
        FirebaseTopicSubscriber(firebaseService)

    /**
     * Like the other cache-backed providers, it takes the CacheStore first and the network service
     * second.
     */
    fun provideSelvoBexRepository(
        cache: CacheStore,
        service: SelvoBexService
    ): RouteSequenceRepository = SelvoBexCache(cache, service)

    fun provideBusLineRepository(
        busLineDataService: BusLineDataService
    ): BusLineRepository = BusLineRepositoryImpl(busLineDataService)

    fun provideMineViaRepository(
        mineViaDataService: MineViaDataService
    ): BusStopPointsRepository = MineViaProvider(mineViaDataService)

    /**
     * One InMemoryCache for the module, made on first use: cached entries are shared only among
     * repositories that hold the same instance, so every call returns it.
     */
    private val cache: CacheStore by lazy { InMemoryCache(TimeUtils()) }

    /**
     * Returns the same object on every call, but only for this AppModule instance; a second
     * AppModule would create its own cache.
     */
    fun provideCache(): CacheStore = cache

    /**
     * A new CoordinatePointMapper is made on each call; the result is what
     * provideCoordinatePointRepository expects.
     */
    fun provideCoordinatePointDataSource(
        jsonFileReader: JsonAssetReader
    ): CoordinatePointDataSource =
        StopPointCoordinateLoader(jsonFileReader, CoordinatePointMapper())

    fun provideCoordinatePointRepository(
        coordinatePointDataSource: CoordinatePointDataSource
    ): CoordinatePointRepository = CoordinatesCache(coordinatePointDataSource)

    fun provideDirectionsRepository(
        directionsService: DirectionsService
    ): DirectionsDataSource {
        return DirectionsServiceAdapter(directionsService)
    }

    /**
     * The returned JsonFileCache is the eTagCache argument of provideStationRepository.
     */
    fun provideETagCache(
        eTagFileManager: FileCache,
        gson: Gson
    ): JsonFileCache {
        return JsonFileCache(eTagFileManager, gson)
    }

    /**
     * Both provideLinesRepository and provideStopPointDataSource take this LineDataSource, and
     * each call here makes a new BusLinesMapper with its own LineMapper.
     */
    fun provideLinesDataSource(
        assetsUtil: AssetsUtil,
        jsonFileReader: JsonAssetReader
    ): LineDataSource =
        BusLinesMapper(
            assetsUtil = assetsUtil,
            jsonFileReader = jsonFileReader,
            mapper = LineMapper()
        )

    fun provideLinesRepository(
        cache: CacheStore,
        linesDataSource: LineDataSource
    ): LineRepository {
        return LinesCache(cache, linesDataSource)
    }

    /**
     * Takes the same four inputs as the two disruption repositories below, so those three should
     * receive the same cache, MapDataSource and DutchmanProvider.
     */
    fun provideLineStatusRepository(
        cache: CacheStore,
        lineStatusService: LineStatusService,
        mapDataSource: MapDataSource,
        timeMachineUtil: DutchmanProvider
    ): LineStatusRepository =
        LineStatusCache(
            cache = cache,
            lineStatusService = lineStatusService,
            mapDataSource = mapDataSource,
            timeMachineUtil = timeMachineUtil
        )

    /**
     * The factory is made, used once for createApi() and then dropped; only the API it returns is
     * handed on.
     */
    fun provideMapDataApi(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): MapDataApi = MapDataApiFactory(gson, okHttpClient, apiConfigProvider).createApi()

    fun provideDraraTecRepository(
        cache: CacheStore,
        draraTecService: DraraTecService
    ): BusRouteArrivalsRepository = DraraTecCache(cache, draraTecService)

    fun provideNearbyBusStopRepository(
        cache: CacheStore,
        nearbyBusStopService: NearbyBusStopService
    ): NearbyBusStopRepository = NearbyBusStopCache(cache, nearbyBusStopService)

    /**
     * provideStopPointDataSource receives this mapper as its rawStopPointMapper parameter.
     */
    fun provideRawStopPointMapper(): StopPointMapper = StopPointMapper()

    /**
     * Arguments are passed by position in the order cache, arrivals service, map data.
     */
    fun provideArrivalsRepository(
        cache: CacheStore,
        arrivalsService: ArrivalsService,
        mapDataSource: MapDataSource
    ): StationArrivalsRepository {
        return ArrivalsRepository(cache, arrivalsService, mapDataSource)
    }

    fun provideQuadaTiaRepository(
        quadaTiaService: QuadaTiaService
    ): StationCrowdingRepository = QuadaTiaRepositoryImpl(quadaTiaService)

    /**
     * The arguments are positional and must follow ObdeVioDisruptionCache's constructor order:
     * cache, service, map data, then the time machine util.
     */
    fun provideObdeVioDisruptionRepository(
        cache: CacheStore,
        obdeVioDisruptionService: ObdeVioDisruptionService,
        mapDataSource: MapDataSource,
        timeMachineUtil: DutchmanProvider
    ): StepFreeDisruptionRepository = ObdeVioDisruptionCache(
        cache,
        obdeVioDisruptionService,
        mapDataSource,
        timeMachineUtil
    )

    fun provideJalteVioRepository(
        cache: CacheStore,
        jalteVioService: JalteVioService,
        mapDataSource: MapDataSource,
        timeMachineUtil: DutchmanProvider
    ): StopDisruptionRepository =
        JalteVioCache(
            cache = cache,
            jalteVioService = jalteVioService,
            mapDataSource = mapDataSource,
            timeMachineUtil = timeMachineUtil
        )

    /**
     * Needs the results of provideLinesDataSource and provideRawStopPointMapper, and makes a new
     * StopPointLinker here as the infoMapper.
     */
    fun provideStopPointDataSource(
        lineDataSource: LineDataSource,
        jsonFileReader: JsonAssetReader,
        rawStopPointMapper: StopPointMapper
    ): StopPointDataSource =
        StopPointLoader(
            lineDataSource = lineDataSource,
            jsonFileReader = jsonFileReader,
            mapper = rawStopPointMapper,
            infoMapper = StopPointLinker()
        )

    /**
     * Arguments go by position: cache, station service, the JsonFileCache from provideETagCache,
     * then map data.
     */
    fun provideStationRepository(
        cache: CacheStore,
        stationService: StationService,
        eTagCache: JsonFileCache,
        mapDataSource: MapDataSource,
    ): StopPointInfoRepository =
        StopPointInfoRepositoryImpl(cache, stationService, eTagCache, mapDataSource)

    /**
     * Unlike the other cache-backed providers, the data source goes before the cache in this
     * positional constructor call.
     */
    fun provideStopPointRepository(
        stopPointDataSource: StopPointDataSource,
        cache: CacheStore
    ): StopPointRepository = StopPointRepositoryImpl(stopPointDataSource, cache)

}
