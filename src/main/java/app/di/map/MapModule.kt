/*
 * Builds the map asset helpers with plain factory methods. MapDataUtil is made from the
 * application and preference storage, AssetsUtil wraps a MapDataUtil, and JsonAssetReader takes an
 * AssetsUtil, so callers must create them in that order.
 */
package app.di.map

import android.app.Application
import app.di.JsonAssetReader
import app.map.AssetsUtil
import app.map.MapDataUtil
import app.preferences.SharedPreferencesStorage
import com.google.gson.Gson

class MapModule {

    fun provideAssetsUtil(context: Application, mapDataUtil: MapDataUtil): AssetsUtil {
        return AssetsUtil(context, mapDataUtil)
    }

    fun provideMapDataRepository(context: Application, gson: Gson, assetsUtil: AssetsUtil): JsonAssetReader {
        return JsonAssetReader(context, gson, assetsUtil)
    }

    fun provideMapDataUtil(context: Application, preferenceHelper: SharedPreferencesStorage):
            MapDataUtil {
        return MapDataUtil(context, preferenceHelper)
    }
}
