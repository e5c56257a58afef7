/*
 * One-method interface that receives an UpdateCardNameActivity for injection.
 */
package belvatra;

import uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui.UpdateCardNameActivity;

public interface CardNameInjector {

    void injectUpdateCardNameActivity(UpdateCardNameActivity activity);
}
