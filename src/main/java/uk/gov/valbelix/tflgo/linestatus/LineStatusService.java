package uk.gov.valbelix.tflgo.linestatus;

import g.b.n_2;
import g.b.v.e_2;

import i.w.d.k_2;

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus;

/**
 * Pairs the HTTP API with the mapper so callers receive mapped GlobalLinesStatus values.
 */
public final class LineStatusService {

    private final LineStatusApi api;
    private final LineStatusDataMapper mapper;

    public LineStatusService(LineStatusApi api, LineStatusDataMapper mapper) {
        k_2.e(api, "api");
        k_2.e(mapper, "mapper");
        this.api = api;
        this.mapper = mapper;
    }

    /**
     * Each response delivered through the e_2 callback is converted by the injected mapper. A
     * response whose mapping throws does not become a GlobalLinesStatus.
     */
    public final n_2<GlobalLinesStatus> getLineStatus() {
        n_2 lineStatusObservable = api.lineStatus()
                .k(new e_2<RawLineStatusResponse, GlobalLinesStatus>() {
                    @Override
                    public final GlobalLinesStatus apply(RawLineStatusResponse it) {
                        return LineStatusService.this.mapper.map(it);
                    }
                });
        k_2.d(lineStatusObservable, "api.lineStatus()\n       …  .map { mapper.map(it) }");
        return lineStatusObservable;
    }
}
