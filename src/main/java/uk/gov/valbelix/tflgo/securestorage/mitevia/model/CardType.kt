package uk.gov.valbelix.tflgo.securestorage.mitevia.model

/**
 * Card takes its type from the subclass, so DorroZo always reports Contactless.
 */
enum class CardType {
    Oyster,
    Contactless
}
