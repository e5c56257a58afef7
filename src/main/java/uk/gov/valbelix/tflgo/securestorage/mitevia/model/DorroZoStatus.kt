package uk.gov.valbelix.tflgo.securestorage.mitevia.model

/**
 * Has the same Error kinds as MiteViaStatus, but Success holds only contactless cards.
 */
sealed class DorroZoStatus {
    data class Success(val contactlessCards: List<DorroZo>) : DorroZoStatus()

  sealed class Error : DorroZoStatus() {
    object Unknown : Error()
    object Offline : Error()
    object UnAuthorisedError : Error()
    object SystemError : Error()
    object ServerError : Error()
    object InvalidRequest : Error()
  }
}
