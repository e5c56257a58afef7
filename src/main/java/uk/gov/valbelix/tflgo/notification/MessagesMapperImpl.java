package uk.gov.valbelix.tflgo.notification;

import i.r.h_2;
import i.w.d.k_2;

import java.util.ArrayList;
import java.util.List;

import uk.gov.valbelix.tflgo.entities.Message;

public final class MessagesMapperImpl implements MessagesMapper {
    private final Message mapMessage(RawMessage rawMessage) {
        return new Message(rawMessage.getAccessibilityText(), rawMessage.getDisplayText());
    }

    public List<Message> mapMessageResponse(RawMessageResponse rawMessageResponse) {
        k_2.e(rawMessageResponse, "rawMessageResponse");
        Iterable<RawMessage> messages = rawMessageResponse.getMessages();
        ArrayList<Message> arrayList = new ArrayList<>(h_2.l(messages, 10));
        // One Message per RawMessage, in the same order; an empty message list gives an empty
        // result.
        for (RawMessage message : messages) {
            arrayList.add(mapMessage(message));
        }
        return arrayList;
    }
}
