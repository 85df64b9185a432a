/*
 * Defines the app's colour set, its dark and blurred-dark variants, a composition local that
 * defaults to the light set, and a one-colour primary palette.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class AppColors(
    private val accent: Color = Color(0xFFFF4F6D),
    val background: Color = Color.White,
    val content: Color = Color(0xFF1A1A1A),
) {
    fun accent() = accent
}

val DarkAppColors = AppColors(Color(0xFFFF6F88), Color(0xFF161616), Color.White)

val BlurDarkAppColors = AppColors(Color(0xFFFF6F88), Color(0xB3000000), Color.White)

/**
 * Being static, a change to the provided value recomposes everything below it, not only the
 * readers.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors() }

object ThemeColors {
    fun localColorScheme() = LocalAppColors
}

data class PrimaryColors(val primary: Color) {
    companion object {
        fun default() = PrimaryColors(Color(0xFFFF4F6D))
    }
}
