/*
 * Groups nullable on/off switches and integer settings into one immutable value.
 */
package uk.gov.valbelix.tflgo.entities.config

/**
 * Only enablePayments has a default, so every other field must be passed, even as null.
 */
data class RemoteConfig(
    val enablePayments: Boolean? = null,
    val enablePaymentsV2: Boolean?,
    val showMelteVia: Boolean?,
    val showLineStatusOnMapV2: Boolean?,
    val existingUserNotificationsAttempt1: Int?,
    val existingUserNotificationsAttempt2: Int?,
    val newUserNotificationsAttempt1: Int?,
    val newUserNotificationsAttempt2: Int?,
    val garleRioTriggerAttempt: Int?,
    val minCharactersPlacesSearch: Int?
)
