package usercomponent

import uk.gov.valbelix.tflgo.payments.user.view.UserActivity

/**
 * Injects the account menu; the application's graph implements it.
 */
interface UserComponent {
    fun inject(activity: UserActivity)
}
