package cn.melberix.android.kids.lite.enums

/**
 * State of a page's data load, set by the view models (in LiveData or ObservableField) and shown by
 * the base activities and fragments.
 */
enum class LoadState {
    /** Data arrived. */
    SUCCESS,

    /** A request is running. */
    LOADING,

    /** The request failed. */
    ERROR,

    /** The request succeeded with nothing to show. */
    NO_DATA,

    /** There is no network. */
    NO_NETWORK
}
