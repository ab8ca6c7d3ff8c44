package app.meeting

// The meetings screens' shared view model and its owner, under the names the recurrence dialog uses.

typealias MeetingsScreenViewModelStoreOwner = app.meeting2.MeetingViewModelOwner

typealias MeetingViewModel = app.meeting2.MeetingViewModel2

typealias MeetingViewModelFactory = app.meeting2.MeetingViewModelFactory2
