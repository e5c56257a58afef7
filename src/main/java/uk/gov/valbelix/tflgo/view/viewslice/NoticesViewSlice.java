/*
 * Shows a notice, such as terms and conditions, inside a fragment container through the
 * NoticesUtil given to the constructor. A static helper applies the default container id when none
 * is given.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import app.mobile.core.shared.presentation.notices.NoticesUtil;

import uk.gov.valbelix.gotfl.R;
import uk.gov.valbelix.tflgo.view.BaseViewSlice;

public final class NoticesViewSlice extends BaseViewSlice {
    /**
     * Supplied once by the constructor, and used by every showTermsConditions call.
     */
    private NoticesUtil noticesUtil;

    public NoticesViewSlice(NoticesUtil noticesUtil) {
        Intrinsics.checkNotNullParameter(noticesUtil, "noticesUtil");

        this.noticesUtil = noticesUtil;
    }

    /**
     * Hands the content, the fragment manager and the target container straight to
     * NoticesUtil.showNotice. Content and manager must not be null.
     */
    public final void showTermsConditions(String termsConditionsContent, FragmentManager supportFragmentManager, int containerId) {
        Intrinsics.checkNotNullParameter(termsConditionsContent, "termsConditionsContent");
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");

        this.noticesUtil.showNotice(termsConditionsContent, supportFragmentManager, containerId);
    }

    /**
     * When bit 4 of the mask i3 is set, the container id falls back to notices_fragment_container;
     * for example, mask 4 ignores the given i2, and mask 0 keeps it.
     */
    public static void showTermsConditions$default(NoticesViewSlice noticesViewSlice, String str, FragmentManager fragmentManager, int i2, int i3, Object obj) {
        if ((i3 & 4) != 0) {
            i2 = R.id.notices_fragment_container;
        }
        noticesViewSlice.showTermsConditions(str, fragmentManager, i2);
    }
}
