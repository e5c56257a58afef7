/*
 * The caller owns the loading flag and the full name list, and gets close and name taps back as
 * callbacks. Only the search text lives here, in saveable Compose state, and the shown list is
 * recomputed from it on each recomposition.
 */
package app.stations.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.ResourceIds
import bottomsheet.FontFamilyHelper
import bottomsheet.banner

/**
 * The station list sheet: a title with a close button, a search field, and the names that contain
 * the search text. While loading only the banner shows.
 */
object StationSearchViews {

    @Composable
    fun stationBottomSheet(
        title: String,
        isLoading: Boolean,
        stationNames: List<String>,
        onCloseButtonClick: () -> Unit,
        onNameClick: (String) -> Unit,
    ) = Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title the width the close button leaves, so the button stays at
            // the row's end.
            FontFamilyHelper.MediumText(title, modifier = Modifier.weight(1f), fontSize = 20.sp)
            IconButton(onClick = onCloseButtonClick) {
                StationViewComposables.clearIconLambda()
            }
        }
        // The title row is drawn in both states, so the sheet can be closed while loading.
        if (isLoading) {
            banner(true, ResourceIds.bannerText)
        } else {
            // Declared inside the else branch, the query leaves composition when isLoading turns
            // true, dropping any typed text.
            var query by rememberSaveable { mutableStateOf("") }
            // onValueChange writes straight back to query, so each keystroke refilters the list
            // below.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                label = StationViewComposables.titleLambda,
                leadingIcon = StationViewComposables.searchIconLambda,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            )
            LazyColumn {
                // The trimmed query matches anywhere in a name, ignoring case: " bank " keeps
                // "Bank" and "Embankment"; an empty query keeps every name.
                items(stationNames.filter { it.contains(query.trim(), ignoreCase = true) }) { name ->
                    FontFamilyHelper.RegularText(
                        name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onNameClick(name) }
                            .padding(vertical = 12.dp),
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}
