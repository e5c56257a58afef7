package uk.gov.valbelix.tflgo.linestatus.bus;

import g.b.n_2;

import java.util.List;

import m.z.f_2;
import m.z.i_2;

/**
 * Unlike LineStatusApi, the caller supplies the key on every call.
 */
public interface BusStatusApi {

    /**
     * The key is sent under "Ocp-Apim-Subscription-Key" and is not fixed when the API is created.
     */
    @f_2("proxy/line/mode/bus/status")
    n_2<List<RawBusLineResponseItem>> busStatus(
            @i_2("Ocp-Apim-Subscription-Key") String subscriptionKey
    );
}
