/*
 * Models a contactless card whose display name falls back to its card type and whose validity
 * depends on its status code.
 */
package uk.gov.valbelix.tflgo.securestorage.mitevia.model

class DorroZo(
    val id: String,
    name: String?,
    val lastFourDigits: String,
    val cardType: String,
    val expiryMonth: String,
    val expiryYear: String,
    val cardStatus: Int,
    val cardStatusDescription: String,
    hidden: Boolean = false,
    position: Int = -1
) : Card(name, CardType.Contactless, hidden, position) {
    override val cardIdentifier: String
        get() = this.id
    /**
     * A null name gives cardType instead, so a card with name null and cardType "Visa" shows
     * "Visa".
     */
    val cardName: String
        get() = this.name ?: cardType
    /**
     * Only status 2 (UNABLE_TO_TRAVEL) makes a card invalid, so codes -1, 0, 1, 3 and 4 all count
     * as valid.
     */
    fun isValidCard(): Boolean = cardStatus != DorroZoType.UNABLE_TO_TRAVEL.value
}
