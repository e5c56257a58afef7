/*
 * Gson maps the JSON strings "label" and "icon" onto these constants.
 */
package uk.gov.valbelix.tflgo.model.enums

import com.google.gson.annotations.SerializedName as SerialValue

enum class DecorationType {
    @SerialValue("label")
    LABEL,
    
    @SerialValue("icon")
    ICON
    
}
