package uk.gov.valbelix.tflgo.notification;

import g.b.n_2;
import g.b.v.e_2;

import i.w.d.k_2;

import java.util.List;

import uk.gov.valbelix.tflgo.entities.Message;

public final class MessagesService {
    private final MessagesApi messagesApi;
    private final MessagesMapper messagesMapper;

    public MessagesService(MessagesApi messagesApi, MessagesMapper messagesMapper) {
        k_2.e(messagesApi, "messagesApi");
        k_2.e(messagesMapper, "messagesMapper");
        this.messagesApi = messagesApi;
        this.messagesMapper = messagesMapper;
    }

    public final n_2<List<Message>> getMessages() {
        // The apply function below turns each raw response into a Message list, so callers never
        // see the raw response types.
        n_2 messages = this.messagesApi.requestMessages().k(new e_2<RawMessageResponse, List<? extends Message>>() {
            @Override
            public final List<Message> apply(RawMessageResponse response) {
                // Reached through MessagesService.this because inside the anonymous class, this is
                // the function object.
                MessagesMapper mapper = MessagesService.this.messagesMapper;
                k_2.d(response, "it");
                return mapper.mapMessageResponse(response);
            }
        });
        k_2.d(messages, "messagesApi.requestMessa….mapMessageResponse(it) }");
        return messages;
    }
}
