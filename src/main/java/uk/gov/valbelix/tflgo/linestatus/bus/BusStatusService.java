/*
 * Fetches the status of every bus line and turns the raw list into Line entities. getBusStatus
 * reads the subscription key from the config provider and passes it as a header to the API call.
 * Inside the Single's map step, it runs each returned item through BusStatusMapper. Nothing is
 * requested until the Single is subscribed.
 */
package uk.gov.valbelix.tflgo.linestatus.bus;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import uk.gov.valbelix.tflgo.config.ApiConfigProvider;
import uk.gov.valbelix.tflgo.entities.Line;

public final class BusStatusService {

    private final BusStatusApi busStatusApi;
    private final BusStatusMapper busStatusMapper;
    private final ApiConfigProvider apiConfigProvider;

    public BusStatusService(BusStatusApi busStatusApi,
                            BusStatusMapper busStatusMapper,
                            ApiConfigProvider apiConfigProvider) {
        Intrinsics.checkNotNullParameter(busStatusApi, "busStatusApi");
        Intrinsics.checkNotNullParameter(busStatusMapper, "busStatusMapper");
        Intrinsics.checkNotNullParameter(apiConfigProvider, "apiConfigProvider");
        this.busStatusApi = busStatusApi;
        this.busStatusMapper = busStatusMapper;
        this.apiConfigProvider = apiConfigProvider;
    }

    public final Single<List<Line>> getBusStatus() {
        // The key is read when getBusStatus is called, not when the Single is subscribed, so a
        // later config change only takes effect through a new call.
        Single busStatusLines = busStatusApi.busStatus(apiConfigProvider.getSubscriptionKey())
                .map(new Function<List<RawBusLineResponseItem>, List<Line>>() {
                    @Override
                    public final List<Line> apply(List<RawBusLineResponseItem> busLinesStatus) {
                        // A null list throws here inside map, so the subscriber receives it as
                        // onError.
                        Intrinsics.checkNotNullExpressionValue(busLinesStatus, "busLinesStatus");
                        // The output keeps the response order with one Line per item, and an empty
                        // response gives an empty list.
                        List<Line> lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(busLinesStatus, 10));
                        for (RawBusLineResponseItem item : busLinesStatus) {
                            lines.add(BusStatusService.this.busStatusMapper.mapToLine(item));
                        }
                        return lines;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(busStatusLines, "busStatusApi.busStatus(a…e(it) }\n                }");
        return busStatusLines;
    }
}
