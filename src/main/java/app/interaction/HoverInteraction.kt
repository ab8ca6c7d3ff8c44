/*
 * Turns an InteractionSource's hover events into a Compose State that is true while any Enter has
 * no matching Exit. Tracking each Enter separately means overlapping hovers stay true until every
 * one has exited.
 */
package app.interaction

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsHoveredAsState(): State<Boolean> {
    val isHovered = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        val hoverInteractions = mutableListOf<HoverInteraction.Enter>()
        interactions.collect { interaction ->
            when (interaction) {
                is HoverInteraction.Enter -> hoverInteractions.add(interaction)
                is HoverInteraction.Exit -> hoverInteractions.remove(interaction.enter)
            }
            // Example: Enter e1, Enter e2, Exit(e1) leaves e2 in the list, so the state stays
            // true.
            isHovered.value = hoverInteractions.isNotEmpty()
        }
    }
    return isHovered
}
