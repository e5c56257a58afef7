package uk.gov.valbelix.tflgo.view.ui.onboarding

import app.ui.BaseActivity

/**
 * Base of the onboarding screen: it records the consent choice through BaseActivity's analytics,
 * the same AnalyticsUtil every screen is given.
 */
abstract class OnboardingBaseActivity : BaseActivity()
