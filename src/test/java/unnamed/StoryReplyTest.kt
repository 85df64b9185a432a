/*
 * Renders StoryReply directly in a plain ComponentActivity and checks it through semantics. The
 * checks cover the 250-character limit, whether the button sends or likes depending on reply type
 * and blank text, text clearing when the key changes, and focus reporting. LikeButton colours are
 * checked by sampling drawn pixels, which needs native graphics. state is Compose state, so
 * assigning it recomposes the reply with the new value. key(state.type()) rebuilds the reply,
 * dropping its remembered text, whenever that value changes.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import pdb.app.base.R

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryReplyTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * These record what the like, send and focus callbacks receive.
     */
    private var likes = 0
    private val sent = mutableListOf<String>()
    private val places = mutableListOf<Offset>()
    private var state by mutableStateOf(StoryReplyState("k", "insta"))

    private val field get() = compose.onNode(hasSetTextAction())
    /**
     * The only clickable node that is not the text field, whether it sends or likes.
     */
    private val button get() = compose.onNode(hasClickAction() and !hasSetTextAction())
    /**
     * A like button is recognised by having Selected semantics defined.
     */
    private val likeButton = SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected)

    private fun show(s: StoryReplyState) {
        state = s
        compose.setContent {
            key(state.type()) {
                StoryReply(Modifier.padding(start = 30.dp, top = 50.dp), state, { likes++ }, { sent += it }, { places += it })
            }
        }
    }

    private fun text() = field.fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    @Test
    fun replyFieldKeepsAtMost250Characters() {
        show(StoryReplyState("k", "insta"))
        // An input longer than 250 characters is rejected whole, not truncated; one more character
        // after 250 is rejected too.
        field.performTextInput("a".repeat(251))
        assertEquals("", text())
        field.performTextInput("a".repeat(250))
        assertEquals("a".repeat(250), text())
        field.performTextInput("b")
        assertEquals("a".repeat(250), text())
    }

    @Test
    fun textShowsSendWhichSendsItAsTyped() {
        show(StoryReplyState("k", "insta"))
        for (type in listOf("insta", "hily")) {
            // Reassigning state switches the type without a new setContent; the text is sent as
            // typed, spaces included, and no like button shows while there is text.
            state = StoryReplyState("k", type)
            field.performTextInput(" hi ")
            compose.onAllNodes(likeButton).assertCountEquals(0)
            button.performClick()
        }
        assertEquals(listOf(" hi ", " hi "), sent)
        assertEquals(0, likes)
    }

    @Test
    fun blankTextKeepsHeartOrLikeButtonWhichLikes() {
        show(StoryReplyState("k", "insta"))
        // With blank text "insta" shows no like button and "hily" shows one, yet both clicks count
        // as likes and nothing is sent.
        for ((type, isLikeButton) in listOf("insta" to false, "hily" to true)) {
            state = StoryReplyState("k", type)
            field.performTextInput("   ")
            compose.onAllNodes(likeButton).assertCountEquals(if (isLikeButton) 1 else 0)
            button.performClick()
        }
        assertEquals(2, likes)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun hingeShowsOnlyLikeButton() {
        show(StoryReplyState("k", "hinge"))
        field.performTextInput("hi")
        // For "hinge" the single button is the like button even with text typed, so the click
        // likes.
        compose.onNode(likeButton).performClick()
        button.assert(likeButton)
        assertEquals(1, likes)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun focusedFieldReportsItsHeightAndWindowY() {
        show(StoryReplyState("k", "insta"))
        compose.waitForIdle()
        // Nothing is reported before the field is focused; typing focuses it.
        assertTrue(places.isEmpty())
        field.performTextInput("hi")
        val node = field.fetchSemanticsNode()
        // The reported Offset packs the field's height into x and its window y into y.
        assertEquals(Offset(node.size.height.toFloat(), node.positionInWindow.y), places.last())
    }

    @Test
    fun textClearsOnlyWhenKeyChanges() {
        show(StoryReplyState("a", "insta"))
        for (type in listOf("insta", "hily")) {
            state = StoryReplyState("a", type)
            field.performTextInput("hi")
            // Changing only isActive under the same key keeps the text, while key "b" clears it.
            // An empty field then likes, and "yo" is sent, once per type.
            state = StoryReplyState("a", type, isActive = true)
            compose.waitForIdle()
            assertEquals("hi", text())
            state = StoryReplyState("b", type, isActive = true)
            compose.waitForIdle()
            assertEquals("", text())
            button.performClick()
            field.performTextInput("yo")
            button.performClick()
        }
        assertEquals(2, likes)
        assertEquals(listOf("yo", "yo"), sent)
    }

    @Test
    fun likeButtonClickLikes() {
        compose.setContent { LikeButton(StoryReplyState("k", "hinge")) { likes++ } }
        compose.onNode(likeButton).performClick()
        assertEquals(1, likes)
    }

    @Test
    fun likeButtonShowsStateIconElseStoryLikeInStateColour() {
        compose.setContent {
            Row {
                // The first button has no iconRes and the second has its own icon; both use a blue
                // background colour.
                LikeButton(StoryReplyState("k", "hinge", backgroundColor = Color.Blue)) {}
                LikeButton(StoryReplyState("k", "hinge", iconRes = R.drawable.ic_send_border, backgroundColor = Color.Blue)) {}
            }
        }
        val view = compose.activity.window.decorView
        // Draws the whole window into a bitmap so icon pixels can be read.
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val (fallback, own) = compose.onAllNodes(likeButton).fetchSemanticsNodes().map { node ->
            val box = node.boundsInWindow
            // Maps fractions of a 20-unit area inset 8 units inside a 36-unit box; for example, fx
            // 0.5 gives (8 + 10) / 36, the centre.
            listOf(0.5f to 0.5f, 0.6f to 0.2f).map { (fx, fy) ->
                Color(image.getPixel((box.left + box.width * (8 + 20 * fx) / 36).toInt(), (box.top + box.height * (8 + 20 * fy) / 36).toInt()))
            }
        }
        // The fallback icon reads blue at both points, while the own icon reads blue at the centre
        // but not at the upper point.
        assertEquals(listOf(Color.Blue, Color.Blue), fallback)
        assertEquals(Color.Blue, own[0])
        assertNotEquals(Color.Blue, own[1])
    }
}
