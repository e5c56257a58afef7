/*
 * Holds the OnboardingUtil passed in at construction as a view slice and adds no behaviour.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import onboarding.OnboardingUtil;

import uk.gov.valbelix.tflgo.view.BaseViewSlice;

public final class OnboardingViewSlice extends BaseViewSlice {
    private final OnboardingUtil onboardingUtil;

    public OnboardingViewSlice(OnboardingUtil onboardingUtil) {
        this.onboardingUtil = onboardingUtil;
    }
}
