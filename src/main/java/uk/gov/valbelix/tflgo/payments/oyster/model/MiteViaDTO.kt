/*
 * Holds one card record decoded by Gson from JSON and serves as the element type of
 * MiteViaResponseDTO.oysterCards. Each property accepts two spellings on input: the capitalised
 * value name or the camelCase alternate. When Gson writes the object out, only the value name is
 * used. The record nests a list of ProductDTO entries and a CardEnabledType.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import uk.gov.valbelix.tflgo.securestorage.model.ProductDTO
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType

/**
 * The three discount entitlements are numbered pairs of a nullable Int and a nullable Date expiry,
 * so an absent or null entry reads as null rather than zero. Two alternates break the naming
 * pattern: AutoTopUpFlag also matches autoTopUp, and CardType also matches cardEnabledType. The
 * hidden, hot-list and primary flags and the three timestamps stay raw strings; only the expiry
 * fields are parsed into Date.
 */
data class MiteViaDTO(
    @SerializedName(value = "MiteViaNumber", alternate = ["miteViaNumber"])
    val number: String,
    @SerializedName(value = "Balance", alternate = ["balance"])
    val balance: Int,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String,
    @SerializedName(value = "AutoTopUpFlag", alternate = ["autoTopUp"])
    val autoTopUp: Boolean,
    @SerializedName(value = "AutoTopUpAmount", alternate = ["autoTopUpAmount"])
    val autoTopUpAmount: Int,
    @SerializedName(value = "CardType", alternate = ["cardEnabledType"])
    val cardEnabledType: CardEnabledType,
    @SerializedName(value = "DiscountEntitlement1", alternate = ["discountEntitlement1"])
    val discountEntitlement1: Int?,
    @SerializedName(value = "DiscountEntitlement1Expiry", alternate = ["discountEntitlement1Expiry"])
    val discountEntitlement1Expiry: Date?,
    @SerializedName(value = "DiscountEntitlement2", alternate = ["discountEntitlement2"])
    val discountEntitlement2: Int?,
    @SerializedName(value = "DiscountEntitlement2Expiry", alternate = ["discountEntitlement2Expiry"])
    val discountEntitlement2Expiry: Date?,
    @SerializedName(value = "DiscountEntitlement3", alternate = ["discountEntitlement3"])
    val discountEntitlement3: Int?,
    @SerializedName(value = "DiscountEntitlement3Expiry", alternate = ["discountEntitlement3Expiry"])
    val discountEntitlement3Expiry: Date?,
    @SerializedName(value = "HiddenFlag", alternate = ["hiddenFlag"])
    val hiddenFlag: String,
    @SerializedName(value = "HotListFlag", alternate = ["hotListFlag"])
    val hotListFlag: String,
    @SerializedName(value = "IsIncomplete", alternate = ["isIncomplete"])
    val isIncomplete: Boolean,
    @SerializedName(value = "IsLowBalance", alternate = ["isLowBalance"])
    val isLowBalance: Boolean,
    @SerializedName(value = "LastBalanceTxnTime", alternate = ["lastBalanceTxnTime"])
    val lastBalanceTxnTime: String,
    @SerializedName(value = "LastUpdatedDate", alternate = ["lastUpdatedDate"])
    val lastUpdatedDate: String,
    @SerializedName(value = "PrimaryFlag", alternate = ["primaryFlag"])
    val primaryFlag: String,
    @SerializedName(value = "Products", alternate = ["products"])
    val products: List<ProductDTO>,
    @SerializedName(value = "RegisteredDate", alternate = ["registeredDate"])
    val registeredDate: String
)
