/*
 * Labels each user option so that a click can be dispatched by kind.
 */
package uk.gov.valbelix.tflgo.payments.user.model

enum class OptionOnClickListener {
    NOTIFICATIONS,
    SETTINGS,
    ABOUT,
    PROMOTION,
    SIGNED_IN,
    SIGNED_OUT,
    PROFILE
}
