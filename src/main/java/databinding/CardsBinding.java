/*
 * Binds the cards layout into one object holding its app-bar buttons, headers, card list,
 * signed-in footer, status and loading Compose views, and four included sub-layouts. bind searches
 * the root for each child in a fixed order. For each include it first finds the include's root
 * view and then hands it to that sub-binding's own bind, so a missing view inside an include fails
 * there with the include's inner ID. The first missing view anywhere stops the walk with a
 * NullPointerException, and a complete walk yields a binding whose fields are fixed for its
 * lifetime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.gov.valbelix.tflgo.R;
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView;

/**
 * Binds cards, the card list screen of CardsActivity.
 */
public final class CardsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind, after its cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View cardsBackground;

    @NonNull
    public final TFLTopAppBarButtonView backBtn;

    @NonNull
    public final TextView tvTitleCards;

    @NonNull
    public final TFLTopAppBarButtonView editBtn;

    /**
     * Built by passing the view found under R.id.paymentsNewLabelContainer to
     * PaymentsNewLabelBinding.bind, not by a direct lookup of a typed view.
     */
    @NonNull
    public final PaymentsNewLabelBinding paymentsNewLabelContainer;

    @NonNull
    public final TextView headerEditCards;

    @NonNull
    public final TextView headerAddCard;

    @NonNull
    public final OfflineViewBinding offlineView;

    @NonNull
    public final ComposeView payStatusMessage;

    /**
     * Separate from rootView: it is found by ID under the root, so it is a nested
     * ConstraintLayout, not the root itself.
     */
    @NonNull
    public final ConstraintLayout cardsMainLayout;

    @NonNull
    public final RecyclerView cardsRv;

    @NonNull
    public final ConstraintLayout footerLoggedIn;

    @NonNull
    public final TextView signedInAsLabel;

    @NonNull
    public final TextView signedInUserName;

    @NonNull
    public final Button signOutBtn;

    @NonNull
    public final FrameLayout signedOutContainer;

    /**
     * Wraps the signedOutContent view through CardsSignedOutBinding.bind, which requires that view
     * to be a ConstraintLayout holding a signInBtn Button.
     */
    @NonNull
    public final CardsSignedOutBinding signedOutContent;

    @NonNull
    public final FrameLayout loggedOutContainer;

    /**
     * Wraps the loggedOutContent view through CardsLoggedOutBinding.bind, which requires that view
     * to be a ConstraintLayout holding a letsGoBtn Button.
     */
    @NonNull
    public final CardsLoggedOutBinding loggedOutContent;

    @NonNull
    public final ComposeView cardsLoadingView;

    /**
     * Private, so bind is the only way to create a binding, and every field it receives has
     * already passed a null check.
     */
    private CardsBinding(@NonNull ConstraintLayout rootView, @NonNull View cardsBackground,
            @NonNull TFLTopAppBarButtonView backBtn, @NonNull TextView tvTitleCards,
            @NonNull TFLTopAppBarButtonView editBtn,
            @NonNull PaymentsNewLabelBinding paymentsNewLabelContainer,
            @NonNull TextView headerEditCards, @NonNull TextView headerAddCard,
            @NonNull OfflineViewBinding offlineView, @NonNull ComposeView payStatusMessage,
            @NonNull ConstraintLayout cardsMainLayout, @NonNull RecyclerView cardsRv,
            @NonNull ConstraintLayout footerLoggedIn, @NonNull TextView signedInAsLabel,
            @NonNull TextView signedInUserName, @NonNull Button signOutBtn,
            @NonNull FrameLayout signedOutContainer,
            @NonNull CardsSignedOutBinding signedOutContent,
            @NonNull FrameLayout loggedOutContainer,
            @NonNull CardsLoggedOutBinding loggedOutContent,
            @NonNull ComposeView cardsLoadingView) {
        this.rootView = rootView;
        this.cardsBackground = cardsBackground;
        this.backBtn = backBtn;
        this.tvTitleCards = tvTitleCards;
        this.editBtn = editBtn;
        this.paymentsNewLabelContainer = paymentsNewLabelContainer;
        this.headerEditCards = headerEditCards;
        this.headerAddCard = headerAddCard;
        this.offlineView = offlineView;
        this.payStatusMessage = payStatusMessage;
        this.cardsMainLayout = cardsMainLayout;
        this.cardsRv = cardsRv;
        this.footerLoggedIn = footerLoggedIn;
        this.signedInAsLabel = signedInAsLabel;
        this.signedInUserName = signedInUserName;
        this.signOutBtn = signOutBtn;
        this.signedOutContainer = signedOutContainer;
        this.signedOutContent = signedOutContent;
        this.loggedOutContainer = loggedOutContainer;
        this.loggedOutContent = loggedOutContent;
        this.cardsLoadingView = cardsLoadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams at
        // inflation time, and the tree is returned unattached for the caller to place.
        return bind(inflater.inflate(R.layout.cards, null, false));
    }

    @NonNull
    public static CardsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID before searching, so after a break the message names the first
        // view that was not found.
        missingId: {
            id = R.id.cardsBackground;
            View cardsBackground = ViewBindings.findChildViewById(rootView, id);
            if (cardsBackground == null) {
                break missingId;
            }

            id = R.id.backBtn;
            TFLTopAppBarButtonView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.tvTitleCards;
            TextView tvTitleCards = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCards == null) {
                break missingId;
            }

            id = R.id.editBtn;
            TFLTopAppBarButtonView editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.paymentsNewLabelContainer;
            // The include is found first as a plain View and only then bound, so a missing include
            // root is reported with this screen's ID and not the include's inner ones.
            View paymentsNewLabelContainerView = ViewBindings.findChildViewById(rootView, id);
            if (paymentsNewLabelContainerView == null) {
                break missingId;
            }
            // PaymentsNewLabelBinding.bind runs before the remaining lookups, so a failure inside
            // the include surfaces from that call instead of from this method's missingId branch.
            PaymentsNewLabelBinding paymentsNewLabelContainer = PaymentsNewLabelBinding.bind(paymentsNewLabelContainerView);

            id = R.id.headerEditCards;
            TextView headerEditCards = ViewBindings.findChildViewById(rootView, id);
            if (headerEditCards == null) {
                break missingId;
            }

            id = R.id.headerAddCard;
            TextView headerAddCard = ViewBindings.findChildViewById(rootView, id);
            if (headerAddCard == null) {
                break missingId;
            }

            id = R.id.offlineView;
            View offlineViewView = ViewBindings.findChildViewById(rootView, id);
            if (offlineViewView == null) {
                break missingId;
            }
            // Same two-step pattern as the payments label: offlineViewView is the include root,
            // and OfflineViewBinding.bind turns it into the nested binding.
            OfflineViewBinding offlineView = OfflineViewBinding.bind(offlineViewView);

            id = R.id.payStatusMessage;
            ComposeView payStatusMessage = ViewBindings.findChildViewById(rootView, id);
            if (payStatusMessage == null) {
                break missingId;
            }

            id = R.id.cardsMainLayout;
            ConstraintLayout cardsMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardsMainLayout == null) {
                break missingId;
            }

            id = R.id.cardsRv;
            RecyclerView cardsRv = ViewBindings.findChildViewById(rootView, id);
            if (cardsRv == null) {
                break missingId;
            }

            id = R.id.footerLoggedIn;
            ConstraintLayout footerLoggedIn = ViewBindings.findChildViewById(rootView, id);
            if (footerLoggedIn == null) {
                break missingId;
            }

            id = R.id.signedInAsLabel;
            TextView signedInAsLabel = ViewBindings.findChildViewById(rootView, id);
            if (signedInAsLabel == null) {
                break missingId;
            }

            id = R.id.signedInUserName;
            TextView signedInUserName = ViewBindings.findChildViewById(rootView, id);
            if (signedInUserName == null) {
                break missingId;
            }

            id = R.id.signOutBtn;
            Button signOutBtn = ViewBindings.findChildViewById(rootView, id);
            if (signOutBtn == null) {
                break missingId;
            }

            id = R.id.signedOutContainer;
            FrameLayout signedOutContainer = ViewBindings.findChildViewById(rootView, id);
            if (signedOutContainer == null) {
                break missingId;
            }

            id = R.id.signedOutContent;
            View signedOutContentView = ViewBindings.findChildViewById(rootView, id);
            if (signedOutContentView == null) {
                break missingId;
            }
            // If the include root lacks signInBtn, this throws from CardsSignedOutBinding.bind
            // rather than from this method. That call also casts the include root to
            // ConstraintLayout.
            CardsSignedOutBinding signedOutContent = CardsSignedOutBinding.bind(signedOutContentView);

            id = R.id.loggedOutContainer;
            FrameLayout loggedOutContainer = ViewBindings.findChildViewById(rootView, id);
            if (loggedOutContainer == null) {
                break missingId;
            }

            id = R.id.loggedOutContent;
            View loggedOutContentView = ViewBindings.findChildViewById(rootView, id);
            if (loggedOutContentView == null) {
                break missingId;
            }
            // If the include root lacks letsGoBtn, this throws from CardsLoggedOutBinding.bind
            // rather than from this method. That call also casts the include root to
            // ConstraintLayout.
            CardsLoggedOutBinding loggedOutContent = CardsLoggedOutBinding.bind(loggedOutContentView);

            // The loading view is looked up last, so every other view and all four includes have
            // been checked before it.
            id = R.id.cardsLoadingView;
            ComposeView cardsLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (cardsLoadingView == null) {
                break missingId;
            }

            // Only reached once all twenty lookups have returned non-null; the root itself must
            // also be a ConstraintLayout or this cast throws.
            return new CardsBinding((ConstraintLayout) rootView, cardsBackground, backBtn,
                    tvTitleCards, editBtn, paymentsNewLabelContainer, headerEditCards,
                    headerAddCard, offlineView, payStatusMessage, cardsMainLayout, cardsRv,
                    footerLoggedIn, signedInAsLabel, signedInUserName, signOutBtn,
                    signedOutContainer, signedOutContent, loggedOutContainer, loggedOutContent,
                    cardsLoadingView);
        }
        // Example: with R.id.footerLoggedIn absent, the walk breaks right after cardsRv is found
        // and id holds R.id.footerLoggedIn. Its package:type/entry name is then appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
