/*
 * Draws a Compose screen where the user picks a security question from a radio list and types an
 * answer. The same screen serves setup or answering, depending on isSetup. The caller holds the
 * selected id, the answer text and the error, and gets changes back through the callbacks. The
 * only local state is whether Continue is enabled. While isLoading is true, only a banner is drawn
 * in place of the form.
 */
package jalletor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.navigation.ResourceIds
import app.navigation.StringIds

import bottomsheet.ButtonColor
import bottomsheet.FontFamilyHelper
import bottomsheet.OutlineTextFieldsHelper
import bottomsheet.TflButtons
import bottomsheet.banner

@Composable
fun SecurityQuestionView(
    isLoading: Boolean,
    securityAnswer : String,
    isError : Boolean,
    errorMessage : String,
    selectedQuestionId: Int,
    isSetup : Boolean,
    onSelectedQuestionChanged: (Int) -> Unit,
    onAnswerChanged : (String) -> Unit,
    onContinueClicked: (String) -> Unit,
    modifier: Modifier
) {
    // Continue starts enabled only when selectedQuestionId is above 0, so an id of 0 starts it
    // disabled. rememberSaveable runs this initializer once and keeps the value across
    // recomposition and saved state, so a later change to selectedQuestionId does not reset it.
    // Only a tap on a question turns it on, and nothing here turns it off.
    val showContinueButton = rememberSaveable { mutableStateOf(selectedQuestionId > 0) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner replaces the whole form while loading. The typed answer is not lost because
        // it is held by the caller.
        if (isLoading) {
            banner(true, ResourceIds.bannerText, modifier = Modifier.background(colorResource(StringIds.bannerBackground)))
        } else {
            // isSetup chooses both the title here and the description below.
            val headerTextResId =
                    if (isSetup) ResourceIds.setupSecurityQuestionTitle
                    else ResourceIds.securityQuestionTitle
            FontFamilyHelper.MediumText(
                stringResource(headerTextResId),
                Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .wrapContentWidth(),
                colorResource(StringIds.textColor),
                26.sp
            )
            FontFamilyHelper.LightText(
                stringResource(if (isSetup) ResourceIds.setupSecurityQuestionDescription else ResourceIds.securityQuestionDescription),
                Modifier.padding(start= 10.dp, top= 36.dp, end = 10.dp),
                colorResource(StringIds.textColor),
                16.sp
            )
            FontFamilyHelper.MediumText(
                stringResource(ResourceIds.chooseSecurityQuestionLabel),
                Modifier.padding(start = 10.dp, top = 16.dp, end = 10.dp),
                colorResource(StringIds.textColor),
                16.sp
            )
            // Builds one row per enum constant, in declaration order. A row shows as selected when
            // its id equals selectedQuestionId.
            SecurityQuestion.values().forEach {
                val displayText = stringResource(it.labelResId)
                // The row and its radio button run the same handler, so tapping either the label
                // or the button selects the question.
                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, top = 16.dp, end = 10.dp)
                        .clickable { showContinueButton.value = true ; onSelectedQuestionChanged(it.id) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    RadioButton(
                        selected = selectedQuestionId == it.id,
                        onClick = { showContinueButton.value = true ; onSelectedQuestionChanged(it.id) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(StringIds.textColor)
                        )
                    )
                    FontFamilyHelper.LightText(
                        displayText,
                        modifier = Modifier
                            .padding(start = 13.dp)
                            .fillMaxWidth()
                    )
                }
            }
            val displayText = stringResource(ResourceIds.securityAnswerLabel)
            FontFamilyHelper.MediumText(
                displayText,
                Modifier.padding(start= 10.dp, top= 27.dp, end = 10.dp),
                colorResource(StringIds.textColor),
                16.sp
            )
            // The field keeps no text of its own and shows securityAnswer. The caller must feed
            // each onAnswerChanged value back into securityAnswer, or typed characters will not
            // appear. ImeAction.Done only sets the keyboard key, since no keyboard action is
            // attached.
            OutlineTextFieldsHelper.outlineRegularTextField(
                modifier = Modifier.padding(top = 8.dp),
                isError = isError,
                errorMessage = errorMessage,
                value = securityAnswer,
                labelText = displayText,
                onValueChange = { newValue -> onAnswerChanged(newValue) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            )
            TflButtons.TFLButton(
                buttonColor = ButtonColor.PRIMARY_BLUE,
                modifier = Modifier.padding(start = 10.dp, top = 69.dp, end = 10.dp),
                enabled = showContinueButton.value,
                buttonText = stringResource(ResourceIds.continueButtonText)
            ) {
                // Hands back the answer from the latest composition as it is, with no trimming or
                // checking here.
                onContinueClicked(securityAnswer)
            }
        }
    }
}
