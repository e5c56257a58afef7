/*
 * Holds shared composable lambdas for the station search screen: a title text and search and clear
 * icons, ready to pass into other composables as slots.
 */
package app.stations.ui

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.FontFamilyHelper

@Suppress("ktlint")
object StationViewComposables {

    /**
     * Draws the station search title in regular text at 18 sp, with its color taken from
     * StringIds.titleTextColor. The modifier keeps the title only as wide as its text.
     */
    internal val titleLambda: @Composable () -> Unit = {
        FontFamilyHelper.RegularText(
            stringResource(id = ResourceIds.stationSearchTitle),
            modifier = Modifier.wrapContentWidth(),
            textColor = colorResource(id = StringIds.titleTextColor),
            fontSize = 18.sp,
        )
    }

    /**
     * Stored as values rather than functions, so the same lambda instance can be handed to any
     * composable that takes an icon slot.
     */
    internal val searchIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search, ""
        )
    }

    internal val clearIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Clear, ""
        )
    }
}
