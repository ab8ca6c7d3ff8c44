/*
 * Turns an InteractionSource's focus events into a Compose State that is true while any Focus has
 * no matching Unfocus. The list lives inside LaunchedEffect, so it starts empty again when the
 * receiver changes, while the remembered state keeps its last value until the next event.
 */
package app.interaction

import androidx.compose.foundation.interaction.FocusInteraction.Focus
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        val focusInteractions = mutableListOf<Focus>()
        interactions.collect { interaction ->
            when (interaction) {
                is Focus -> focusInteractions.add(interaction)
                is Unfocus -> focusInteractions.remove(interaction.focus)
            }
            // Recomputed after every interaction; kinds other than focus leave the list and the
            // result unchanged.
            isFocused.value = focusInteractions.isNotEmpty()
        }
    }
    return isFocused
}
