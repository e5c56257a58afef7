package uk.gov.valbelix.tflgo.services.timemachine

import com.google.gson.Gson
import com.google.gson.r_2

import m4.n_2

open class BaseDutchmanService {

    protected fun <T, R> loadLocalFile(dutchman: Dutchman, clazz: Class<T>, mapper: (T) -> R): n_2<R> {

        return n_2.j {
            try {
                val content = dutchman.jsonFile.readText()
                mapper(Gson().fromJson(content, clazz))
            } catch (exception: r_2) {
                mapper(clazz.getDeclaredConstructor().newInstance())
            }
        }
    }
}
