/*
 * Copies each emitted Boolean into meetingModifyEnabled, which toggleMeetingModifyEnabled inverts.
 */
package app.devoptions

import kotlinx.coroutines.flow.FlowCollector

class MeetingModifyEnabledCollector(private val viewModel: DevOptionsViewModel)  : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel.meetingModifyEnabled = value
    }
}
