/*
 * Gives subclasses loadLocalFile, which reads a Dutchman's JSON file on subscription and parses it
 * with Gson into clazz before calling mapper.
 */
package uk.gov.valbelix.tflgo.services.timemachine

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.reactivex.Single

open class BaseDutchmanService {

    protected fun <T, R> loadLocalFile(dutchman: Dutchman, clazz: Class<T>, mapper: (T) -> R): Single<R> {

        return Single.fromCallable {
            try {
                val content = dutchman.jsonFile.readText()
                mapper(Gson().fromJson(content, clazz))
            } catch (exception: JsonSyntaxException) {
                // On malformed JSON it parses "[]" for array or collection types, or "{}"
                // otherwise, so mapper receives an empty value instead of an error.
                mapper(Gson().fromJson(if (clazz.isArray || Collection::class.java.isAssignableFrom(clazz)) "[]" else "{}", clazz))
            }
        }
    }
}
