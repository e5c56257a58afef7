package uk.gov.valbelix.tflgo.linestatus;

import g.b.n_2;

import m.z.f_2;

/**
 * Takes no parameters, so every call requests the same "LineStatus" resource.
 */
public interface LineStatusApi {
    @f_2("LineStatus")
    n_2<RawLineStatusResponse> lineStatus();
}
