package DranoBex.pewang.company.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Sky-blue light scheme. Each "On" colour is dark enough (or white on the strong blues) to stay
 * readable on the colour it pairs with.
 */
val SkyBluePrimary = Color(0xFF0A6FA8)
val SkyBlueOnPrimary = Color(0xFFFFFFFF)
val SkyBluePrimaryContainer = Color(0xFFCDE8FA)
val SkyBlueOnPrimaryContainer = Color(0xFF00324F)
val SkyBlueSecondary = Color(0xFF3F6A85)
val SkyBlueOnSecondary = Color(0xFFFFFFFF)
val SkyBlueSecondaryContainer = Color(0xFFD4E8F5)
val SkyBlueOnSecondaryContainer = Color(0xFF0E2A3C)
val SkyBlueBackground = Color(0xFFF4F9FD)
val SkyBlueOnBackground = Color(0xFF101C26)
val SkyBlueSurface = Color(0xFFF9FCFF)
val SkyBlueOnSurface = Color(0xFF101C26)
val SkyBlueSurfaceVariant = Color(0xFFDDE8F0)
val SkyBlueOnSurfaceVariant = Color(0xFF3F4F5C)
val SkyBlueOutline = Color(0xFF6F808E)

// Agent payments: the M-Pesa red for badges, amounts and status, and a dark red for text on light
// red containers.
val MpesaAgentRed = Color(0xFFC8102E)
val MpesaAgentOnRedContainer = Color(0xFF5C0A12)
