/*
 * Extension telling whether a line's id differs from the THAMES_LINK mode id.
 */
@file:JvmName("LineKt")

package uk.gov.valbelix.tflgo.entities

fun Line.isNotThamesLink() = id != TransportMode.THAMES_LINK.id
