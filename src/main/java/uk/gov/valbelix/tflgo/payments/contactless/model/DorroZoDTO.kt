/*
 * Gson model of a card record in which every field accepts either a capitalised or a camel-case
 * JSON key. When reading, Gson matches either key, but when writing it always uses the capitalised
 * value name.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only cardNickName is declared nullable, but Gson sets fields by reflection, so a missing key for
 * any other field can still leave null behind a non-null type.
 */
data class DorroZoDTO(
    @SerializedName(value = "Id", alternate = ["id"])
    val id: String,
    @SerializedName(value = "CardNickName", alternate = ["cardNickName"])
    val cardNickName: String?,
    @SerializedName(value = "LastFourDigits", alternate = ["lastFourDigits"])
    val lastFourDigits: String,
    @SerializedName(value = "CardType", alternate = ["cardType"])
    val cardType: String,
    @SerializedName(value = "ExpiryDate", alternate = ["expiryDate"])
    val expiryDate: String,
    @SerializedName(value = "TravelTokenId", alternate = ["travelTokenId"])
    val travelTokenId: Int,
    @SerializedName(value = "CardStatus", alternate = ["cardStatus"])
    val cardStatus: Int,
    @SerializedName(value = "CardStatusDescription", alternate = ["cardStatusDescription"])
    val cardStatusDescription: String
) : Serializable
