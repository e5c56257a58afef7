/*
 * Builds the account screen's option list and publishes it through LiveData. The constructor reads
 * the payment and notifications feature flags once, so a flag change only shows up in a new
 * instance. loadOptions combines those flags with the current MSAL session to pick one of three
 * layouts, then posts a UiState.Content to mutableState, which callers observe through getState.
 * getFirstName and getInitials read the session on every call, and the profile row appears only
 * when both return non-empty text.
 */
package uk.gov.valbelix.tflgo.user.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.text.StringsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import uk.gov.valbelix.tflgo.securestorage.user.model.MSALUser;
import uk.gov.valbelix.tflgo.securestorage.user.model.UserDetails;
import uk.gov.valbelix.tflgo.user.model.OptionOnClickListener;
import uk.gov.valbelix.tflgo.user.model.UserOption;

import ti.MsalUserSession;

import vj.OptionPosition;

import wi.Icons;
import wi.Strings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import xf.NotificationsFeatureStatusUseCase;
import xf.PaymentFeatureStatusUseCase;

public final class UserViewModel extends ViewModel {

    private final PaymentFeatureStatusUseCase paymentFeatureStatusUseCase;
    private final NotificationsFeatureStatusUseCase notificationsFeatureStatusUseCase;
    private final MsalUserSession msalUserSession;
    /**
     * Snapshot of the feature flags taken in the constructor; loadOptions never asks the use cases
     * again.
     */
    private final boolean paymentEnabled;
    private final boolean notificationsEnabled;
    private final MutableLiveData<UiState> mutableState;
    /**
     * Read-only view of mutableState handed to observers, so only this class can post new states.
     */
    private final LiveData<UiState> state;

    public UserViewModel(PaymentFeatureStatusUseCase paymentFeatureStatusUseCase, NotificationsFeatureStatusUseCase notificationsFeatureStatusUseCase, MsalUserSession msalUserSession) {
        super();

        Intrinsics.checkNotNullParameter(paymentFeatureStatusUseCase, "paymentFeatureStatusUseCase");
        Intrinsics.checkNotNullParameter(notificationsFeatureStatusUseCase, "notificationsFeatureStatusUseCase");
        Intrinsics.checkNotNullParameter(msalUserSession, "msalUserSession");

        this.paymentFeatureStatusUseCase = paymentFeatureStatusUseCase;
        this.notificationsFeatureStatusUseCase = notificationsFeatureStatusUseCase;
        this.msalUserSession = msalUserSession;
        // Starts with no value, so observers receive nothing until loadOptions posts; only Content
        // is ever posted here.
        this.mutableState = new MutableLiveData<>();
        this.state = mutableState;
        this.paymentEnabled = paymentFeatureStatusUseCase.isEnabled();
        this.notificationsEnabled = notificationsFeatureStatusUseCase.isEnabled();
    }

    public final LiveData<UiState> getState() {
        return state;
    }

    /**
     * Returns null when the session is signed out or when the user or its details are missing.
     */
    public final String getFirstName() {
        String firstName = null;
        if (msalUserSession.isSignedIn()) {
            MSALUser user = msalUserSession.getUser();
            if (user != null) {
                UserDetails userDetails = user.getUserDetails();
                if (userDetails != null) {
                    firstName = userDetails.getFirstName();
                }
            }
        }
        return firstName;
    }

    /**
     * Payment off gives no profile row, and signedIn is set to false whatever the session says.
     * Payment on and signed out puts a signed-out profile or promotion row first. Signed in puts a
     * profile row first, but only if the initials and first name are non-empty. All three then end
     * with notifications (only if enabled), settings and about.
     */
    public final void loadOptions() {
        UiState uiState;
        String initials;
        String firstName;
        boolean signedIn = msalUserSession.isSignedIn();
        if (!paymentEnabled) {
            // listOfNotNull drops the null notifications slot. With notifications off the list is
            // [Settings Top, About Bottom]; with it on it is [Notifications Top, Settings Middle,
            // About Bottom], so exactly one row sits at each end.
            uiState = new UiState.Content(CollectionsKt.listOfNotNull(
                    notificationsEnabled ?
                            new UserOption.Other(OptionOnClickListener.NOTIFICATIONS, OptionPosition.Top, Icons.NOTIFICATIONS, Strings.NOTIFICATIONS) :
                            null,
                    new UserOption.Other(OptionOnClickListener.SETTINGS, notificationsEnabled ? OptionPosition.Middle : OptionPosition.Top, Icons.SETTINGS, Strings.SETTINGS),
                    new UserOption.Other(OptionOnClickListener.ABOUT, OptionPosition.Bottom, Icons.ABOUT, Strings.ABOUT)
            ), false);
        } else if (!signedIn) {
            // isSignedOutProfile chooses between the signed-out profile row and a promotion row
            // carrying msalUserSession.getPromotion(); either way that row comes first, and
            // signedIn is false here.
            uiState = new UiState.Content(CollectionsKt.listOfNotNull(
                    msalUserSession.isSignedOutProfile() ?
                            new UserOption.SignedOutProfile(OptionOnClickListener.SIGNED_OUT, Strings.SIGNED_OUT_TITLE, Strings.SIGNED_OUT_DESCRIPTION) :
                            new UserOption.Promotion(OptionOnClickListener.PROMOTION, Strings.PROMOTION_TITLE, Strings.PROMOTION_DESCRIPTION, msalUserSession.getPromotion()),
                    notificationsEnabled ?
                            new UserOption.Other(OptionOnClickListener.NOTIFICATIONS, OptionPosition.Top, Icons.NOTIFICATIONS, Strings.NOTIFICATIONS) :
                            null,
                    new UserOption.Other(OptionOnClickListener.SETTINGS, notificationsEnabled ? OptionPosition.Middle : OptionPosition.Top, Icons.SETTINGS, Strings.SETTINGS),
                    new UserOption.Other(OptionOnClickListener.ABOUT, OptionPosition.Bottom, Icons.ABOUT, Strings.ABOUT)
            ), signedIn);
        } else {
            initials = getInitials();
            firstName = getFirstName();
            // The profile row is dropped when either value is null or empty. For example, first
            // name "Ada" and last name "Lovelace" give initials "AL" and row text "Ada", while a
            // null first name drops the row.
            uiState = new UiState.Content(
                    CollectionsKt.listOfNotNull(
                            (initials == null || initials.length() == 0) || (firstName == null || firstName.length() == 0) ?
                                    null :
                                    new UserOption.SignedInProfile(OptionOnClickListener.SIGNED_IN, initials, firstName, Strings.SIGNED_IN),
                            notificationsEnabled ?
                                    new UserOption.Other(OptionOnClickListener.NOTIFICATIONS, OptionPosition.Top, Icons.NOTIFICATIONS, Strings.NOTIFICATIONS) :
                                    null,
                            new UserOption.Other(OptionOnClickListener.SETTINGS, notificationsEnabled ? OptionPosition.Middle : OptionPosition.Top, Icons.SETTINGS, Strings.SETTINGS),
                            new UserOption.Other(OptionOnClickListener.ABOUT, OptionPosition.Bottom, Icons.ABOUT, Strings.ABOUT)
                    ),
                    signedIn
            );
        }
        // postValue hands the state to the main thread, so this may be called from any thread; if
        // it is called twice before delivery, observers see only the last state.
        mutableState.postValue(uiState);
    }

