package app.map.drawing2;

public enum PanelState {
    CLOSED,
    HALO,
    NONE;

    /**
     * Built once from values(), which lists the constants in declaration order.
     */
    private static final S4.a_2 LOOKUP = S4.b_2.a(values());
}
