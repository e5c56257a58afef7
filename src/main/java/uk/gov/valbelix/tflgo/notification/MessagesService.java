/*
 * Fetches messages through MessagesApi and maps the raw response into Message entities with
 * MessagesMapper inside the returned Single. No request is made until the Single is subscribed.
 * The mapping then runs on whichever thread delivers the response.
 */
package uk.gov.valbelix.tflgo.notification;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import uk.gov.valbelix.tflgo.entities.Message;

public final class MessagesService {
    private final MessagesApi messagesApi;
    private final MessagesMapper messagesMapper;

    public MessagesService(MessagesApi messagesApi, MessagesMapper messagesMapper) {
        Intrinsics.checkNotNullParameter(messagesApi, "messagesApi");
        Intrinsics.checkNotNullParameter(messagesMapper, "messagesMapper");
        this.messagesApi = messagesApi;
        this.messagesMapper = messagesMapper;
    }

    public final Single<List<Message>> getMessages() {
        // map runs only when the request succeeds. A network or parse error skips the mapper and
        // reaches the subscriber as onError, and so does any exception thrown by the mapper.
        Single messages = this.messagesApi.requestMessages().map(new Function<RawMessageResponse, List<? extends Message>>() {
            @Override
            public final List<Message> apply(RawMessageResponse response) {
                MessagesMapper mapper = MessagesService.this.messagesMapper;
                // RxJava 2 does not deliver null to map, so this check passes for any emitted
                // response.
                Intrinsics.checkNotNullExpressionValue(response, "it");
                return mapper.mapMessageResponse(response);
            }
        });
        Intrinsics.checkNotNullExpressionValue(messages, "messagesApi.requestMessa….mapMessageResponse(it) }");
        return messages;
    }
}
