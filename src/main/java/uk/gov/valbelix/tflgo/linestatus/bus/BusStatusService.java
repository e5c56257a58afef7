package uk.gov.valbelix.tflgo.linestatus.bus;

import g.b.n_2;
import g.b.v.e_2;

import i.r.h_2;
import i.w.d.k_2;

import java.util.ArrayList;
import java.util.List;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;
import uk.gov.valbelix.tflgo.entities.Line;

/**
 * Fetches bus line statuses with the configured subscription key and maps each item to a Line.
 */
public final class BusStatusService {

    private final BusStatusApi busStatusApi;
    private final BusStatusMapper busStatusMapper;
    private final ApiConfigProvider apiConfigProvider;

    public BusStatusService(BusStatusApi busStatusApi,
                            BusStatusMapper busStatusMapper,
                            ApiConfigProvider apiConfigProvider) {
        k_2.e(busStatusApi, "busStatusApi");
        k_2.e(busStatusMapper, "busStatusMapper");
        k_2.e(apiConfigProvider, "apiConfigProvider");
        this.busStatusApi = busStatusApi;
        this.busStatusMapper = busStatusMapper;
        this.apiConfigProvider = apiConfigProvider;
    }

    /**
     * The subscription key is read when this method is called, not at construction. A later key
     * change needs a new call.
     */
    public final n_2<List<Line>> getBusStatus() {
        n_2 busStatusLines = busStatusApi.busStatus(apiConfigProvider.getSubscriptionKey())
                .k(new e_2<List<RawBusLineResponseItem>, List<Line>>() {
                    @Override
                    public final List<Line> apply(List<RawBusLineResponseItem> busLinesStatus) {
                        k_2.d(busLinesStatus, "busLinesStatus");
                        // Output keeps the response order, one Line per item. An empty response
                        // gives an empty list.
                        List<Line> lines = new ArrayList<>(h_2.l(busLinesStatus, 10));
                        for (RawBusLineResponseItem item : busLinesStatus) {
                            lines.add(BusStatusService.this.busStatusMapper.mapToLine(item));
                        }
                        return lines;
                    }
                });
        k_2.d(busStatusLines, "busStatusApi.busStatus(a…e(it) }\n                }");
        return busStatusLines;
    }
}
