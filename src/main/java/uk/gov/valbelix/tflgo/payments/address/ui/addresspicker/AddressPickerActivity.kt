/*
 * Shows a full-screen list of looked-up addresses and hands the one the user taps back to the
 * calling activity as a result. onCreate sets the Compose content, starts the lookup on the view
 * model, then observes selection. The screen redraws from lookUpState, and tapping an address
 * calls selectAddress. The activity answers addressState Selected by returning RESULT_OK with the
 * address and finishing. A lookup with no results cancels and closes, while a generic error offers
 * retry or close.
 */
package uk.gov.valbelix.tflgo.payments.address.ui.addresspicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ThemedScaffold
import app.navigation.AttrIds
import app.navigation.DimenIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import bottomsheet.Banner
import bottomsheet.ErrorRetryView
import bottomsheet.LightText
import bottomsheet.MediumText
import uk.gov.valbelix.tflgo.payments.address.viewmodel.AddressPickerViewModel

class AddressPickerActivity : AddressPickerActivityBase() {

    /**
     * The activity-scoped view model is created lazily and kept across configuration changes, but
     * onCreate still calls lookUpAddresses again after each recreation.
     */
    val viewModel: AddressPickerViewModel by viewModels()

    override fun finish() {
        super.finish()
        // Runs after super.finish on every closing path, including the result-setting ones, so
        // each exit slides out with the same transition resources.
        overridePendingTransition(AttrIds.exit_right, AttrIds.exit_none)
    }

    @Composable
    fun AddressPickerScreen(viewModel: AddressPickerViewModel) {

        // The Loading initial value means the first frame shows the loading banner before the
        // LiveData has emitted anything.
        val lookUpState = viewModel.lookUpState.observeAsState(AddressPickerViewModel.LookUpState.Loading)

        AddressPickerView(state = lookUpState.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set before the lookup starts, so the Loading state is already on screen when
        // the request begins.
        setContent { ThemedScaffold {  AddressPickerScreen(viewModel) } }

        viewModel.lookUpAddresses()

        // The selection observer is registered after the lookup has been requested, with the
        // activity as lifecycle owner.
        observeResults()
    }

    @Composable
    fun AddressPickerView(state: AddressPickerViewModel.LookUpState) {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {

            Column(modifier = Modifier.fillMaxWidth()){

                // # HEADER
                TextButton(
                    onClick = { finish() },
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(
                            top = 20.dp,
                            end = dimensionResource(id = DimenIds.horizontalMargin),
                        )
                ) {
                    // The label is read in composable scope so the clickable below can capture it
                    // as its accessibility click label.
                    val closeLabel = stringResource(id = ResourceIds.buttonContentDescription)
                    MediumText(
                        text = stringResource(id = ResourceIds.buttonText),
                        textColor = colorResource(id = StringIds.buttonTextColor),
                        textSize = 16.sp,
                        // Clickable without a ripple indication
                        modifier = Modifier
                            .composed {
                                // With indication set to null, tapping the text shows no ripple.
                                // It still finishes the activity, just as the surrounding
                                // TextButton does.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClickLabel = closeLabel,
                                    role = Role.Button,
                                    onClick = { finish() }
                                )
                            }
                    )
                }

                // # BODY
                when (state) {

                    is AddressPickerViewModel.LookUpState.Found -> {

                        MediumText(
                            text = stringResource(id = ResourceIds.headingText),
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = DimenIds.horizontalMargin),
                                    top = 36.dp,
                                    bottom = 40.dp,
                                )
                                .semantics {
                                    // Marks the text as a heading so screen readers can jump to
                                    // it.
                                    heading()
                                },
                            textSize = 28.sp
                        )

                        // Only this inner column scrolls, so the close button and heading stay in
                        // place above the list.
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                        ) {
                            // Every address is composed at once in a plain Column, not a lazy
                            // list. An empty list shows just the heading.
                            state.addresses.forEach { item ->

                                LightText(
                                    text = item.address,
                                    textSize = 16.sp,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(
                                            onClickLabel = stringResource(id = ResourceIds.addressContentDescription),
                                            onClick = { viewModel.selectAddress(item) }
                                        )
                                        .padding(
                                            horizontal = dimensionResource(id = DimenIds.horizontalMargin),
                                            vertical = 18.dp
                                        )
                                )
                            }
                        }
                    }

                    AddressPickerViewModel.LookUpState.Loading -> {
                        Banner(
                            loading = true,
                            text = ResourceIds.loadingMessage
                        )
                    }

                    is AddressPickerViewModel.LookUpState.Error.NoResults -> {
                        // NoResults returns RESULT_CANCELED with no data and closes the picker
                        // straight from composition, without drawing anything.
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                    is AddressPickerViewModel.LookUpState.Error.GenericError -> {
                        // Retry asks the same view model to look up again. Close finishes without
                        // calling setResult, so the caller gets the activity default of
                        // RESULT_CANCELED.
                        ErrorRetryView(
                            visible = true,
                            onRetryClicked = { viewModel.lookUpAddresses() },
                            onCloseClicked = { finish() }
                        )
                    }

                    else -> {
                        // unused states
                    }
                }
            }
        }

    }

    private fun observeResults() {

        // LiveData delivers changes only while the activity is at least started and drops this
        // observer when the activity is destroyed.
        viewModel.addressState.observe(this@AddressPickerActivity) { newState ->

            when (newState) {
                is AddressPickerViewModel.AddressSelectionState.Selected -> {
                    // The Intent has no target and exists only to carry the chosen address back
                    // under RESULT_ADDRESS.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(RESULT_ADDRESS, newState.address)
                    })
                    finish()
                }
                else -> {
                    // Not interested in other states
                }
            }
        }
    }

    companion object {
        /**
         * The constant is private, so a caller reading the result must use the same literal key
         * string.
         */
        private const val RESULT_ADDRESS = "RESULT_ADDRESS"
    }
}
