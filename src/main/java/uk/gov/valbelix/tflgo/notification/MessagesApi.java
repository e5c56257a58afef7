package uk.gov.valbelix.tflgo.notification;

import g.b.n_2;

import m.z.f_2;

public interface MessagesApi {
    /**
     * The path is relative to the base URL that MessagesApiFactory reads from ApiConfigProvider.
     */
    @f_2("resources/restart/messages")
    n_2<RawMessageResponse> requestMessages();
}
