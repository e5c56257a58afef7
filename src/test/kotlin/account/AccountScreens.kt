package account

import android.view.View
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

/** Opens the account menu with the map's account button. */
internal fun openAccountMenu(map: MapActivity): UserActivity {
    map.findViewById<View>(R.id.fabUser).performClick()
    lateinit var menu: UserActivity
    ActivityScenario.launch<UserActivity>(SignedIn.nextScreen(map)).onActivity { menu = it }
    return menu
}

/**
 * Opens the profile from the account menu's entry under the customer's [firstName]. The menu stops
 * under the profile, as on a device, so it takes no session change until it is back in front.
 */
internal fun ComposeTestRule.openProfile(map: MapActivity, firstName: String): ProfileActivity {
    map.findViewById<View>(R.id.fabUser).performClick()
    val menuScenario = ActivityScenario.launch<UserActivity>(SignedIn.nextScreen(map))
    lateinit var menu: UserActivity
    menuScenario.onActivity { menu = it }
    onNodeWithText(firstName).performClick()
    lateinit var profile: ProfileActivity
    ActivityScenario.launch<ProfileActivity>(SignedIn.nextScreen(menu)).onActivity { profile = it }
    menuScenario.moveToState(Lifecycle.State.CREATED)
    return profile
}
