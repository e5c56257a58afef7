package journeycomponent

import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerOptionsFragment

/**
 * The graph's side for the journey options sheet; InjectableBottomSheetFragment casts the
 * fragment's component to it.
 */
interface JourneyPlannerOptionsComponent {
    fun inject(fragment: JourneyPlannerOptionsFragment)
}
