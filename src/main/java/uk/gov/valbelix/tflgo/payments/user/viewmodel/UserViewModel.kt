/*
 * Builds the rows of a user menu and publishes them as UserViewState.Content through LiveData.
 * Three feature flags are read once when the view model is created, while the session manager is
 * queried on every updateOptions call, so refresh and reset reflect session changes but not later
 * changes to those flags. Which rows appear depends first on the payments V2 flag and then on
 * whether a user is held. Without V2 there is no profile row; with V2 the list starts with a
 * signed-out, promotion or signed-in profile row. Rows that are switched off stay in the list as
 * null entries rather than being removed.
 */
package uk.gov.valbelix.tflgo.payments.user.viewmodel

import featureflags.PaymentsNewLabelFlag
import app.featureflags.WelraLioAttemptProvider
import app.featureflags.NotificationAttemptConfig
import app.featureflags.PaymentsV2Flag
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bottomsheet.BackgroundShape
import uk.gov.valbelix.tflgo.payments.user.model.OptionOnClickListener
import uk.gov.valbelix.tflgo.payments.user.model.UserOption
import user.session.UserSessionManager

class UserViewModel(
    private val paymentFeatureStatusUseCase: PaymentsV2Flag,
    private val paymentsNewLabelFeatureStatusUseCase: PaymentsNewLabelFlag,
    private val notificationsFeatureStatusUseCase: NotificationAttemptConfig,
    private val garleRioFeatureStatusUseCase: WelraLioAttemptProvider,
    private val msalUserSession: UserSessionManager
) : ViewModel() {

    /**
     * Has no initial value, so observers receive nothing until updateOptions first runs.
     */
    private val _userViewState = MutableLiveData<UserViewState>()
    val userViewState: LiveData<UserViewState> = _userViewState

    /**
     * Captured at construction; updateOptions never re-reads these three flags.
     */
    private val paymentsV2Enabled =
        paymentFeatureStatusUseCase.isPaymentsV2Enabled()
    private val notificationsEnabled =
        notificationsFeatureStatusUseCase.isNotificationsEnabled()
    private val garleRioEnabled =
        garleRioFeatureStatusUseCase.isGarleRioEnabled()

    /**
     * Returns null when the manager reports no user, and also when getUser, its details or the
     * first name is null despite hasUser.
     */
    private fun currentUserFirstName(): String? {
        return if (msalUserSession.hasUser()) {
             msalUserSession.getUser()?.userDetails?.firstName
        } else {
            null
        }
    }

    /**
     * Sets the state with value, so LiveData requires this to be called on the main thread.
     */
    fun updateOptions() {
        val signedIn = msalUserSession.hasUser()
        // Without V2 the list has no profile row and Content reports signedIn = false even if a
        // user is held.
        val newOptions = if (!paymentsV2Enabled) {
            val notificationsOption: UserOption =
                UserOption.Other(
                    onClickListener = OptionOnClickListener.NOTIFICATIONS,
                    backgroundRes = BackgroundShape.Top,
                    titleRes = ResourceIds.notificationsLabel,
                    iconRes = DrawableIds.notificationsIcon,
                )

            // The second shape is applied to the settings row, which sits in the middle when a
            // notifications row is above it and otherwise becomes the top of the group; for
            // example, with notifications off the list is null, settings(Top), about(Bottom).
            val optionShapes: Pair<BackgroundShape, BackgroundShape> =
                BackgroundShape.Top to if (notificationsEnabled) {
                    BackgroundShape.Middle
                } else {
                    BackgroundShape.Top
                }

            // The list length stays fixed at three in this branch, with a null in place of a
            // hidden notifications row, which is why the state holds List<UserOption?>.
            listOf(
                if (notificationsEnabled) notificationsOption else null,
                UserOption.Other(
                    onClickListener = OptionOnClickListener.SETTINGS,
                    backgroundRes = optionShapes.second,
                    titleRes = ResourceIds.settingsLabel,
                    iconRes = DrawableIds.settingsIcon
                ),
                UserOption.Other(
                    onClickListener = OptionOnClickListener.ABOUT,
                    backgroundRes = BackgroundShape.Bottom,
                    titleRes = ResourceIds.aboutLabel,
                    iconRes = DrawableIds.aboutIcon
                )
            ).run {
                UserViewState.Content(this, false)
            }
        } else {
            // hasUser is false on this path, so the resulting Content carries signedIn = false.
            if (!signedIn) {
                val profileOption: UserOption =
                    if (msalUserSession.isSignedIn()) {
                        UserOption.SignedOutProfile(
                            onClickListener = OptionOnClickListener.SIGNED_OUT,
                            titleRes = ResourceIds.signedOutProfileLabel,
                            subTitleRes = ResourceIds.signedOutProfileDescription
                        )
                    } else {
                        UserOption.Promotion(
                            onClickListener = OptionOnClickListener.PROMOTION,
                            title = ResourceIds.promotionHeading,
                            subTitleRes = ResourceIds.promotionLabel,
                            showNewPromotionLabel = paymentsNewLabelFeatureStatusUseCase.isNewLabelEnabled()
                        )
                    }
                val notificationsOption: UserOption =
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.NOTIFICATIONS,
                        backgroundRes = BackgroundShape.Top,
                        titleRes = ResourceIds.notificationsLabel,
                        iconRes = DrawableIds.notificationsIcon
                    )
                val optionShapes: Pair<BackgroundShape, BackgroundShape> =
                    BackgroundShape.Top to if (notificationsEnabled) {
                        BackgroundShape.Middle
                    } else {
                        BackgroundShape.Top
                    }

                // Four entries: the profile row, an optional notifications row, then settings and
                // about.
                listOf(
                    profileOption,
                    if (notificationsEnabled) notificationsOption else null,
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.SETTINGS,
                        backgroundRes = optionShapes.second,
                        titleRes = ResourceIds.settingsLabel,
                        iconRes = DrawableIds.settingsIcon,
                    ),
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.ABOUT,
                        backgroundRes = BackgroundShape.Bottom,
                        titleRes = ResourceIds.aboutLabel,
                        iconRes = DrawableIds.aboutIcon
                    )
                ).run {
                    UserViewState.Content(this, signedIn)
                }
            } else {
                // The title is the held user's first name and is null when the stored details lack
                // it.
                val profileOption =
                    UserOption.SignedInProfile(
                        onClickListener = OptionOnClickListener.SIGNED_IN,
                        subTitleRes = ResourceIds.signedInProfileLabel,
                        title = currentUserFirstName()
                    )

                val notificationsOption: UserOption =
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.NOTIFICATIONS,
                        backgroundRes = BackgroundShape.Top,
                        titleRes = ResourceIds.notificationsLabel,

                        iconRes = DrawableIds.notificationsIcon
                    )
                // For a held user the notifications row also appears when only the garleRio flag
                // is on; for example, notifications off and garleRio on still gives profile,
                // notifications(Top), settings(Middle), about(Bottom).
                val optionShapes: Pair<BackgroundShape, BackgroundShape> =
                    BackgroundShape.Top to if (notificationsEnabled || garleRioEnabled) {
                        BackgroundShape.Middle
                    } else {
                        BackgroundShape.Top
                    }

                listOf(
                    profileOption,
                    if (notificationsEnabled || garleRioEnabled) notificationsOption else null,
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.SETTINGS,
                        backgroundRes = optionShapes.second,
                        titleRes = ResourceIds.settingsLabel,
                        iconRes = DrawableIds.settingsIcon
                    ),
                    UserOption.Other(
                        onClickListener = OptionOnClickListener.ABOUT,
                        backgroundRes = BackgroundShape.Bottom,
                        titleRes = ResourceIds.aboutLabel,
                        iconRes = DrawableIds.aboutIcon
                    )
                ).run {
                    UserViewState.Content(this, signedIn)
                }
            }
        }
        // A single assignment after all branches, so each call publishes exactly one new state.
        _userViewState.value = newOptions
    }

    /**
     * Only clears the session; the menu keeps its old rows until updateOptions runs again, as
     * reset does.
     */
    fun clearSession() {
        msalUserSession.clearSession()
    }

    /**
     * Returns the same LiveData instance as userViewState.
     */
    fun state(): LiveData<UserViewState> = userViewState

    /**
     * Rebuilds the options from the current session.
     */
    fun refresh() = updateOptions()

    /**
     * Ends the session (the account could not be registered after sign-in) and rebuilds the
     * options without the user.
     */
    fun reset() {
        // updateOptions reads hasUser, so it must run after clearSession for the rebuilt rows to
        // reflect the cleared session.
        clearSession()
        updateOptions()
    }

    sealed class UserViewState {

        object Idle : UserViewState()

        object Empty : UserViewState()

        /**
         * signedIn mirrors hasUser in the V2 branches and is false without V2.
         */
        data class Content(val content: List<UserOption?>, val signedIn: Boolean) : UserViewState()
    }
}
