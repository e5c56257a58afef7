/*
 * Models the entries of a user options list as a closed set of four kinds, each with an
 * OptionOnClickListener value that identifies it on click, plus its display data.
 */
package uk.gov.valbelix.tflgo.payments.user.model

import bottomsheet.BackgroundShape

sealed class UserOption {
    abstract val onClickListener: OptionOnClickListener

    data class Other(
        override val onClickListener: OptionOnClickListener,
        val backgroundRes: BackgroundShape,
        val iconRes: Int,
        val titleRes: Int
    ) : UserOption()

    data class Promotion(
        override val onClickListener: OptionOnClickListener,
        val title: Int,
        val subTitleRes: Int,
        val showNewPromotionLabel: Boolean
    ) : UserOption()

    /**
     * The title here is a nullable String, while the other kinds hold Int titles.
     */
    data class SignedInProfile(
        override val onClickListener: OptionOnClickListener,
        val title: String?,
        val subTitleRes: Int
    ) : UserOption()

    data class SignedOutProfile(
        override val onClickListener: OptionOnClickListener,
        val titleRes: Int,
        val subTitleRes: Int
    ) : UserOption()
}
