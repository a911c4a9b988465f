/*
 * Defines dark and light Material 3 color schemes and a theme composable that wraps content in
 * MaterialTheme with one of them. Both schemes share the SkyBlue primary, secondary, container and
 * outline colors. The dark scheme sets background, surface and their on-colors from fixed values,
 * while the light scheme takes them from named SkyBlue colors.
 */
package DranoBex.pewang.company.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Surface-family roles use literal ARGB values here, while the accent roles reuse the same
 * constants as the light scheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = SkyBluePrimary,
    onPrimary = SkyBlueOnPrimary,
    primaryContainer = SkyBluePrimaryContainer,
    onPrimaryContainer = SkyBlueOnPrimaryContainer,
    secondary = SkyBlueSecondary,
    onSecondary = SkyBlueOnSecondary,
    secondaryContainer = SkyBlueSecondaryContainer,
    onSecondaryContainer = SkyBlueOnSecondaryContainer,
    background = Color(0xFF06121D),
    onBackground = Color(0xFFD8EBFF),
    surface = Color(0xFF0B1928),
    onSurface = Color(0xFFD8EBFF),
    surfaceVariant = Color(0xFF1A2C40),
    onSurfaceVariant = Color(0xFFAEC9E0),
    outline = SkyBlueOutline
)

private val LightColorScheme = lightColorScheme(
    primary = SkyBluePrimary,
    onPrimary = SkyBlueOnPrimary,
    primaryContainer = SkyBluePrimaryContainer,
    onPrimaryContainer = SkyBlueOnPrimaryContainer,
    secondary = SkyBlueSecondary,
    onSecondary = SkyBlueOnSecondary,
    secondaryContainer = SkyBlueSecondaryContainer,
    onSecondaryContainer = SkyBlueOnSecondaryContainer,
    background = SkyBlueBackground,
    onBackground = SkyBlueOnBackground,
    surface = SkyBlueSurface,
    onSurface = SkyBlueOnSurface,
    surfaceVariant = SkyBlueSurfaceVariant,
    onSurfaceVariant = SkyBlueOnSurfaceVariant,
    outline = SkyBlueOutline
)

@Composable
fun DranoBexTheme(
    darkTheme: Boolean = false, dynamicColor: Boolean = false, content: @Composable () -> Unit
) {
    // darkTheme defaults to false, so callers get the light scheme unless they pass true.
    val colorScheme = if (darkTheme) {
        DarkColorScheme
    } else {
        LightColorScheme
    }
    MaterialTheme(
        colorScheme = colorScheme, typography = typography, content = content
    )
}
