/*
 * Converts a RawMessageResponse into a list of Message entities, one per raw message in the same
 * order, copying the accessibility and display text across.
 */
package uk.gov.valbelix.tflgo.notification;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import uk.gov.valbelix.tflgo.entities.Message;

public final class MessagesMapperImpl implements MessagesMapper {
    /**
     * Argument order matters: accessibility text is passed first and display text second.
     */
    private final Message mapMessage(RawMessage rawMessage) {
        return new Message(rawMessage.getAccessibilityText(), rawMessage.getDisplayText());
    }

    public List<Message> mapMessageResponse(RawMessageResponse rawMessageResponse) {
        Intrinsics.checkNotNullParameter(rawMessageResponse, "rawMessageResponse");
        Iterable<RawMessage> messages = rawMessageResponse.getMessages();
        // Presizes the list to the source's size when it is a Collection, or to 10 otherwise. An
        // empty response gives an empty list.
        ArrayList<Message> mappedMessages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
        for (RawMessage message : messages) {
            mappedMessages.add(mapMessage(message));
        }
        return mappedMessages;
    }
}
