/*
 * Draws a centred card over a full-screen background and reports where each action button lands.
 * blurImageModel turns a story page into a URL string. The alert blurs only drawable ids, so such
 * a model gets the flat background colour instead. All colours come from LocalAppColors, so the
 * card and the background follow whichever set is provided.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/** The image model of a story page under the blur alert: its URL (nothing is fetched here). */
fun blurImageModel(media: StoryMedia): Any = media.url

/**
 * An alert over a blurred [background] (a drawable id; any other model shows the colours' background):
 * [title], [subtitle] and a button for each action. Each button's place goes to [onPlaced].
 */
@Composable
fun StoryBlurAlert(
    background: Any,
    title: String,
    subtitle: String,
    actions: List<ActionItem>,
    onAction: (ActionItem) -> Unit,
    onPlaced: (id: String, size: IntSize, offset: Offset) -> Unit,
) {
    val colors = LocalAppColors.current
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (background is Int) {
            // The image is cropped to fill the whole box and then blurred by 16 dp.
            Image(painterResource(background), null, Modifier.matchParentSize().blur(16.dp), contentScale = ContentScale.Crop)
        } else {
            Box(Modifier.matchParentSize().background(colors.background))
        }
        // The card wraps its content, padded 24 dp inside a rounded background, with 12 dp between
        // the title, the subtitle and each button.
        Column(
            Modifier.background(colors.background, RoundedCornerShape(16.dp)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, color = colors.content)
            Text(subtitle, color = colors.content)
            // Buttons stack in list order. onPlaced comes first in the chain, so the size it
            // reports includes the padding, and it fires again on every placement, not just once.
            // clickable comes before padding, so the whole padded pill takes taps.
            actions.forEach { action ->
                Text(
                    action.text,
                    color = action.textColor,
                    modifier = Modifier
                        .onPlaced { onPlaced(action.id, it.size, it.positionInWindow()) }
                        .background(action.background, RoundedCornerShape(20.dp))
                        .clickable { onAction(action) }
                        .padding(horizontal = 24.dp, vertical = 10.dp),
                )
            }
        }
    }
}
