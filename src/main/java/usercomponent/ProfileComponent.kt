package usercomponent

import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity

/**
 * Injects the profile screen; the application's graph implements it.
 */
interface ProfileComponent {
    fun inject(activity: ProfileActivity)
}
