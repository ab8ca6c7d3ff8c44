/*
 * Replaces the view model's logFiles state with each emitted list, unchanged.
 */
package app.devoptions

import app.diagnostics.LogFileInfo
import kotlinx.coroutines.flow.FlowCollector

class LogFilesCollector(private val viewModel: DevOptionsViewModel) : FlowCollector<List<LogFileInfo>> {

    override suspend fun emit(value: List<LogFileInfo>) {
        viewModel.logFiles = value
    }
}
