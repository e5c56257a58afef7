/*
 * Persists lists as JSON through FileCache, saving an ETag alongside each one. readList builds the
 * runtime type ArrayList<type>, so Gson produces elements of that type rather than generic maps.
 */
package app.cache

import com.google.gson.reflect.TypeToken
import app.di.FileCache
import com.google.gson.Gson
import java.lang.reflect.Type
import io.reactivex.Completable
import io.reactivex.Single

class JsonFileCache(private val fileManager: FileCache, private val gson: Gson) {
    fun <T> readList(dataId: String, type: Type): Single<List<T>> {
        return fileManager.load(dataId).map { cacheString: String ->
            gson.fromJson(
                cacheString,
                TypeToken.getParameterized(ArrayList::class.java, type).getType()
            )
        }
    }

    fun getETag(dataId: String): String? {
        return fileManager.getETag(dataId)
    }

    fun writeList(dataId: String, eTag: String, data: List<Any?>): Completable {
        val json = gson.toJson(data)
        return fileManager.save(dataId, eTag, json)
    }
}
