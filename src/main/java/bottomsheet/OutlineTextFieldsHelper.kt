/*
 * Builds single-line outlined text inputs for Compose forms, and every public entry point ends in
 * one private renderer. The public functions differ only in font weight and in how they name,
 * order or invert their arguments; each maps its inputs and calls OutlineTextField. That renderer
 * sizes the field, styles it, ties the keyboard's Next and Done actions to focus movement, and
 * scrolls the field into view when it gains focus. Validity drives the error border, an
 * accessibility error and, for full-width fields only, an error line below. The caller owns the
 * text and the change callback; no text state is kept here.
 */
package bottomsheet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import app.resources.ColorRes

/**
 * Renders the shared field with FontWeight.Medium, and otherwise behaves the same as the regular
 * variant.
 */
@Composable
fun OutlineMediumTextField(
    modifier: Modifier = Modifier,
    label: String = "",
    isValid: Boolean,
    errorMessage: String,
    updatedValue: String,
    onInputChanged: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    ),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    width: Dp = 0.dp,
    contentDescription: String = ""
) {
    // Arguments go by position, so their order must match OutlineTextField's parameter list.
    // Swapping label and errorMessage would still compile, because both are Strings.
    OutlineTextField(
        updatedValue,
        onInputChanged,
        isValid,
        label,
        errorMessage,
        FontWeight.Medium,
        keyboardOptions,
        modifier,
        visualTransformation,
        width,
        contentDescription
    )
}

/**
 * Renders the shared field with FontWeight.Normal, and otherwise behaves the same as the medium
 * variant.
 */
@Composable
fun OutlineRegularTextField(
    modifier: Modifier = Modifier,
    label: String = "",
    isValid: Boolean,
    errorMessage: String,
    updatedValue: String,
    onInputChanged: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    ),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    width: Dp = 0.dp,
    contentDescription: String = ""
) {
    // Positional call: the order must match OutlineTextField's parameters, as in the medium
    // variant.
    OutlineTextField(
        updatedValue,
        onInputChanged,
        isValid,
        label,
        errorMessage,
        FontWeight.Normal,
        keyboardOptions,
        modifier,
        visualTransformation,
        width,
        contentDescription
    )
}

/**
 * The opt-in is required because bringIntoViewRequester is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun OutlineTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isValid: Boolean,
    label: String,
    errorMessage: String,
    fontWeight: FontWeight,
    keyboardOptions: KeyboardOptions,
    modifier: Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    width: Dp = 0.dp,
    contentDescription: String = ""
) {
    // remember keeps one requester across recompositions, so the Column modifier and the focus
    // handler use the same instance.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspend call, so it needs this composition-bound scope. Any launched
    // scroll is cancelled when the field leaves composition.
    val bringIntoViewScope = rememberCoroutineScope()
    // A width of 0.dp means the field fills the available width.
    val backgroundModifier = if (width == 0.dp) {
        Modifier.fillMaxWidth()
    } else {
        Modifier.width(width)
    }
    // The requester sits on the Column rather than on the field. Bringing it into view therefore
    // also reveals the error line under a full-width field.
    Column(
        modifier = backgroundModifier.bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The focus manager is read here for the Next and Done keyboard actions below.
        val focusManager = LocalFocusManager.current
        // The caller's modifier gets the same width rule, with the sizing appended after whatever
        // the caller chained. For example, width = 120.dp sizes both the Column and the field to
        // 120.dp.
        val anotherModifier = if (width == 0.dp) {
            modifier.fillMaxWidth()
        } else {
            modifier.width(width)
        }
        OutlinedTextField(
            value,
            onValueChange,
            anotherModifier.semantics {
                // The description comes from the parameter; TflOutlinedTextField passes its label
                // here.
                this.contentDescription = contentDescription
                // The error semantic is added only when the field is invalid, so accessibility
                // services report errorMessage only in the error state.
                if (!isValid) error(errorMessage)
            }
                .background(Color.White, RoundedCornerShape(8.dp))
                .onFocusEvent { event ->
                    if (event.isFocused) {
                        // Focus events fire on every focus change, and only gaining focus starts a
                        // scroll. The launch is needed because bringIntoView suspends.
                        bringIntoViewScope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                },
            isError = !isValid,
            placeholder = {
                StyledText.RegularText(
                    label,
                    Modifier.wrapContentWidth(),
                    colorResource(ColorRes.textFieldPlaceholder),
                    18.sp
                )
            },
            singleLine = true,
            textStyle = TextStyle(
                color = colorResource(ColorRes.textFieldText),
                fontSize = 18.sp,
                fontWeight = fontWeight,
                fontFamily = AppFonts.primaryFamily
            ),
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Down) },
                onDone = { focusManager.clearFocus() }
            ),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = colorResource(ColorRes.textFieldFocusedBorder),
                unfocusedBorderColor = colorResource(ColorRes.textFieldUnfocusedBorder),
                errorBorderColor = colorResource(ColorRes.textFieldErrorBorder)
            ),
            shape = RoundedCornerShape(size = 8.dp)
        )
        // The text under the field appears only for an invalid full-width field. An invalid field
        // with width = 120.dp shows only the error border and the semantic error.
        if (!isValid && width == 0.dp) {
            UnderTextFieldError(errorMessage = errorMessage)
        }
    }
}

/**
 * [OutlineRegularTextField] under the names the forms use; a given alias wins over the plain
 * argument. hasError and isError give the validity the other way round.
 */
