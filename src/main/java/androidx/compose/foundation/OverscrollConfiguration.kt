/*
 * Holds a glow color and draw padding as an immutable value, with equality, hash and string form
 * built from both fields and plain getters to read them back.
 */
package androidx.compose.foundation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color

class OverscrollConfiguration(
    private val glowColor: Color = Color(4284900966L),
    private val drawPadding: PaddingValues = PaddingValues()


) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals an instance of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as OverscrollConfiguration

        if (glowColor != other.glowColor) return false
        if (drawPadding != other.drawPadding) return false

        return true
    }

    override fun hashCode(): Int {
        var result = glowColor.hashCode()
        // Combines the two field hashes with the usual 31 multiplier, so equal configurations hash
        // alike.
        result = 31 * result + drawPadding.hashCode()
        return result
    }

    fun getDrawPadding(): PaddingValues {
        return drawPadding
    }

    fun getGlowColor(): Color {
        return glowColor
    }
    override fun toString(): String {
        return "OverscrollConfiguration(glowColor=${glowColor}, drawPadding=${drawPadding})"
    }
}
