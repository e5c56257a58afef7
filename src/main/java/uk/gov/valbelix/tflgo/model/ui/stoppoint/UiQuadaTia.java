package uk.gov.valbelix.tflgo.model.ui.stoppoint;

import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.tflgo.entities.QuadaTia;

public final class UiQuadaTia {
    private final QuadaTia quadaTia;
    private final String messageText;
    private final String messageTitle;
    private final String naptanCode;

    public final String getMessageText() {
        return this.messageText;
    }

    public final String getMessageTitle() {
        return this.messageTitle;
    }

    public final String getNaptanCode() {
        return this.naptanCode;
    }

    /**
     * Captures naptanCode, title and text once here; the getters return these copies, and the
     * stored quadaTia is not read again in this class.
     */
    public UiQuadaTia(QuadaTia quadaTia) {
        Intrinsics.checkNotNullParameter(quadaTia, "quadaTia");
        this.quadaTia = quadaTia;
        this.naptanCode = quadaTia.getNaptanCode();
        this.messageTitle = quadaTia.getMessageTitle();
        this.messageText = quadaTia.getMessageText();
    }
}
