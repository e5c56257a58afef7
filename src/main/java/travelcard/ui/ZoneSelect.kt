/*
 * Builds a Compose screen for picking a zone from a list of option strings. zoneListSheet stacks a
 * toolbar, a title and a lazy list. Each row shows its option through zoneLabel. Tapping a row
 * reports the raw option string, not the displayed label, and then calls onClosedClicked.
 * zoneLabel formats the strings "1" to "9" with a format resource and returns any other string
 * unchanged.
 */
package travelcard.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.navigation.ResourceIds
import app.resources.ColorRes
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.ToolBarWithButtons

@Composable
fun zoneListSheet(
    title: String,
    optionList: List<String>,
    onClosedClicked: () -> Unit,
    onValueSelected: (selectedOption: String) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The cross is hidden, so the back control is the only way out from here, and it calls the
        // same onClosedClicked as a row tap.
        ToolBarWithButtons(
            modifier = Modifier
                .padding(start = 30.dp, end = 30.dp, top = 67.dp),
            isCrossVisible = false,
            crossIcon = stringResource(ResourceIds.crossIconDescription),
            backIcon = stringResource(ResourceIds.backIconDescription),
            navigation = { onClosedClicked() },
            action = {}
        )
        // The heading semantics let accessibility services announce the title as a heading,
        // separate from the list items.
        MediumText(
            text = title,
            modifier = Modifier
                .padding(start = 30.dp, top = 36.dp, end = 30.dp)
                .semantics { heading() },
            textColor = colorResource(ColorRes.sheetText),
            textSize = 18.sp,
        )
        LazyColumn(
            modifier = Modifier
                .padding(top = 31.dp)
        ) {
            // Rows are keyed by position, and index reads optionList both for the label and for
            // the value sent to onValueSelected.
            items(optionList.size ) { index ->
                LightText(
                    zoneLabel(optionList[index]),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top =21.dp, end = 30.dp, bottom = 21.dp)
                        // Clickable without a ripple indication
                        .composed {
                            // Creating this inside composed lets remember keep one interaction
                            // source per row across recompositions.
                            val interactionSource = remember { MutableInteractionSource() }
                            // A null indication means a tap shows no visual feedback on the row.
                            val indication: Indication? = null
                            // onValueSelected runs before onClosedClicked, so the caller has the
                            // selection before it handles the close.
                            clickable(
                                interactionSource = interactionSource,
                                indication = indication,
                                onClick = {
                                    onValueSelected(optionList[index])
                                    onClosedClicked()
                                },
                                onClickLabel = null,
                                role = null
                            )
                        },
                    textColor = colorResource(ColorRes.sheetText),
                    textSize = 16.sp,
                )
            }
        }
    }
}
@Composable
fun zoneLabel(zoneName :String) :String{
    // "3" is passed to the format resource. "10", "A" or "" match no branch and are shown as they
    // are.
    return when(zoneName){
        "1" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "2" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "3" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "4" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "5" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "6" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "7" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "8" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        "9" -> stringResource(ResourceIds.zoneNameFormat, zoneName)
        else -> {
            // Values outside "1" to "9" skip the string resource entirely.
            zoneName
        }
    }
}
