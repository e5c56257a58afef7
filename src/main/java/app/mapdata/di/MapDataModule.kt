/*
 * Supplies two application-wide singletons to Hilt: a MapBundleDownloader from stored preferences,
 * MapDataApi and MapDataUtil, and a MapDataSource from asset readers and a MapDataLoader; every
 * injection point shares one instance of each.
 */
package app.mapdata.di

import app.di.JsonAssetReader
import app.map.render.MapBundleDownloader
import app.map.render.MapDataSource
import app.map.StopPointBoundsCalculator
import app.map.AssetsUtil
import app.map.MapDataLoader
import app.map.MapDataUtil
import app.preferences.SharedPreferencesStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.gov.valbelix.tflgo.services.mapdata.MapDataApi

@Module
@InstallIn(SingletonComponent::class)
class MapDataModule {
    @Provides
    @Singleton
    fun createMapDataRepository(
        preferenceHelper: SharedPreferencesStorage,
        api: MapDataApi,
        mapDataUtil: MapDataUtil
    ): MapBundleDownloader {
        return MapBundleDownloader(preferenceHelper,api,mapDataUtil)
    }

    @Provides
    @Singleton
    fun createTubeMapRepository(
        jsonFileReader: JsonAssetReader,
        assetsUtil: AssetsUtil,
        tubeMapUtil: MapDataLoader
    ): MapDataSource {
        // StopPointBoundsCalculator is created here rather than injected, and the argument order
        // differs from the parameter list.
        return MapDataSource(jsonFileReader, tubeMapUtil, assetsUtil, StopPointBoundsCalculator())
    }
}
