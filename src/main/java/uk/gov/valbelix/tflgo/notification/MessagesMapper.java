/*
 * Contract for turning a raw messages response into the app's Message entities.
 */
package uk.gov.valbelix.tflgo.notification;

import java.util.List;

import uk.gov.valbelix.tflgo.entities.Message;

public interface MessagesMapper {
    List<Message> mapMessageResponse(RawMessageResponse rawMessageResponse);
}
