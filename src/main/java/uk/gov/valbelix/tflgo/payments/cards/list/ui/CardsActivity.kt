/*
 * Shows the user's cards in three adapter lists, or a signed-out, loading or unavailable screen,
 * all driven by CardsViewModel. onCreate inflates the binding, wires listeners, builds the
 * RecyclerView and starts observing, then asks the view model to refresh. The state and user
 * LiveData drive the main views. The payments-status flow is collected only while started and
 * drives a banner that is drawn only while the state is LoggedIn. Adapter callbacks go to the view
 * model or open detail screens; an OK result from those screens triggers a refresh. Edit mode
 * lives in adapter.isEditing and switches swiping, the header and the back button together.
 */
package uk.gov.valbelix.tflgo.payments.cards.list.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.alerts.AlertDialogs
import app.analytics.event.CardListEvent
import app.analytics.event.CardLoginEvent
import analytics.CardsEditEnterEvent
import analytics.CardsEditExitEvent
import cards.AddCardAction
import app.cards.ApiStatus
import app.core.AccessibilityViewUtils
import app.core.ConnectivityLiveData
import util.WindowInsetsUtil
import databinding.CardsBinding
import featureflags.FeatureStatusUseCase
import logging.Logger
import navigation.AppColour
import app.navigation.DrawableIds
import app.navigation.Navigator
import app.navigation.StringIds
import app.mitevia.ui.StatusMessageBanner
import app.mitevia.ui.CardListener
import app.mitevia.ui.CardAdapter
import app.mitevia.ui.CardsComposableSingletons
import app.mitevia.ui.SwipeCallback
import uk.gov.valbelix.tflgo.payments.cards.list.viewmodel.CardsViewModel
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorStatus
import uk.gov.valbelix.tflgo.payments.status.model.PaymentsStatusMessage
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView

/**
 * Top margin put back on the main layout when signed out; renderViewState sets 50dp instead.
 */
private const val INITIAL_VALUE = 0

/**
 * Result code from the sign-in screen that handleOysterResult treats as a failed sign-in: it
 * rechecks sign-out and shows an error dialog.
 */
private const val RC_SIGN_OUT_ERROR = 100

/**
 * The same tag is used to show the add-card options dialog, to check whether it is already present
 * and to find it again for dismissal.
 */
private const val ADD_CARD_OPTIONS_TAG = "add_card_options"

/**
 * Acts as the adapter's CardListener, so card taps, drags and moves call back here. It is also the
 * options dialog's listener, so the add-card choice arrives through onOptionSelected.
 */
