/*
 * A card identity made of type and masked number. Equality and hashing both use exactly these two
 * fields.
 */
package app.payments.card

class PaymentCardDto(
    val cardType: String,
    val maskCardNumber: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentCardDto) return false
        if (cardType != other.cardType) return false
        if (maskCardNumber != other.maskCardNumber) return false
        return true
    }

    /**
     * Combines the two fields with the usual 31 multiplier, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = cardType.hashCode()
        result = 31 * result + maskCardNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentCardDTOSharedPref(" +
                "cardType=$cardType, " +
                "maskCardNumber=$maskCardNumber)"
    }
}
