/*
 * Lets the user rename a stored card and returns the new name to the calling screen. onCreate
 * reads the Card from the launching intent, works out a starting name and whether to show the
 * contactless notice, and then sets the Compose content. UpdateCardNameScreen connects the view
 * model's name and error LiveData to UpdateCardNameView, passing edits back through setName.
 * Confirm returns the name with RESULT_OK only when the view model validates it, while cancel just
 * finishes. The view first shows the name as a tappable box, then a text field with either a
 * remaining-character counter or an error row.
 */
package uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.cards.CardUtils as CardNameErrorMessages
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.CollapsingTopAppBar as ScaffoldWithCollapsingTopAppBar
import design.R as DesignR
import kotlinx.coroutines.launch
import theme.AppTheme
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.viewmodel.UpdateCardNameViewModel.ErrorType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardType
import bottomsheet.AppBarAction.ActionListItem
import bottomsheet.BannerColor
import bottomsheet.ScaffoldParams
/**
 * Hosts the rename screen; the card must be supplied as a Serializable extra under EXTRA_CARD
 * before launch.
 */
class UpdateCardNameActivity : UpdateCardNameActivityBase() {

    /**
     * Scoped to the activity through viewModels(), so the entered name and error state survive
     * configuration changes such as rotation. The view also reads it directly for
     * remaining-character counts.
     */
    val viewModel: UpdateCardNameViewModel by viewModels()

    /**
     * Assigned in onCreate before setContent runs, so composables never read it uninitialised.
     */
    private lateinit var card: Card

