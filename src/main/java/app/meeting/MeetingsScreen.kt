package app.meeting

// The meetings screens' view model owner, under the name the recurrence dialog uses.

typealias MeetingsScreenViewModelStoreOwner = app.meeting2.MeetingViewModelOwner
