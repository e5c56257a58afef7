package uk.gov.valbelix.tflgo.securestorage.mitevia.model

import java.io.Serializable

/**
 * name, hidden and position are mutable, while type is fixed by each subclass.
 */
sealed class Card(open var name: String?, val type: CardType, var hidden: Boolean, var position: Int) : Serializable {
    /**
     * Each subclass chooses its identifier. DorroZo uses its id.
     */
    abstract val cardIdentifier: String
}
