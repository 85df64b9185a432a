/*
 * Launches the story screen from an intent that carries a three-page story and a reply state. It
 * then checks two things: that the Compose reply row is on screen, and that the binder's pager
 * state holds the story's pages and the relation text built from it.
 */
package unnamed

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import pdb.app.repo.user.User

@RunWith(AndroidJUnit4::class)
class StoryActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun opensWithItsStoryAndTheReplyRow() {
        // The relation given here as "liked" is what becomes the "Liked you" relation text
        // asserted below; the three media give the expected page count of 3.
        val story = StoryItem("s1", List(3) { StoryMedia("page$it.jpg") }, User("u1", "Ann"), relation = "liked")
        val intent = Intent(ApplicationProvider.getApplicationContext(), StoryActivity::class.java)
            .putExtra(StoryActivity.EXTRA_STORY, story)
            .putExtra(StoryActivity.EXTRA_REPLY, StoryReplyState("s1", "insta"))
        // use closes the scenario once the block ends, so the activity is torn down after the
        // checks.
        ActivityScenario.launch<StoryActivity>(intent).use { scenario ->
            compose.onNodeWithText("Reply").assertIsDisplayed()
            scenario.onActivity {
                // onActivity runs this block on the main thread, where the binder's pager state
                // can be read through its private LiveData.
                val state = it.binder.pagerState()
                println("Shown: story ${state.id}, ${state.stories.size} pages, ${state.state?.relationText}")
                assertEquals(3, state.stories.size)
                assertEquals("\uD83D\uDC9B Liked you", state.state?.relationText)
            }
        }
    }
}
