/*
 * Top-level body of the messages response, holding the list that MessagesMapperImpl iterates. The
 * constructor rejects a null list but keeps the reference exactly as given.
 */
package uk.gov.valbelix.tflgo.notification;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RawMessageResponse {
    private final List<RawMessage> messages;

    public RawMessageResponse(List<RawMessage> messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        this.messages = messages;
    }

    public final List<RawMessage> getMessages() {
        return this.messages;
    }
}
