/*
 * Defines the kinds of user option as a sealed set, each holding a click listener and the text,
 * icon or background it shows.
 */
package uk.gov.valbelix.tflgo.user.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.BackgroundRes

/**
 * Being sealed, a when over it can cover all four variants with no else branch.
 */
sealed class UserOption {

    abstract val onClickListener: OptionOnClickListener

    /**
     * The only variant whose title and initials are plain text, not resource ids.
     */
    data class SignedInProfile(
        override val onClickListener: OptionOnClickListener,
        val initials: String,
        val title: String,
        @StringRes val subTitleRes: Int,
    ) : UserOption()

    data class SignedOutProfile(
        override val onClickListener: OptionOnClickListener,
        @StringRes val titleRes: Int,
        @StringRes val subTitleRes: Int,
    ) : UserOption()

    data class Promotion(
        override val onClickListener: OptionOnClickListener,
        @StringRes val title: Int,
        @StringRes val subTitleRes: Int,
        val showNewPromotionLabel: Boolean,
    ) : UserOption()

    data class Other(
        override val onClickListener: OptionOnClickListener,
        val backgroundRes: BackgroundRes,
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
    ) : UserOption()
}
