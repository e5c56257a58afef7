/*
 * Uses reflection to report whether the property matching each primary-constructor parameter reads
 * null. With no primary constructor the result is false, and with an empty parameter list it is
 * true.
 */
package app.linestatus.colors

import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

fun Any.allPropertiesNull(): Boolean {

    val constructor = this::class.primaryConstructor ?: return false
    return constructor.parameters.all { param ->
        val prop = this::class.memberProperties.find { it.name == param.name }
        val value = prop?.getter?.call(this)
        value == null
    }
}

fun BusStopArrival.isEmptyArrival() = allPropertiesNull()
