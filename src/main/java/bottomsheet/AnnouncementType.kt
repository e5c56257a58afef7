package bottomsheet

/**
 * The announcements an [AnnouncementBottomSheetFragment] can show; the fragment tag names one.
 */
enum class AnnouncementType {
    SUPERLOOP_ANNOUNCEMENT,
    PAY_AND_ID_ANNOUNCEMENT,
    STEP_FREE_ANNOUNCEMENT,
    LINE_NOTIFICATIONS_ANNOUNCEMENT,
    GLOBAL_NOTIFICATIONS_ANNOUNCEMENT
}