@Composable
fun outlineRegularTextField(
    modifier: Modifier = Modifier,
    placeholder: String = "",
    isValid: Boolean = true,
    errorText: String = "",
    value: String = "",
    onValueChange: (String) -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    ),
    placeHolder: String? = null,
    hasError: Boolean? = null,
    isError: Boolean? = null,
    errorMessage: String? = null,
    text: String? = null,
    textValue: String? = null,
    onInputChanged: ((String) -> Unit)? = null,
    onValueChanged: ((String) -> Unit)? = null
) {
    // Each group of aliases is resolved left to right, so the first non-null value wins. For
    // validity, hasError and isError are inverted: hasError = false with isError = true gives
    // isValid = true, because hasError wins. The text is resolved as text, then textValue, then
    // value, and the callback as onInputChanged, then onValueChanged, then onValueChange. No width
    // or visualTransformation is passed, so the field is always full width and shown as typed.
    OutlineRegularTextField(
        modifier = modifier,
        label = placeHolder ?: placeholder,
        isValid = hasError?.not() ?: isError?.not() ?: isValid,
        errorMessage = errorMessage ?: errorText,
        updatedValue = text ?: textValue ?: value,
        onInputChanged = onInputChanged ?: onValueChanged ?: onValueChange,
        keyboardOptions = keyboardOptions
    )
}

/**
 * [OutlineMediumTextField] with the arguments in the order the card form gives them.
 */
@Composable
fun outlineMediumTextField(
    modifier: Modifier = Modifier,
    placeholder: String,
    isValid: Boolean,
    errorText: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    ),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    width: Dp = 0.dp
) {
    // The arguments are renamed and passed through, including visualTransformation and width;
    // contentDescription stays empty.
    OutlineMediumTextField(
        modifier = modifier,
        label = placeholder,
        isValid = isValid,
        errorMessage = errorText,
        updatedValue = value,
        onInputChanged = onValueChange,
        keyboardOptions = keyboardOptions,
        visualTransformation = visualTransformation,
        width = width
    )
}

/**
 * [OutlineMediumTextField] under the names the Oyster number form uses; isError is the opposite of
 * valid.
 */
@Composable
fun outlineMediumTextField(
    modifier: Modifier = Modifier,
    hint: String,
    isError: Boolean,
    errorMessage: String,
    cardNumber: String,
    onValue: (String) -> Unit,
    keyboardOption: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    )
) {
    // isError is inverted into isValid. The width stays at its 0.dp default, so an error also
    // shows the line under the field.
    OutlineMediumTextField(
        modifier = modifier,
        label = hint,
        isValid = !isError,
        errorMessage = errorMessage,
        updatedValue = cardNumber,
        onInputChanged = onValue,
        keyboardOptions = keyboardOption
    )
}

/**
 * The text fields for callers that name them through this object.
 */
object OutlineTextFieldsHelper {
    /**
     * The qualified name bottomsheet.outlineRegularTextField calls the top-level alias function.
     * An unqualified call would resolve to this member, which has the same name, and would
     * recurse. isError is inverted into isValid and labelText becomes the placeholder.
     */
    @Composable
    fun outlineRegularTextField(
        modifier: Modifier = Modifier,
        isError: Boolean,
        errorMessage: String,
        value: String,
        labelText: String = "",
        onValueChange: (String) -> Unit,
        keyboardOptions: KeyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next
        )
    ) = bottomsheet.outlineRegularTextField(
        modifier = modifier,
        placeholder = labelText,
        isValid = !isError,
        errorText = errorMessage,
        value = value,
        onValueChange = onValueChange,
        keyboardOptions = keyboardOptions
    )

    /**
     * A field whose label is read out as its description; placeholder is shown while it is empty.
     */
    @Composable
    fun TflOutlinedTextField(
        label: String,
        isValid: Boolean,
        placeholder: String = "",
        value: String,
        onValueChange: (String) -> Unit,
        keyboardOptions: KeyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next
        ),
        width: Dp = 0.dp
    ) = OutlineRegularTextField(
        label = placeholder,
        isValid = isValid,
        errorMessage = "",
        updatedValue = value,
        onInputChanged = onValueChange,
        keyboardOptions = keyboardOptions,
        width = width,
        contentDescription = label
    )
}
