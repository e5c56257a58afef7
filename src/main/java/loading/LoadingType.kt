package loading

/**
 * What a screen is loading, so it can pick the matching loading view: the time machine shows the
 * summary placeholder while the snapshot list loads and the full-screen spinner while a snapshot's
 * files download.
 */
enum class LoadingType {
    SUMMARY,
    CONTENTS_AND_FILES
}
