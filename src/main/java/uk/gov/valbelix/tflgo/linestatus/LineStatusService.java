/*
 * Exposes line status as a Single that calls the API and converts the raw response through the
 * injected LineStatusDataMapper. Nothing is requested until that Single is subscribed.
 */
package uk.gov.valbelix.tflgo.linestatus;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus;

public final class LineStatusService {

    private final LineStatusApi api;
    private final LineStatusDataMapper mapper;

    public LineStatusService(LineStatusApi api, LineStatusDataMapper mapper) {
        // Rejects a null API or mapper at construction, so getLineStatus can dereference both.
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(mapper, "mapper");
        this.api = api;
        this.mapper = mapper;
    }

    /**
     * Each response delivered through the Function callback is converted by the injected mapper. A
     * response whose mapping throws does not become a GlobalLinesStatus.
     */
    public final Single<GlobalLinesStatus> getLineStatus() {
        // Each call returns a new Single. Network failures and mapping exceptions both reach the
        // subscriber as onError.
        Single lineStatusObservable = api.lineStatus()
                .map(new Function<RawLineStatusResponse, GlobalLinesStatus>() {
                    @Override
                    public final GlobalLinesStatus apply(RawLineStatusResponse it) {
                        return LineStatusService.this.mapper.map(it);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(lineStatusObservable, "api.lineStatus()\n       …  .map { mapper.map(it) }");
        return lineStatusObservable;
    }
}
