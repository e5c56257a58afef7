/*
 * Draws a status banner: a rounded, padded card holding a title row with a trailing icon, and an
 * optional subtitle below it. Colors and the icon come from app resources, and the title and
 * subtitle use the shared MediumText and RegularText components.
 */
package app.mitevia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.R
import bottomsheet.MediumText
import bottomsheet.RegularText

@Composable
fun StatusMessageBanner(title: String, subTitle: String?) {
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.status_banner_background),
                shape = RoundedCornerShape(18.dp)
            )
            .padding(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            MediumText(
                text = title,
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 4.dp),
                color = colorResource(R.color.status_banner_text),
                fontSize = 21.sp
            )
            Icon(
                painter = painterResource(R.drawable.status_banner_icon),
                contentDescription = null,
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
        }
        // A blank subtitle such as "  " is treated like null and no text is drawn, so the banner
        // ends after the title row.
        if (subTitle != null && !subTitle.isBlank()) {
            RegularText(
                text = subTitle,
                modifier = Modifier
                    .padding(
                        start = 6.dp,
                        top = 14.dp,
                        end = 6.dp,
                        bottom = 10.dp
                    ),
                color = colorResource(R.color.status_banner_text),
                fontSize = 16.sp,
            )
        }
    }
}
