/*
 * Draws a card-name editing form whose state lives with the caller: the current name, the error
 * flags and the loading flag come in as parameters, and edits and saves go back out through the
 * two callbacks. While loading, a banner replaces the whole form. Otherwise the form shows
 * headings, a text field, an optional error row, a count of remaining characters and a save
 * button. The one piece of state kept here is a saveable flag, set by the text field and read by
 * the save button.
 */
package jalletor.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.cards.CardUtils
import app.navigation.R

import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.TFLButton
import bottomsheet.banner
import bottomsheet.outlineRegularTextField

import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel.ErrorType

/**
 * The caller must feed each value passed to onInputChanged back in as updatedCardName, because the
 * field, the counter and the save callback all read that parameter.
 */
@Composable
fun EnterMiteViaNameView(
    updatedCardName: String,
    isError: Boolean,
    error: UpdateCardNameViewModel.CardNameError? = null,
    errorMessage: String,
    isLoading: Boolean,
    onInputChanged: (String) -> Unit,
    onSaveClicked: (String) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The flag kept in the else branch leaves the composition while loading, so after loading
        // ends it starts again as false.
        if (isLoading) {
            banner(
                true,
                R.string.bannerText,
                Modifier.background(colorResource(id = R.color.spinner_bg))
            )
        } else {
            // Starts false, so save stays disabled until the user types, even when a name was
            // passed in. It is reset on every edit, so clearing the field disables save again.
            val isChanged = rememberSaveable { mutableStateOf(false) }
            MediumText(
                text = stringResource(
                    id = R.string.title
                ),
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .wrapContentWidth(),
                color = colorResource(id = R.color.black),
                fontSize = 26.sp,
            )
            LightText(
                text = stringResource(id = R.string.subtitle),
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, top = 38.dp),
                color = colorResource(id = R.color.black),
                fontSize = 16.sp,
            )

            MediumText(
                text = stringResource(id = R.string.description),
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, top = 17.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.black),
                fontSize = 16.sp,
            )

            // Only computed when error is set, so the row below always gets a message for the
            // current error type. The two non-empty cases build their text from the error object
            // through CardUtils.
            val nameErrorText = if (error == null) null else when (error.errorType) {
                ErrorType.EMPTY -> stringResource(id = R.string.emptyNameError)
                ErrorType.EMOJI -> CardUtils.invalidCharAndEmojiMessage(error)
                ErrorType.INVALID_CHAR -> CardUtils.invalidCharMessage(error)
            }

            // The field's own error text comes from isError and errorMessage, which are separate
            // from the error object that drives the icon row below.
            outlineRegularTextField(
                modifier = Modifier.padding(top = 8.dp),
                isError = isError,
                errorText = errorMessage,
                textValue = updatedCardName,
                onValueChanged = { current ->
                    isChanged.value = current.isNotEmpty()
                    onInputChanged(current)
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            )
            // The row is merged for accessibility, so the icon description and the message are
            // read out as one item.
            if (error != null) {
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 14.dp, bottom = 20.dp)
                        .semantics(mergeDescendants = true) {},
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.shape),
                        contentDescription = stringResource(R.string.cardIconDescription),
                    )
                    // The empty-string fallback is only reached if nameErrorText is null, and that
                    // cannot happen inside this branch.
                    LightText(
                        text = nameErrorText ?: "",
                        Modifier
                            .padding(start = 13.dp)
                            .align(alignment = Alignment.CenterVertically),
                        fontSize = 18.sp,
                    )
                }
            }
            Row(
                modifier = Modifier.padding(start = 10.dp, top = 20.dp, end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The count is not clamped. For example, an 11-character name shows 9, and a
                // 23-character name shows -3.
                Box(
                    modifier = Modifier.background(
                        color = colorResource(id = R.color.pinkish_red),
                        shape = RoundedCornerShape(6.dp)
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Remaining characters out of a 20 character limit
                    MediumText(
                        modifier = Modifier.padding(horizontal = 5.dp, vertical = 3.dp),
                        text = (20 - updatedCardName.length).toString(),
                        color = colorResource(id = R.color.white), fontSize = 18.sp,
                    )
                }
                LightText(
                    text = stringResource(id = R.string.characterLimitLabel),
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(id = R.color.black),
                    fontSize = 18.sp,
                )
            }

            // The click handler checks isChanged again, so onSaveClicked sends the name as
            // currently passed in, only after a non-empty edit.
            TFLButton(
                buttonColor = bottomsheet.ButtonColor.PRIMARY_BLUE,
                buttonText = stringResource(id = R.string.saveButton),
                modifier = Modifier
                    .padding(top = 252.dp),
                enabled = isChanged.value,
                onClickListener = {
                    if (isChanged.value)
                        onSaveClicked(updatedCardName)
                }
            )
        }
    }
}
