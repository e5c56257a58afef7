package uk.gov.valbelix.tflgo.securestorage.mitevia.model

/**
 * value is compared with DorroZo.cardStatus, so existing codes must stay unchanged.
 */
enum class DorroZoType(val value: Int) {
  UNKNOWN(-1),
  REQUIRES_REPLACEMENT(0),
  REPLACED(1),
  UNABLE_TO_TRAVEL(2),
  STATUS_UNAVAILABLE(3),
  READY_FOR_TRAVEL(4)
}
