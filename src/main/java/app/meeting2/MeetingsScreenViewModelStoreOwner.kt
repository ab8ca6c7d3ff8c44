package app.meeting2

/** The activity that holds the meetings screens' shared view model (MainActivity). */
typealias MeetingsScreenViewModelStoreOwner = MeetingViewModelOwner

/** The activity's navigation between the meetings screens (MainActivity). */
typealias MeetingsScreenNavigation = MeetingJoinView
