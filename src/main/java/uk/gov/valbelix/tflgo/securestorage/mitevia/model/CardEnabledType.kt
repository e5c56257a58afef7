package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import T2.c_2
import java.io.Serializable

/**
 * Both fields are non-null and read-only, and equality compares both.
 */
data class CardEnabledType(
  @c_2("Enabled")
  val enabled: Boolean,
  @c_2("Name")
  val name: String
) : Serializable
