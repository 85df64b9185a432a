/*
 * Holds the story screen's plain data types. These are the serializable story and reply models
 * passed in intents, layout records for scroll and placement, and display states built from a
 * user.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import pdb.app.repo.irl.IRLTrack
import pdb.app.repo.user.User
import java.io.Serializable

/** One user's stories, with how that user relates to the viewer ("visited", "liked") and the story's track. */
data class StoryItem(
    val id: String,
    val stories: List<StoryMedia>,
    val user: User,
    val relation: String? = null,
    val track: IRLTrack? = null,
) : Serializable

/**
 * One page of a story, known only by its URL.
 */
data class StoryMedia(val url: String) : Serializable

enum class ProfileAction { EDIT_PROFILE }

data class ScrollState(val height: Int, val offset: Offset = Offset.Zero)

data class ItemPosition(val size: IntSize, val offset: Offset)

/** Where the action layout put its buttons, and whether it has been laid out. */
data class ActionLayoutState(
    val likeBounds: Rect? = null,
    val passBounds: Rect? = null,
    val chatBounds: Rect? = null,
    val giftBounds: Rect? = null,
    val moreBounds: Rect? = null,
    val isLaidOut: Boolean = false,
)

data class UserInfoState(
    val user: User,
    val nearbyWording: String?,
    val largeStyle: Boolean,
    val recommendReason: String?,
    val relationText: String?,
)

data class IrlUserInfoState(val user: User, val track: IRLTrack?, val isSelf: Boolean, val viewerMbti: String?)

/**
 * Distances under 1 km read Nearby: 0 gives Nearby, 3 gives 3 km away, and no distance gives null.
 */
fun User.nearbyWording(): String? = distanceKm?.let { if (it < 1) "Nearby" else "$it km away" }

/**
 * An action button of the blur alert: its id comes back through onPlaced, and the whole item
 * through onAction.
 */
data class ActionItem(val id: String, val text: AnnotatedString, val background: Color, val textColor: Color)

/** The reply row of a story: its [type] ("insta", "hily", "hinge"), and the like button's look. */
data class StoryReplyState(
    private val key: String,
    private val type: String,
    private val hasInput: Boolean = true,
    private val isActive: Boolean = false,
    private val iconRes: Int? = null,
    private val backgroundColor: Color = Color.White,
) : Serializable {
    /**
     * The fields are private and read through these accessors.
     */
    fun key() = key

    fun type() = type

    fun hasInput() = hasInput

    fun isActive() = isActive

    fun iconRes() = iconRes

    fun backgroundColor() = backgroundColor
}
