/*
 * Turns an InteractionSource's press events into a Compose State that is true while any Press has
 * not yet been released or cancelled. The list resets whenever LaunchedEffect restarts for a new
 * receiver.
 */
package app.interaction

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction.Cancel
import androidx.compose.foundation.interaction.PressInteraction.Press
import androidx.compose.foundation.interaction.PressInteraction.Release
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsPressedAsState(): State<Boolean> {
    val isPressed = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // Release and Cancel both carry the Press they end, so either one removes it. Example:
        // Press p1, Press p2, Release(p1) leaves p2, so the state stays true.
        val pressInteractions = mutableListOf<Press>()
        interactions.collect { interaction ->
            when (interaction) {
                is Press -> pressInteractions.add(interaction)
                is Release -> pressInteractions.remove(interaction.press)
                is Cancel -> pressInteractions.remove(interaction.press)
            }
            isPressed.value = pressInteractions.isNotEmpty()
        }
    }
    return isPressed
}
