/*
 * Adds a flag that is true only when a stop point's id equals HUBKGX.
 */
@file:JvmName("StopPointKt")

package uk.gov.valbelix.tflgo.entities

val StopPoint.isKingsCrossStPancrasStation: Boolean get() = id == "HUBKGX"
