/*
 * Maps each tab destination to the activity class that shows it. The `when` has no else branch, so
 * a new destination without a branch here fails to compile.
 */
package app.ui

import app.notification.TabDestination
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity

object ActivityRouter {
    fun TabDestination.activityFor(): Class<*> = when (this) {
        TabDestination.MAP -> MapActivity::class.java
        TabDestination.STATUS -> LineStatusForESubActivity::class.java
        TabDestination.SEARCH -> SearchActivity::class.java
        TabDestination.ACCOUNT -> UserActivity::class.java
        TabDestination.PAYMENTS -> CardsActivity::class.java
    }
}
