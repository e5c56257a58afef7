package app.cache

import W2.a_2
import app.di.FileCache
import com.google.gson.Gson
import java.lang.reflect.Type
import m4.b_2
import m4.n_2

class JsonFileCache(private val fileManager: FileCache, private val gson: Gson) {
    fun readList(dataId: String, type: Type): n_2<List<*>> {
        // The element type is passed in because list element types are erased at runtime, so Gson
        // could not otherwise know what to build.
        return fileManager[dataId].l { cacheString: String ->
            gson.fromJson(
                cacheString,
                a_2.c(ArrayList::class.java, type).e()
            )
        }
    }

    fun getETag(dataId: String): String {
        return fileManager.getETag(dataId)
    }

    /**
     * The eTag is saved with the data so getETag can return it later.
     */
    fun writeList(dataId: String, eTag: String, data: List<Any?>): b_2 {
        val json = gson.toJson(data)
        return fileManager.save(dataId, eTag, json)
    }
}
