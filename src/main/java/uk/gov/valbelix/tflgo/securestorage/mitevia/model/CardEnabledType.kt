/*
 * Holds an enabled flag and a name, which Gson reads from the "Enabled" and "Name" keys.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardEnabledType(
  @SerializedName("Enabled")
  val enabled: Boolean,
  @SerializedName("Name")
  val name: String
) : Serializable