@AndroidEntryPoint
internal class CardsActivity :
    CardsActivityBase(),
    CardListener,
    AddCardActionsDialogFragment.OptionSelectedListener {
    /**
     * Set in setupRecyclerView. Besides the three card lists this screen reads back, it holds the
     * edit-mode and reorder flags.
     */
    private lateinit var adapter: CardAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Kept so swiping can be switched on and off as edit mode changes.
     */
    private lateinit var dragTouchHelperCallback: SwipeCallback
    /**
     * Inflated first in onCreate; every setup step after it reads views from it.
     */
    private lateinit var binding: CardsBinding

    /**
     * Decides whether the new label is shown and whether the title's spoken text includes the
     * new-label string.
     */
    @Inject
    lateinit var paymentsNewLabelFeatureStatusUseCase: FeatureStatusUseCase
    private val viewModel: CardsViewModel by viewModels()
    /**
     * One dialog instance for the activity's life, so showAddCardOptions must check that it is not
     * already added before showing it.
     */
    private val cardsNavigator = AddCardActionsDialogFragment.create()

    /**
     * Both sign-in buttons use this launcher, and its result goes to handleOysterResult. It is
     * registered while the activity is being constructed, as the result API requires before the
     * activity starts.
     */
    private val addCardLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { activityResult ->
            handleOysterResult(activityResult)
        }

    /**
     * Used by the card detail and add-card screens; only an OK result refreshes the list.
     */
    private val miteViaLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { activityResult ->
            handleAddCardResult(activityResult)
        }

    private fun handleAddCardResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    /**
     * RESULT_OK refreshes and RC_SIGN_OUT_ERROR rechecks sign-in and shows a message. Any other
     * code, such as a cancel, does nothing.
     */
    private fun handleOysterResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        } else if (activityResult.resultCode == RC_SIGN_OUT_ERROR) {
            viewModel.checkSignedOut()
            AlertDialogs.showMessageDialog(
                this,
                getString(StringIds.title_sign_in_error),
                getString(StringIds.msg_oyster_auth_error),
                ::ignoreDialog,
            )
        }
    }

    private fun ignoreDialog(
        di: DialogInterface,
        i: Int,
    ) {
        // Nothing to do when the dialog is dismissed
    }

    private fun observeViewModel() {
        // Each emission is rendered by its state type; a state that matches no branch leaves the
        // screen as it was.
        viewModel.state.observe(this) { selvaTorStatus ->
            val viewState = selvaTorStatus.data
            when (viewState) {
                is CardsViewModel.ViewState.LoggedIn -> {
                    trackEvent(CardLoginEvent("Signed in"))
                    renderViewState(viewState)
                }

                is CardsViewModel.ViewState.LoggedOut -> {
                    trackEvent(CardLoginEvent("Not signed in"))
                    setSignedOutState(viewState.isSignOutWithAuthError)
                }

                is CardsViewModel.ViewState.Unavailable -> {
                    // Dismissing this dialog closes the screen.
                    AlertDialogs.showMessageDialog(
                        this,
                        getString(StringIds.title_error),
                        getString(StringIds.msg_card_service_unavailable),
                    ) { _, _ -> finish() }
                }

                is CardsViewModel.ViewState.Loading -> showLoadingState()

                else -> {
                }
            }
        }

        // Every user emission shows the signed-in footer, even when the user is null.
        viewModel.user.observe(this) { user ->
            showUserDetails(user)
        }

        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the activity stops and restarts on start, so
            // the banner is not updated while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentsStatus.collect { paymentsStatus ->
                    if (paymentsStatus is SelvaTorStatus.Success) {
                        updateSelvaTor(paymentsStatus)
                    } else if (paymentsStatus is SelvaTorStatus.Error.Generic) {
                        // Generic and network errors are only logged; the banner keeps whatever it
                        // last showed.
                        logError()
                    } else if (paymentsStatus is SelvaTorStatus.Error.Network) {
                        logError()
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            // Both sign-in buttons open the same sign-in screen through addCardLauncher.
            loggedOutContent.letsGoBtn.setOnClickListener {
                Navigator.openMsalLogin(this@CardsActivity, addCardLauncher)
            }
            signedOutContent.signInBtn.setOnClickListener {
                Navigator.openMsalLogin(this@CardsActivity, addCardLauncher)
            }
            editBtn.setOnClickListener(
                object : TFLTopAppBarButtonView.ButtonClickListener {
                    override fun onClick() {
                        enterEditMode()
                    }
                },
            )
            backBtn.setOnClickListener(
                object : TFLTopAppBarButtonView.ButtonClickListener {
                    override fun onClick() {
                        // In edit mode the back button looks like a done button (see setEditMode),
                        // so it ends editing instead of leaving.
                        if (!adapter.isEditing) {
                            onBackPressed()
                        } else {
                            exitEditMode()
                        }
                    }
                },
            )
        }
    }

    private fun setupConnectionData() {
        val connectionData = getLiveStatus()
        // The empty observer keeps the LiveData active, so its value is current when the offline
        // view is tapped. The LiveData is the app's one, so each screen observes with its own
        // observer object.
        connectionData.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {}
        })
        binding.offlineView.root.setOnClickListener { onConnectionClick(connectionData, it) }
    }

    private fun onConnectionClick(
        connectionData: ConnectivityLiveData,
        view: View,
    ) {
        // value is null until connectivity is first known. Only an explicit false shows the
        // offline error; null takes the refresh branch.
        if (connectionData.value == false) {
            AlertDialogs.showErrorFromResources(this)
        } else {
            viewModel.refresh()
        }
    }

    private fun setupRecyclerView() {
        // The adapter is given this activity as its listener, so its callbacks land in the
        // overrides below.
        adapter = CardAdapter(this)
        dragTouchHelperCallback = SwipeCallback(adapter)
        itemTouchHelper = ItemTouchHelper(dragTouchHelperCallback)
        // Drag and swipe gestures on cardsRv go through dragTouchHelperCallback, whose swiping
        // enterEditMode and exitEditMode toggle.
        itemTouchHelper.attachToRecyclerView(binding.cardsRv)
        binding.cardsRv.adapter = adapter
    }

    private fun setupAccessibility() {
        // Title
        binding.tvTitleCards.contentDescription =
            buildString {
                // The parts are joined with no separator: title text, then the new-label string
                // only when the flag is on, then the beta string.
                append(binding.tvTitleCards.text)
                if (paymentsNewLabelFeatureStatusUseCase.isEnabled) {
                    append(getString(StringIds.text_new))
                }
                append(getString(StringIds.msg_beta))
            }

        binding.signOutBtn.contentDescription = "${binding.signOutBtn.text}${getString(StringIds.text_charging_accessibility)}"

        // Buttons
        AccessibilityViewUtils.setContentDescriptionRes(binding.editBtn, StringIds.edit_cards_description)
        AccessibilityViewUtils.setContentDescriptionRes(binding.loggedOutContent.letsGoBtn, StringIds.lets_go_description)

        // Starts the back button in its non-edit icon, colours and label.
        setEditMode(false)
        // Kept out of accessibility because the title's content description already includes the
        // new-label text when the flag is on.
        binding.paymentsNewLabelContainer.paymentsNewLabel.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Shows the signed-in list: switches containers, replaces all three adapter lists, handles the
     * fetch result and places the header buttons.
     */
    private fun renderViewState(viewState: CardsViewModel.ViewState.LoggedIn) {
        updatePaymentsNewLabel()

        binding.cardsBackground.setBackgroundColor(getColor(AppColour.primary))
        AccessibilityViewUtils.hide(binding.signedOutContainer)
        AccessibilityViewUtils.hide(binding.loggedOutContainer)
        AccessibilityViewUtils.show(binding.cardsRv)
        AccessibilityViewUtils.hide(binding.cardsLoadingView)
        // The state's cards go to oysterCards, hiddenCards to contactlessCards and paymentCards to
        // otherCards, each as a new mutable list. notifyDataSetChanged then redraws every row.
        adapter.oysterCards = viewState.cards.toMutableList()
        adapter.contactlessCards = viewState.hiddenCards.toMutableList()
        adapter.otherCards = viewState.paymentCards.toMutableList()
        adapter.notifyDataSetChanged()

        // Only oysterCards feed the card-type analytics event.
        trackCardTypes(adapter.oysterCards)

        // The lists are filled before this check, so an API error or offline result shows its
        // dialog or offline view over any cards the state carried.
        when {
            viewState.getCardsResult == ApiStatus.API_ERROR -> {
                AlertDialogs.showMessageDialog(
                    this,
                    getString(StringIds.title_error),
                    getString(StringIds.msg_card_service_unavailable),
                    ::dismissDialog,
                )
            }

            viewState.getCardsResult == ApiStatus.API_OFFLINE -> {
                AccessibilityViewUtils.show(binding.offlineView.root)
                AccessibilityViewUtils.hide(binding.cardsLoadingView)
                AlertDialogs.showErrorFromResources(this)
            }

            else -> {
                AccessibilityViewUtils.hide(binding.offlineView.root)
            }
        }

        AccessibilityViewUtils.show(binding.tvTitleCards)

        // 50dp top margin for the main layout
        val params = binding.cardsMainLayout.layoutParams as ViewGroup.MarginLayoutParams
        val value = 50f
        // applyDimension scales 50dp by display density and toInt truncates; at density 2.625 that
        // is 131.25, giving 131px.
        val marginInPixels =
            TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    resources.displayMetrics,
                ).toInt()
        params.topMargin = marginInPixels
        binding.cardsMainLayout.layoutParams = params
        AccessibilityViewUtils.show(binding.cardsMainLayout)

        // While editing, the edit button stays hidden, so a refresh during editing does not bring
        // it or the add-card header back.
        if (!adapter.isEditing) {
            updateHeaderButtons()
        }
    }

    private fun dismissDialog(
        di: DialogInterface,
        i: Int,
    ) {
        // Nothing to do when the dialog is dismissed
    }

    /**
     * Undoes enterEditMode. The exit event is tracked only when adapter.isReordered is set, and
     * the flag is cleared so the next edit session starts unset.
     */
    private fun exitEditMode() {
        dragTouchHelperCallback.setSwipeEnabled(false)
        adapter.isEditing = false
        AccessibilityViewUtils.hide(binding.headerEditCards)
        AccessibilityViewUtils.show(binding.tvTitleCards)
        setEditMode(false)

        updatePaymentsNewLabel()

        // Restores the edit button or the add-card header, depending on the current lists.
        updateHeaderButtons()
        if (adapter.isReordered) {
            adapter.isReordered = false
            trackEvent(CardsEditExitEvent())
        }
    }

    /**
     * Turns swiping on, hides the edit button, title and new label, shows the edit header and
     * switches the back button to its done look.
     */
    private fun enterEditMode() {
        dragTouchHelperCallback.setSwipeEnabled(true)
        adapter.isEditing = true
        AccessibilityViewUtils.hide(binding.editBtn)
        binding.tvTitleCards.visibility = View.GONE
        setEditMode(true)
        AccessibilityViewUtils.hide(binding.paymentsNewLabelContainer.paymentsNewLabel)
        AccessibilityViewUtils.show(binding.headerEditCards)
        trackEvent(CardsEditEnterEvent())
    }

    private fun updatePaymentsNewLabel() {
        if (paymentsNewLabelFeatureStatusUseCase.isEnabled) {
            AccessibilityViewUtils.show(binding.paymentsNewLabelContainer.paymentsNewLabel)
        } else {
            AccessibilityViewUtils.hide(binding.paymentsNewLabelContainer.paymentsNewLabel)
        }
    }

    /**
     * Also used right after sign-out is confirmed, so the user sees loading while the view model
     * rechecks.
     */
    private fun showLoadingState() {
        updatePaymentsNewLabel()

        binding.cardsBackground.setBackgroundColor(getColor(AppColour.primary))
        AccessibilityViewUtils.hide(binding.signedOutContainer)
        AccessibilityViewUtils.hide(binding.loggedOutContainer)
        // The loading content is set again on every call.
        binding.cardsLoadingView.setContent(CardsComposableSingletons.composableLambda)
        AccessibilityViewUtils.show(binding.cardsLoadingView)
    }

    /**
     * With an auth error only the two containers swap. Otherwise the offline view and title are
     * also hidden and the background is set. Both paths then reset the margin and hide the list,
     * footer, headers and banner.
     */
    private fun setSignedOutState(isSignOutWithAuthError: Boolean) {
        if (isSignOutWithAuthError) {
            AccessibilityViewUtils.show(binding.signedOutContainer)
            AccessibilityViewUtils.hide(binding.loggedOutContainer)
        } else {
            AccessibilityViewUtils.hide(binding.signedOutContainer)
            AccessibilityViewUtils.show(binding.loggedOutContainer)
            AccessibilityViewUtils.hide(binding.offlineView.root)
            AccessibilityViewUtils.hide(binding.tvTitleCards)
            binding.cardsBackground.setBackgroundColor(getColor(AppColour.primary))
        }

        updatePaymentsNewLabel()

        val params = binding.cardsMainLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Undoes the 50dp top margin set in renderViewState.
        params.topMargin = INITIAL_VALUE
        binding.cardsMainLayout.layoutParams = params

        AccessibilityViewUtils.hide(binding.cardsLoadingView)
        AccessibilityViewUtils.hide(binding.editBtn)
        AccessibilityViewUtils.hide(binding.cardsRv)
        AccessibilityViewUtils.hide(binding.footerLoggedIn)
        AccessibilityViewUtils.hide(binding.headerAddCard)
        AccessibilityViewUtils.hide(binding.payStatusMessage)
    }

    /**
     * A null user or a missing first name hides the signed-in-as label and shows the unavailable
     * dialog. The footer is still shown and both listeners are still set.
     */
    private fun showUserDetails(user: MSALUser?) {
        AccessibilityViewUtils.show(binding.footerLoggedIn)
        val firstName: String? = user?.userDetails?.firstName
        if (firstName != null) {
            binding.signedInUserName.text = firstName
            binding.signedInUserName.contentDescription =
                getString(StringIds.header_signed_in_as, firstName) +
                getString(StringIds.text_charging_accessibility)
        } else {
            binding.signedInAsLabel.visibility = View.INVISIBLE
            AlertDialogs.showMessageDialog(
                this,
                getString(StringIds.title_error),
                getString(StringIds.msg_card_service_unavailable),
                ::dismissDialog,
            )
        }
        // These listeners are set again on each user emission, and each new one replaces the
        // previous one.
        binding.signedInUserName.setOnClickListener { onUserClick(it) }
        binding.signOutBtn.setOnClickListener { onSignInClick(it) }
    }

    private fun onSignInClick(view: View) {
        // The dialog's callback runs onSignOutConfirmed; the dialog's buttons are defined by
        // AlertDialogs.
        AlertDialogs.showConfirmDialog(this) { di, i -> onSignOutConfirmed(di, i) }
    }

    private fun onSignOutConfirmed(
        di: DialogInterface,
        i: Int,
    ) {
        // Rows are cleared and loading is shown at once, before checkSignedOut runs.
        adapter.clearAll()
        showLoadingState()
        viewModel.checkSignedOut()
    }

    private fun onUserClick(view: View) {
        // The OK result is set before going back. In edit mode, onBackPressed only exits edit
        // mode, so the screen stays open.
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    private fun updateHeaderButtons() {
        // otherCards are not counted. When only those exist, the add-card header shows and the
        // edit button is hidden.
        if (adapter.oysterCards.isEmpty() && adapter.contactlessCards.isEmpty()) {
            AccessibilityViewUtils.hide(binding.editBtn)
            AccessibilityViewUtils.show(binding.headerAddCard)
        } else {
            AccessibilityViewUtils.show(binding.editBtn)
            AccessibilityViewUtils.hide(binding.headerAddCard)
        }
    }

    /**
     * Only shows the first message.
     */
    private fun updateSelvaTor(selvaTorStatus: SelvaTorStatus.Success) {
        // An empty list, or a first message whose title is null or blank, falls through to hide
        // the banner.
        val paymentsStatusMessages: PaymentsStatusMessage? = selvaTorStatus.selvaTor.firstOrNull()
        paymentsStatusMessages?.let { payMessage: PaymentsStatusMessage ->
            if (!payMessage.title.isNullOrBlank()) {
                // The composition is disposed when the view tree's lifecycle is destroyed.
                binding.payStatusMessage.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
                )
                binding.payStatusMessage.setContent {
                    // The banner reads the state itself, so it disappears when the state leaves
                    // LoggedIn and comes back when LoggedIn returns, without a new status.
                    val value = viewModel.state.observeAsState().value
                    if (value?.peekContent() is CardsViewModel.ViewState.LoggedIn) {
                        StatusMessageBanner(
                            payMessage.title,
                            payMessage.description,
                        )
                    }
                }
                AccessibilityViewUtils.show(binding.payStatusMessage)
                // Returning here skips the hide below.
                return
            }
        }
        AccessibilityViewUtils.hide(binding.payStatusMessage)
    }

    private fun trackCardTypes(cardsList: List<Card>) {
        if (cardsList.isNotEmpty()) {
            // The names are appended with no separator, so a list holding both types gives
            // "OysterContactless". A non-empty list with neither type still sends an event.
            val cardType =
                buildString {
                    if (cardsList.any { it.type == CardType.Oyster }) append("Oyster")
                    if (cardsList.any { it.type == CardType.Contactless }) append("Contactless")
                }
            trackEvent(CardListEvent(cardType))
        }
    }

    private fun logError() {
        Logger.tag("Cards Activity").log("showError")
    }

    /**
     * Sets the icon, the contentDescription string and then the resource description through the
     * helper, so the helper's call is made last.
     */
    private fun setEditMode(isEdtMode: Boolean) {
        with(binding.backBtn) {
            if (isEdtMode) {
                setButtonIcon(DrawableIds.ic_done)
                contentDescription = getString(StringIds.action_done)
                AccessibilityViewUtils.setContentDescriptionRes(this, StringIds.done)
                setColors(AppColour.link, AppColour.background_dark)
            } else {
                setButtonIcon(DrawableIds.ic_back)
                contentDescription = getString(StringIds.action_edit)
                AccessibilityViewUtils.setContentDescriptionRes(this, StringIds.edit)
                setColors(AppColour.dark_gray, AppColour.gray)
            }
        }
    }

    override fun showAddCardOptions() {
        // Both checks stop a second show while this instance is added or another fragment holds
        // the tag. showNow commits at once, so the tag lookup finds it on the next tap.
        if (!cardsNavigator.isAdded && supportFragmentManager.findFragmentByTag(ADD_CARD_OPTIONS_TAG) == null) {
            cardsNavigator.showNow(supportFragmentManager, ADD_CARD_OPTIONS_TAG)
        }
    }

    override fun onAutoLogout() {
        // Always shown as a sign-out with an auth error, which displays the sign-in-again
        // container.
        setSignedOutState(true)
    }

    override fun onCardSelected(card: Card) {
        // Selecting a card asks the view model to hide it; onCardRemoved asks it to show the card
        // again.
        viewModel.hideCard(card)
    }

    override fun onStartDrag(
        viewHolder: RecyclerView.ViewHolder,
        card: Card,
    ) {
        // Starts a drag on the ItemTouchHelper attached to cardsRv; the finished move arrives
        // through onCardMoved.
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onBackPressed() {
        // Reached from the system back action, the top bar back button and onUserClick.
        if (adapter.isEditing) {
            exitEditMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any setup step, and the adapter must exist before
        // observers can render into it.
        binding = CardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupClickListeners()
        setupConnectionData()
        setupAccessibility()
        setupRecyclerView()
        observeViewModel()
        WindowInsetsUtil.applyWindowInsets(binding.root, window)
        // The first refresh runs after observers are registered, so its states are rendered.
        viewModel.refresh()
        viewModel.observePaymentsStatus()
    }

    override fun onCardAction(card: Card) {
        // Detail screens and both add flows report back through miteViaLauncher; card types other
        // than these two open nothing.
        if (card is MiteVia) {
            // Only the Oyster detail screen also receives the adapter's other cards. Both detail
            // screens report back through miteViaLauncher.
            Navigator.openMiteViaDetail(this, miteViaLauncher, card, adapter.otherCards)
        } else if (card is DorroZo) {
            Navigator.openDorroZoDetail(this, miteViaLauncher, card)
        }
    }

    /**
     * Opens the add flow for the chosen card type:
     * - an Oyster card, or
     * - a contactless card
     */
    override fun onOptionSelected(addCardActions: AddCardAction) {
        // Any other action opens nothing, and the dialog is still dismissed below.
        when (addCardActions) {
            AddCardAction.OYSTER_CARD -> {
                Navigator.openJalleTorCard(this, miteViaLauncher)
            }

            AddCardAction.CONTACTLESS_CARD -> {
                Navigator.openAddContactless(this, miteViaLauncher)
            }

            else -> {
            }
        }
        (supportFragmentManager.findFragmentByTag(ADD_CARD_OPTIONS_TAG) as? AddCardActionsDialogFragment)?.dismiss()
    }

    override fun onCardMoved(
        oldPosition: Int,
        newPosition: Int,
    ) {
        // The old and new positions go to the view model unchanged.
        viewModel.moveCard(oldPosition, newPosition)
    }

    override fun onCardRemoved(card: Card) {
        viewModel.showCard(card)
    }

    companion object
}
