/*
 * Builds the reply row shown under a story. The row holds a multi-line text field, or an empty
 * space when input is off, and a trailing slot whose content depends on the reply type. For insta
 * and hily, the slot cross-fades between a like control and a send button as the typed text turns
 * non-blank; for hinge it always shows the like button. The typed text lives in one state,
 * remembered per story key and shared by the field and the send logic. While focused, the field
 * also reports its window position through onPlace.
 */
package unnamed

import androidx.compose.TextField2
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pdb.app.base.R

/**
 * A 36 dp round like button. Its icon is the state's icon or the default like drawable, tinted in
 * the state's background colour. The ripple uses that same colour at full alpha, and isActive is
 * exposed as the selected state.
 */
@Composable
fun LikeButton(state: StoryReplyState, onLikeClick: () -> Unit) {
    ActionButton(
        modifier = Modifier,
        rippleColor = state.backgroundColor(),
        rippleAlpha = 1.0f,
        lottie = state.iconRes() ?: R.drawable.ic_story_like,
        height = 36.dp,
        width = 36.dp,
        onClick = onLikeClick,
        showGradient = false,
        isLiked = state.isActive(),
    ) {
        // The image's own align overrides the box's top-start alignment, so the 20 dp icon sits
        // centred in the 36 dp button.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(id = state.iconRes() ?: R.drawable.ic_story_like),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(state.backgroundColor()),
            )
        }
    }
}

/**
 * Crossfade keys on canSend, so each flip fades between the send button and the like content
 * instead of swapping at once.
 */
