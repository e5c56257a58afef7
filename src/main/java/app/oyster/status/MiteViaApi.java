package app.oyster.status;

import java.util.Date;

import kotlin.coroutines.Continuation;

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia;

/**
 * Suspending Oyster card calls; the trailing {@link Continuation} receives the result.
 */
public interface MiteViaApi {
    /**
     * The result comes back through the Continuation; the Object return follows Kotlin's suspend
     * convention of either a value or the suspension marker.
     */
    Object fetchCards(Continuation continuation);

    Object fetchJourneys(String miteviaId, Date fromDate, Date toDate, Continuation continuation);

    Object updateCardNickname(MiteVia miteVia, String newNickname, Continuation continuation);
}
