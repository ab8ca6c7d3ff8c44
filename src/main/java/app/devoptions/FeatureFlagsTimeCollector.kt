/*
 * Rebuilds the feature-flag list whenever the observed Long emits, keeping each flag's id and
 * title.
 */
package app.devoptions

import app.diagnostics.FeatureFlagItem
import app.model.ChatEventTypeKt.isFlagSet
import kotlinx.coroutines.flow.FlowCollector

class FeatureFlagsTimeCollector(private val viewModel: DevOptionsViewModel) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        val newValue = mutableListOf<FeatureFlagItem>()
        // Each flag's state comes from isFlagSet on that value; a null list publishes an empty
        // one.
        viewModel.featureFlags.value?.map {
            FeatureFlagItem(it.featureFlag, it.title, isFlagSet(it.featureFlag, value))
        }?.let {
            newValue.addAll(it)
        }

        viewModel.mutableFeatureFlags.value = newValue
    }
}