    /**
     * Both cancel and confirm end in finish, so every exit from this screen uses the same pair of
     * transition animations.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.noslide, R.anim.bottom_slide_down)
    }

    @Composable
    internal fun UpdateCardNameScreen(
        viewModel: UpdateCardNameViewModel,
        cardName: String,
        contactlessNoticeVisibility: Boolean
    ) {
        // observeAsState starts from the LiveData's current value, so a null here means the view
        // model holds no name yet.
        val name by viewModel.name.observeAsState()
        // Seeds the view model with the starting name only on first use; after rotation the
        // retained view model already has a name, so the user's edits are not overwritten.
        if (name == null) {
            viewModel.setName(cardName)
        }
        // A null error means the last check found no problem, and the view then shows the counter
        // instead of an error row.
        val error by viewModel.errorState.observeAsState()

        UpdateCardNameView(
            cardName = name ?: "",
            contactlessNoticeVisibility = contactlessNoticeVisibility,
            errorState = error,
            onNameChange = { viewModel.setName(it) },
            onCancel = { finish() },
            onConfirm = {
                if (viewModel.validate()) {
                    // Runs only when validate() returns true; otherwise the screen stays open and
                    // the view model's error state drives the error row.
                    Intent().apply {
                        // Reading the delegated name inside the lambda returns the state's value
                        // at the moment of the tap, which is the latest name the view model has
                        // published.
                        putExtra(Companion.EXTRA_CARD_NAME_RESULT, name)
                    }.also {
                        // The result must be set before finish so that the caller receives
                        // RESULT_OK together with the name extra.
                        setResult(Activity.RESULT_OK, it)
                        finish()
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializableExtra overload, and older versions cast
        // the untyped result. In both branches a missing or non-Card extra becomes null, and the
        // !! then throws NullPointerException.
        card =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_CARD, Card::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_CARD) as? Card
            }!!

        // A stored name wins. Without one, an Oyster card gets one default string and every other
        // card type gets the other, so a nameless Contactless card starts with the second default.
        val cardInitialName = card.name ?: if (card.type == CardType.Oyster) {
            getString(R.string.miteViaDefaultName)
        } else {
            getString(R.string.dorroZoDefaultName)
        }
        // The notice appears only for Contactless cards; Oyster and any other types leave it
        // hidden.
        val showContactlessNotice = card.type == CardType.Contactless

        // Both values are computed once here, so the composables never need to touch the card
        // itself.
        setContent {
            AppTheme {
                UpdateCardNameScreen(viewModel, cardInitialName, showContactlessNotice)
            }
        }
    }

    /**
     * Mostly stateless: the name and error come in as parameters and edits go out through
     * callbacks. The only local state is the editing flag and, inside the editing branch, the
     * field's own text value.
     */
    @OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
    @Composable
    internal fun UpdateCardNameView(
        cardName: String,
        contactlessNoticeVisibility: Boolean,
        errorState: UpdateCardNameViewModel.CardNameError?,
        onNameChange: (String) -> Unit,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) {

        // rememberSaveable keeps the choice across rotation. Only the tap on the name box sets it,
        // and only ever to true, so once editing starts the field stays shown.
        var isEditingState by rememberSaveable { mutableStateOf(false) }
        // The state for the collapsing top bar, passed to the scaffold under its topAppBarState
        // parameter.
        val scrollBehavior = rememberTopAppBarState()

        ScaffoldWithCollapsingTopAppBar(
            ScaffoldParams(
                ActionListItem(
                    description = stringResource(R.string.backContentDescription),
                    text = stringResource(R.string.screenTitle),
                    color = BannerColor.BLACK,
                    action = { onCancel() },
                ),
                actions = listOf(
                    ActionListItem(
                        description = stringResource(R.string.confirmContentDescription),
                        text = stringResource(R.string.confirmLabel),
                        color = BannerColor.BLACK,
                        action = { onConfirm() },
                    )
                )
            ),
            colorResource(R.color.primary),
            topAppBarState = scrollBehavior,
        ) { innerPadding, scrollState ->

            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Landscape orientation gets extra horizontal padding
                val showSpacer =
                    LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

                // Calculate a proportional space based on screen width
                val proportionalSpacing = this.maxWidth / 5

                // The outer column applies the scaffold's inner padding and scrolls with the
                // scaffold's scroll state, so the content sits below the bar and the bar can
                // collapse as the page scrolls.
                Column(
                    Modifier
                        .padding(innerPadding)
                        .verticalScroll(scrollState)
                        .fillMaxSize()
                )
                {

                    // In landscape each side gets a fifth of the available width. For example, at
                    // 800dp wide the padding is 160dp per side, leaving 480dp of content; in
                    // portrait the padding is 0dp.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = if (showSpacer) proportionalSpacing else 0.dp)
                    ) {
                        // Marked as a heading in semantics so screen-reader heading navigation can
                        // land on it.
                        MediumText(
                            text = stringResource(R.string.heading),
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.horizontalMargin),
                                    top = 32.dp,
                                    end = dimensionResource(R.dimen.horizontalMargin)
                                )
                                .semantics { heading() },
                            fontSize = 28.sp,
                        )

                        // Uses a 4dp end padding rather than the shared horizontal margin used by
                        // the heading and body text.
                        LightText(
                            text = stringResource(R.string.subheading),
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.horizontalMargin),
                                top = 38.dp,
                                end = 4.dp
                            ),
                            fontSize = 16.sp,
                        )

                        // Body text placed above the name box or field, using the same side
                        // margins as the heading.
                        MediumText(
                            text = stringResource(R.string.bodyText),
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen.horizontalMargin),
                                top = 17.dp,
                                end = dimensionResource(R.dimen.horizontalMargin)
                            ),
                            fontSize = 16.sp,
                        )

                        // Read again on every composition of this block, so the counter below
                        // follows the latest name held by the view model.
                        val nameRemainingCharacters = viewModel.getRemainingCharacters()

                        // Read-only mode shows the current name in a rounded surface box; tapping
                        // anywhere on it switches to the editable field.
                        if (!isEditingState) {

                            // Looked up outside the semantics block because stringResource is
                            // composable and cannot be called inside the semantics lambda.
                            val contentDescription = stringResource(id = R.string.nameLabel)

                            // The clickable has a button role and a "change" click label, so
                            // assistive services announce the box as an action that changes the
                            // name.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 20.dp, top = 8.dp, end = 20.dp)
                                    .background(
                                        color = colorResource(id = R.color.surface),
                                        shape = RoundedCornerShape(12.dp)
                                    )
                                    .clickable(
                                        onClickLabel = stringResource(id = R.string.changeLabel),
                                        role = Role.Button,
                                        onClick = { isEditingState = true }
                                    )
                            ) {
                                // Card name text
                                MediumText(
                                    text = cardName,
                                    modifier = Modifier
                                        .padding(horizontal = 10.dp, vertical = 20.dp)
                                        .semantics { this.contentDescription = contentDescription },
                                    textColor = colorResource(id = R.color.onSurface),
                                    fontSize = 18.sp,
                                )

                                // The edit icon is decorative, with a null content description;
                                // the box's click label already tells the user what tapping does.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_edit),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .padding(end = 8.dp),
                                )
                            }

                        } else {
                            // Used only by the keyboard's Done action to hide the soft keyboard.
                            val keyboardController = LocalSoftwareKeyboardController.current
                            // Attached only to the counter row further down; focusing the field
                            // then scrolls that row into view.
                            val bringIntoViewRequester = remember { BringIntoViewRequester() }
                            val coroutineScope = rememberCoroutineScope()
                            val focusRequester = remember { FocusRequester() }

                            // Plain remember, with no key, so the field copies cardName once when
                            // the editing branch first composes. The caret starts at the end: for
                            // "Work card" it is TextRange(9), just after the last character.
                            var text by remember {
                                mutableStateOf(
                                    TextFieldValue(
                                        text = cardName,
                                        selection = TextRange(cardName.length)
                                    )
                                )
                            }

                            // Each ErrorType gets a message: EMPTY uses a fixed string, and the
                            // other two build theirs from the error object. The when must cover
                            // every enum value because it is used as an expression.
                            val errorMessage = if (errorState == null) {
                                null
                            } else {
                                when (errorState.errorType) {
                                    ErrorType.EMPTY -> stringResource(
                                        R.string.emptyNameError
                                    )
                                    ErrorType.EMOJI -> CardNameErrorMessages.invalidCharAndEmojiMessage(errorState)
                                    ErrorType.INVALID_CHAR -> CardNameErrorMessages.invalidCharMessage(errorState)
                                }
                            }

                            // Keeps its own TextFieldValue so that cursor and selection survive,
                            // while the plain text is also sent to the view model.
                            OutlinedTextField(
                                value = text,
                                onValueChange = {
                                    if (viewModel.isWithinLimit(it.text)) {
                                        // Both the field value and the view model change only when
                                        // isWithinLimit accepts the new text. A rejected keystroke
                                        // or paste is dropped whole, and the previous text and
                                        // selection stay as they were.
                                        text = it
                                        onNameChange(it.text)
                                    }
                                },
                                modifier = Modifier
                                    .padding(
                                        start = 20.dp,
                                        top = 8.dp,
                                        end = 20.dp
                                    )
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester)
                                    .onKeyEvent { event ->
                                        if (event.key == Key.Back) {
                                            // Handles the hardware back key itself and returns
                                            // true to consume the event, so it is not passed on to
                                            // other handlers.
                                            onBackPressed()
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                    .onFocusChanged {
                                        // Scrolls only on gaining focus, and does so in a
                                        // coroutine because bringIntoView is a suspending call.
                                        if (it.isFocused) {
                                            coroutineScope.launch {
                                                bringIntoViewRequester.bringIntoView()
                                            }
                                        }
                                    }
                                    .semantics {
                                        // Exposes the message as a semantic error so screen
                                        // readers announce the field as invalid; with no error, no
                                        // error property is set.
                                        if (errorMessage != null) {
                                            error(errorMessage)
                                        }
                                    },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Sentences
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = { keyboardController?.hide() }
                                ),
                                singleLine = true,
                                shape = RoundedCornerShape(8.dp),
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    focusedBorderColor =
                                    if (errorState == null) colorResource(id = R.color.surface) else colorResource(
                                        id = R.color.error
                                    ),
                                    unfocusedBorderColor =
                                    if (errorState == null) colorResource(id = R.color.surface) else colorResource(
                                        id = R.color.error
                                    )
                                )
                            )

                            // Keyed on Unit, so it runs once each time the editing branch enters
                            // composition. That is after the focusRequester modifier is attached,
                            // so requestFocus has a target and the caret lands in the field
                            // without a second tap.
                            DisposableEffect(Unit) {
                                focusRequester.requestFocus()
                                onDispose { }
                            }

                            // The counter row and the error row are exclusive: a non-null error
                            // replaces the counter.
                            if (errorState == null) {
                                Row(
                                    modifier = Modifier
                                        .padding(
                                            start = dimensionResource(
                                                id = R.dimen.horizontalMargin
                                            ),
                                            top = 20.dp,
                                            bottom = 20.dp
                                        )
                                        .semantics(mergeDescendants = true) { }
                                        .bringIntoViewRequester(bringIntoViewRequester),
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The badge turns to the warning colour when no characters
                                    // remain. For example, a remaining count of 0 shows "0" on the
                                    // warning background, while 5 shows "5" on the surface colour.
                                    Box(
                                        modifier = Modifier
                                            .width(32.dp)
                                            .background(
                                                color = if (nameRemainingCharacters == 0) {
                                                    colorResource(R.color.warning)
                                                } else {
                                                    colorResource(R.color.surface)
                                                },
                                                shape = RoundedCornerShape(6.dp)
                                            )
                                            .padding(horizontal = 4.dp, vertical = 2.dp),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        MediumText(
                                            text = nameRemainingCharacters.toString(),
                                            modifier = Modifier.align(Alignment.Center),
                                            textColor = Color.White
                                        )
                                    }
                                    // A merged semantics node on the row lets the number and this
                                    // label be read together as one item.
                                    LightText(
                                        text = stringResource(R.string.remainingCharsLabel),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .padding(start = 8.dp)
                                    )
                                }
                            } else {
                                // Its top padding is 14dp instead of the counter row's 20dp, and
                                // it has no bring-into-view requester, so focusing the field does
                                // not scroll to it.
                                Row(
                                    modifier = Modifier
                                        .padding(
                                            start = dimensionResource(
                                                id = R.dimen.horizontalMargin
                                            ),
                                            top = 14.dp,
                                            bottom = 20.dp
                                        )
                                        .semantics(mergeDescendants = true) { },
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The error icon, unlike the edit icon, has a content
                                    // description, so the merged row announces both the icon and
                                    // the message.
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_error),
                                        contentDescription = stringResource(R.string.errorIconDescription)
                                    )
                                    // Falls back to an empty string if the message builder
                                    // returned null, so the row still lays out beside the icon.
                                    LightText(
                                        text = errorMessage ?: "",
                                        modifier = Modifier
                                            .padding(start = 13.dp)
                                            .align(Alignment.CenterVertically),
                                        fontSize = 18.sp
                                    )
                                }
                            }


                        }

                        // Shown in both display and editing modes whenever the flag computed in
                        // onCreate is true, that is, only for Contactless cards.
                        if (contactlessNoticeVisibility) {


                            // Uses colours from the design module, unlike the rest of the screen,
                            // which draws them from the app's own resources.
                            Box(
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(R.dimen.horizontalMargin),
                                        top = 44.dp,
                                        end = dimensionResource(R.dimen.horizontalMargin)
                                    )
                                    .fillMaxWidth()
                                    .background(
                                        color = colorResource(DesignR.color.noticeBackground),
                                        shape = RoundedCornerShape(8.dp)
                                    )
                            ) {
                                // Centre-aligned text with vertical padding only; its sides rely
                                // on the width of the box that contains it.
                                LightText(
                                    text = stringResource(R.string.contactlessNotice),
                                    modifier = Modifier
                                        .padding(top = 20.dp, bottom = 20.dp)
                                        .wrapContentWidth(),
                                    textColor = colorResource(DesignR.color.noticeText),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center
                                )
                            }

                        }
                    }

                }
            }
        }
    }

    companion object {
        /**
         * The launching screen must put the Card under this key, or onCreate throws.
         */
        const val EXTRA_CARD = "EXTRA_CARD"
        /**
         * The key string differs from the constant's name, so callers should read the result
         * through this constant rather than typing the literal.
         */
        const val EXTRA_CARD_NAME_RESULT = "RESULT_NAME"
    }
}
