/*
 * Represents a name update's result as a closed set with one success case or one of six error
 * cases.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

sealed class UpdateMiteViaNameStatus {
    object Success : UpdateMiteViaNameStatus()
    /**
     * A `when` can handle all failures together through Error.
     */
    sealed class Error : UpdateMiteViaNameStatus() {
        object ServerError : Error()
        object InvalidRequest : Error()
        object SystemError : Error()
        object CardNameInvalid : Error()
        object CardNameAlreadyExists : Error()
        object Unknown : Error()
    }
}
