/*
 * Supplies a round, clickable button shell and a plain click modifier. The button sizes itself and
 * clips to a circle. It can paint a vertical gradient from transparent at the top to the ripple
 * colour at the bottom. It exposes the liked flag as selected semantics and takes clicks with a
 * tinted ripple.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

/**
 * A round button showing [content]; a click ripples in [rippleColor] and calls [onClick]. [isLiked]
 * marks it selected. No Lottie player is in this build, so the [lottie] animation is not played.
 */
@Composable
fun ActionButton(
    modifier: Modifier,
    rippleColor: Color,
    rippleAlpha: Float,
    lottie: Int,
    height: Dp,
    width: Dp,
    onClick: () -> Unit,
    showGradient: Boolean,
    isLiked: Boolean,
    content: @Composable () -> Unit,
) {
    // Order matters here. Size comes first, so the circle is clipped at that size, and clip comes
    // before background and clickable, so the gradient and the ripple both stay inside the circle.
    // The interaction source is remembered so it lasts across recompositions.
    Box(
        modifier
            .size(width, height)
            .clip(CircleShape)
            .then(if (showGradient) Modifier.background(Brush.verticalGradient(listOf(Color.Transparent, rippleColor))) else Modifier)
            .semantics { selected = isLiked }
            .clickable(remember { MutableInteractionSource() }, ripple(color = rippleColor.copy(alpha = rippleAlpha)), onClick = onClick),
    ) {
        content()
    }
}

/**
 * Uses the default indication, unlike ActionButton's tinted ripple.
 */
fun Modifier.clickAction(onClick: () -> Unit) = clickable(onClick = onClick)