@Composable
private fun LikeOrReply(
    canSend: Boolean,
    onSendClick: () -> Unit,
    likeContent: @Composable () -> Unit,
) {
    // When active is true, the send icon shows and its tap goes to onSendClick. When active is
    // false, the caller's like content is shown instead.
    Crossfade(targetState = canSend, label = "like-reply") { active ->
        if (active) {
            // clickAction comes before the 8 dp padding, so the full 36 dp circle takes taps while
            // the drawn icon shrinks to 36 - 16 = 20 dp. The circle's colour is the accent of
            // whichever AppColors LocalAppColors provides, or of the default set when none is
            // provided.
            Image(
                painter = painterResource(id = R.drawable.ic_send_border),
                contentDescription = "",
                modifier = Modifier
                    .size(size = 36.dp)
                    .background(
                        color = ThemeColors.localColorScheme().current.accent(),
                        shape = CircleShape,
                    )
                    .clickAction { onSendClick() }
                    .padding(8.dp),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            likeContent()
        }
    }
}

/**
 * Whitespace-only input counts as blank, so typing only spaces keeps the reply slot showing and
 * never shows the send button.
 */
private fun isInstaTextNotBlank(state: MutableState<TextFieldValue>): Boolean =
    state.value.text.trim().isNotEmpty()

private fun sendInstaText(onSendClick: (String) -> Unit, state: MutableState<TextFieldValue>) {
    // The text is sent as typed, untrimmed. The field is not cleared here, and it resets only when
    // the story key changes.
    onSendClick(state.value.text)
}

/**
 * Same rule as the insta check: three spaces give false, and a space followed by hi gives true.
 */
private fun isHilyTextNotBlank(state: MutableState<TextFieldValue>): Boolean =
    state.value.text.trim().isNotEmpty()

/**
 * Sends the text untrimmed and leaves the field as it is, like the insta path.
 */
private fun sendHilyText(onSendClick: (String) -> Unit, state: MutableState<TextFieldValue>) {
    onSendClick(state.value.text)
}

private fun reportFocusedOffset(
    isFocused: Boolean,
    onPlace: (Offset) -> Unit,
    coordinates: LayoutCoordinates,
) {
    // Only a focused field reports its position, so onPlace fires on layout passes while typing.
    // The reported x is replaced by the field's height in pixels, and only y keeps the window
    // position. For example, a field placed at window (40, 900) with a height of 120 px reports
    // Offset(120, 900).
    if (isFocused) {
        // localToWindow of the zero offset is the field's top-left corner in the window.
        onPlace(
            coordinates.localToWindow(Offset.Zero).copy(
                x = coordinates.size.height.toFloat(),
            ),
        )
    }
}

// Input longer than 250 characters is ignored.
private fun onTextChanged(state: MutableState<TextFieldValue>, value: TextFieldValue) {
    // An edit that would go past 250 characters is dropped whole, so the previous value stays. A
    // paste that would overflow leaves the text unchanged rather than truncating it, and exactly
    // 250 characters is still accepted.
    if (value.text.length <= 250) state.value = value
}

/**
 * Takes the row's state and three callbacks: onLikeClick for like taps, onSendClick with the typed
 * text, and onPlace with the focused field's reported offset. The only state it keeps is the text
 * and the field's interaction source.
 */
@Composable
fun StoryReply(
    modifier: Modifier,
    state: StoryReplyState,
    onLikeClick: () -> Unit,
    onSendClick: (String) -> Unit,
    onPlace: (Offset) -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Items are 10 dp apart and top-aligned, except the trailing slot, which aligns itself to
        // the bottom.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The typed text is cleared whenever the story key changes.
            val textState = remember(state.key()) { mutableStateOf(value = TextFieldValue()) }
            // When input is off, the text state is still remembered but never edited. It stays
            // empty, so the insta and hily slots always show their like content.
            if (state.hasInput()) {
                // Remembered so that focus tracking survives recomposition; the same source goes
                // to the field, so it reports that field's focus.
                val interactionSource = remember { MutableInteractionSource() }
                // The focus value is read at composition time. The onPlaced lambda and the border
                // colour use the value from the latest recomposition.
                val isFocused = interactionSource.collectIsFocusedAsState().value
                // The outer modifier takes the row's leftover width and keeps a minimum height of
                // 36 dp, the height of the trailing buttons. It draws the border before the 16 dp
                // horizontal padding, so the text sits 16 dp inside the border. The inner modifier
                // adds 8 dp above and below and centres short text. The decoration box has no
                // padding of its own, so these are the only insets. The field grows to five lines
                // and then scrolls.
                TextField2(
                    value = textState.value,
                    onValueChange = { value ->
                        onTextChanged(textState, value)
                    },
                    modifier = Modifier
                        .weight(weight = 1f)
                        .consumeWindowInsets(insets = WindowInsets(0, 0, 0, 0))
                        .onPlaced {
                            reportFocusedOffset(
                                isFocused,
                                onPlace,
                                it,
                            )
                        }
                        .heightIn(min = 36.dp)
                        .border(
                            width = 1.dp,
                            color = if (isFocused) Color.White else Color(0x4DFFFFFF),
                            shape = RoundedCornerShape(18.dp),
                        )
                        .padding(horizontal = 16.dp),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.42.sp,
                        lineHeight = 19.6.sp,
                    ),
                    placeholder = { Text(text = "Reply") },
                    maxLines = 5,
                    interactionSource = interactionSource,
                    shape = RoundedCornerShape(18.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                        cursorColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    ),
                    innerTextFieldModifier = Modifier
                        .heightIn(min = 36.dp)
                        .padding(vertical = 8.dp)
                        .consumeWindowInsets(insets = WindowInsets(0, 0, 0, 0))
                        .wrapContentHeight(align = Alignment.CenterVertically),
                )
            } else {
                // Takes the field's weighted space so the button stays at the row's end when there
                // is no input.
                Spacer(modifier = Modifier.weight(weight = 1f))
            }
            // Pinned to the bottom so the button stays level with the last line as the field grows
            // to its five-line limit.
            Box(modifier = Modifier.align(alignment = Alignment.Bottom), contentAlignment = Alignment.TopStart) {
                // Any type other than these three leaves this slot empty. For "hinge" the send
                // button never appears, so typed text cannot be sent from this row.
                when (state.type()) {
                    "insta" -> {
                        // derivedStateOf makes the slot recompose only when blankness flips, not
                        // on every keystroke. Keying remember on textState builds a fresh derived
                        // state when a new story key brings a new text state.
                        val isTextNotBlank = remember(textState) { derivedStateOf { isInstaTextNotBlank(textState) } }
                        // Typing hi swaps the heart for the send button, and deleting back to
                        // blank swaps it back.
                        LikeOrReply(
                            canSend = isTextNotBlank.value,
                            onSendClick = { sendInstaText(onSendClick, textState) },
                        ) {
                            // A 36 dp stroked heart whose tap goes straight to onLikeClick.
                            Image(
                                painter = painterResource(id = R.drawable.ic_heart_stroke),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(36.dp)
                                    .clickAction(onLikeClick),
                                contentScale = ContentScale.FillBounds,
                                colorFilter = ColorFilter.tint(Color(0xD9FFFFFF)),
                            )
                        }
                    }
                    "hily" -> {
                        // Built like the insta check, but over the hily blank test.
                        val isTextNotBlank = remember(textState) { derivedStateOf { isHilyTextNotBlank(textState) } }
                        // Unlike insta, the like content here is the full LikeButton, with the
                        // state's icon, colour and selected state.
                        LikeOrReply(
                            canSend = isTextNotBlank.value,
                            onSendClick = { sendHilyText(onSendClick, textState) },
                        ) {
                            // When the text is blank, this type shows the regular like button,
                            // which still calls onLikeClick directly.
                            LikeButton(state, onLikeClick)
                        }
                    }
                    "hinge" -> LikeButton(
                        state = state,
                        onLikeClick = onLikeClick,
                    )
                }
            }
        }
    }
}