    // First letter of the first name followed by the first letter of the last name.
    private final String getInitials() {
        // Returns null when signed out. Each letter comes from StringsKt.take(name, 1), so an
        // empty name adds nothing, and "Ada" with a null last name gives "A".
        String lastInitial = "";
        if (msalUserSession.isSignedIn()) {
            MSALUser user = msalUserSession.getUser();
            String firstInitial;
            if (user != null) {
                UserDetails userDetails = user.getUserDetails();
                if (userDetails != null) {
                    String firstName = userDetails.getFirstName();
                    if (firstName != null) {
                        firstInitial = StringsKt.take(firstName, 1);
                        MSALUser user1 = msalUserSession.getUser();
                        if (user1 != null) {
                            UserDetails userDetails1 = user1.getUserDetails();
                            if (userDetails1 != null) {
                                String lastName = userDetails1.getLastName();
                                if (lastName != null) {
                                    lastInitial = StringsKt.take(lastName, 1);
                                }
                            }
                        }
                        return firstInitial + lastInitial;
                    }
                }
            }
            firstInitial = null;
            MSALUser user1 = msalUserSession.getUser();
            if (user1 != null) {
                UserDetails userDetails1 = user1.getUserDetails();
                if (userDetails1 != null) {
                    String lastName = userDetails1.getLastName();
                    if (lastName != null) {
                        lastInitial = StringsKt.take(lastName, 1);
                    }
                }
            }
            return firstInitial + lastInitial;
        }
        return null;
    }

    /**
     * Loading and Error are stateless singletons compared by identity; only Content carries data.
     */
    public abstract static class UiState {

        private UiState() {}

        /**
         * Nested subclasses call this with null; the marker only selects this constructor and is
         * otherwise ignored.
         */
        public UiState(DefaultConstructorMarker marker) {
            this();
        }

        public static final class Loading extends UiState {

            public static final UiState.Loading INSTANCE = new UiState.Loading();

            private Loading() {
                super(null);
            }
        }

        public static final class Error extends UiState {

            public static final UiState.Error INSTANCE = new UiState.Error();

            private Error() {
                super(null);
            }
        }

        public static final class Content extends UiState {

            private final List<UserOption> content;
            private final boolean signedIn;

            public Content(
                final List<? extends UserOption> content,
                final boolean signedIn
            ) {
                super(null);

                Intrinsics.checkNotNullParameter(content, "content");

                // The cast only narrows the wildcard type; the list passed in is stored as is, so
                // later changes to it show through getContent.
                this.content = (List<UserOption>) content;
                this.signedIn = signedIn;
            }

            public final List<UserOption> getContent() {
                return content;
            }

            public final boolean isSignedIn() {
                return signedIn;
            }

            @Override
            public boolean equals(final Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof UiState.Content)) {
                    return false;
                } else {
                    final UiState.Content otherContent = (UiState.Content) other;
                    // Two Content states are equal when their lists are equal element by element
                    // and their signedIn flags match.
                    return !Intrinsics.areEqual(content, otherContent.content) ? false : signedIn == otherContent.signedIn;
                }
            }

            @Override
            public int hashCode() {
                final int contentHash = content.hashCode();
                final int signedInHash = signedIn ? 1 : 0;
                // Combines the same two fields that equals compares: for a list with hash h,
                // signed in gives h*31+1 and signed out gives h*31.
                return contentHash * 31 + signedInHash;
            }

            @Override
            public String toString() {
                final List<UserOption> content = this.content;
                final boolean signedIn = this.signedIn;
                return "Content(content=" + content + ", signedIn=" + signedIn + ")";
            }
        }
    }
}
