/*
 * Drives the story binder with real touch events and a paused Robolectric main looper to check
 * paging. Taps on either half move one page and wrap at the ends. A timer advances one page every
 * PAGE_MILLIS and stops under a long press. Setting a new story resets the position and preloads
 * the mapped next story. Time only passes when the test idles the looper, so each idleFor call is
 * what lets timers, gesture detection and progress run. Tracked events are read back from
 * ShadowLog under Tracker's tag, each message looking like "name {params}".
 */
package unnamed

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pdb.app.common.UserContext
import pdb.app.repo.irl.IRLTrack
import pdb.app.repo.user.User
import pdb.app.user.R
import unnamed.PagerController.Companion.PAGE_MILLIS
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class StoryFeedBinderPagingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * distanceKm 0, mbti and recommendReason are what the test later expects as "Nearby", "INTJ"
     * and "hiking" in the user info states.
     */
    private val user = User("u1", "Ann", mbti = "INTJ", recommendReason = "hiking", distanceKm = 0)
    /**
     * The "visited" relation drives both the relation text and the storyVisitedMeShow event; the
     * track ends up in the IRL info state.
     */
    private val story = StoryItem("s1", List(3) { StoryMedia("page$it.jpg") }, user, "visited", IRLTrack("a.mp3"))
    /**
     * A getter, so every use takes the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Signs out after each test so a user set by one test does not change the info state or
     * tracking of the next.
     */
    @After
    fun signOut() {
        UserContext.current().userInfo.value = null
    }

    private fun launch(test: (StoryActivity) -> Unit) = launchStory(story, test)

    private val StoryActivity.touchView get() = requireViewById<PlayerTouchEventView>(R.id.playerTouchEventView)
    /**
     * Both read a private LiveData of the binder by field name; a wrong name throws rather than
     * returning null.
     */
    private val StoryFeedBinder.indicator get() = liveValue("indicatorLiveData") as StoryFeedBinder.IndicatorState
    private val StoryFeedBinder.selected get() = liveValue("selectedLiveData") as StoryFeedBinder.ClickPagerState?
    private fun tracked(name: String) = ShadowLog.getLogsForTag(Tracker.TAG).map { it.msg }.filter { it.startsWith(name) }
    /**
     * Advances the paused main looper by this many milliseconds, firing every delayed message due
     * in that span.
     */
    private fun idleFor(millis: Long) = looper.idleFor(Duration.ofMillis(millis))

    /**
     * Builds an event with downTime down and eventTime at, placed at 75% of the view width for the
     * right half or 25% for the left, at y 10. It dispatches the event straight to the view and
     * then recycles it.
     */
    private fun View.send(action: Int, down: Long, at: Long = down, right: Boolean = true) =
        MotionEvent.obtain(down, at, action, width * if (right) .75f else .25f, 10f, 0).also(::dispatchTouchEvent).recycle()

    /**
     * A down followed by an up 10 ms later at the same x. Nothing is idled in between, so two taps
     * issued close together can form a double tap.
     */
    private fun View.tap(right: Boolean, at: Long = SystemClock.uptimeMillis()) {
        send(MotionEvent.ACTION_DOWN, at, right = right)
        send(MotionEvent.ACTION_UP, at, at + 10, right)
    }

    /**
     * Waits out the double-tap timeout so the gesture detector confirms a single tap, then lets
     * Compose apply the resulting state before the test asserts.
     */
    private fun View.singleTap(right: Boolean) {
        tap(right)
        idleFor(ViewConfiguration.getDoubleTapTimeout().toLong())
        compose.waitForIdle()
    }

    /**
     * Replaces the activity content with a binder whose callbacks record into calls. The idling
     * lets the binder's first onScroll(false) land before the test starts, which is why every
     * expected list begins with "scroll false".
     */
    private fun bindOwn(activity: StoryActivity, calls: MutableList<String>): View {
        activity.ownBinder(
            story,
            onDoubleTap = { calls += "doubleTap" },
            onStoryEnd = { calls += "end" },
            onScroll = { calls += "scroll $it" },
            onAvatarTap = { calls += "avatar $it" },
        )
        looper.idle()
        compose.waitForIdle()
        return activity.touchView
    }

    @Test
    fun bindsStoryThenNextStoryWithPreloadAndReset() {
        UserContext.current().userInfo.value = user
        launch {
            val binder = it.binder
            with(binder.pagerState()) {
                assertEquals("s1", id)
                assertEquals(story.stories, stories)
                assertEquals(UserInfoState(user, "Nearby", false, "hiking", "\uD83D\uDC9B Visited you"), state)
                assertEquals(IrlUserInfoState(user, story.track, true, "INTJ"), irlUserInfoState)
            }
            // Only the show event for the visited relation has been logged at launch.
            assertEquals(listOf("storyVisitedMeShow {}"), tracked("story"))
            // One and a half pages of time pass, so the old story sits partway into its second
            // page when the new one is set.
            idleFor(PAGE_MILLIS * 3 / 2)
            val next = StoryItem("s2", List(2) { StoryMedia("next$it.jpg") }, User("u2", "Bo"), "liked")
            // The mapper is installed before setCurrentStory, so its result's first media becomes
            // preloadStory for the new story.
            binder.setStoryMapper { StoryItem("s3", listOf(StoryMedia("s3.jpg")), User("u3", "Cy")) }
            binder.setCurrentStory(next)
            with(binder.pagerState()) {
                assertEquals("s2", id)
                assertEquals(StoryMedia("s3.jpg"), preloadStory)
                assertEquals("\uD83D\uDC9B Liked you", state?.relationText)
            }
            assertEquals(next.stories[0], binder.getPosition())
            // Progress restarts at 0f and the count follows the new story's two pages.
            assertEquals(StoryFeedBinder.IndicatorState(0f, 2), binder.indicator)
            // More than one page length passes, which would have advanced the page; rebinding has
            // to bring the position back to the first media.
            idleFor(PAGE_MILLIS + 100)
            binder.rebindCurrentStory()
            assertEquals(next.stories[0], binder.getPosition())
            // One liked show from setCurrentStory and one from rebindCurrentStory.
            assertEquals(2, tracked("storyLikedMeShow").size)
        }
    }

    @Test
    fun tapsOnEitherHalfMovePages() {
        launch { activity ->
            activity.touchView.singleTap(right = true)
            // The right-half tap marks the selection as right and moves from page 0 to page 1; the
            // left tap then moves back.
            assertEquals(true, activity.binder.selected?.isRight)
            assertEquals(story.stories[1], activity.binder.getPosition())
            activity.touchView.singleTap(right = false)
            assertEquals(false, activity.binder.selected?.isRight)
            assertEquals(story.stories[0], activity.binder.getPosition())
            // drop(1) skips the story event logged at launch, before any tap.
            assertEquals(listOf("storyRightTap", "storyLeftTap").map { "$it {from=story, type=other}" }, tracked("story").drop(1))
        }
    }

    @Test
    fun tapsWrapAtBothEnds() {
        launch { activity ->
            activity.touchView.singleTap(right = false)
            // A left tap on the first of three pages wraps to the last, and a right tap on the
            // last wraps to the first.
            assertEquals(story.stories[2], activity.binder.getPosition())
            activity.touchView.singleTap(right = true)
            assertEquals(story.stories[0], activity.binder.getPosition())
        }
    }

    @Test
    fun progressMovesPagesUntilLongPress() {
        launch { activity ->
            idleFor(PAGE_MILLIS / 2)
            // Half a page length gives progress 0.5; the 0.02 tolerance absorbs frame timing.
            assertEquals(0.5f, activity.binder.indicator.progress, 0.02f)
            // The remaining half plus 100 ms crosses the page end, moving to page 1.
            idleFor(PAGE_MILLIS / 2 + 100)
            assertEquals(story.stories[1], activity.binder.getPosition())
            val down = SystemClock.uptimeMillis()
            // The press is held past the long-press timeout before release. Afterwards, two full
            // page lengths pass with neither the page nor the progress moving.
            activity.touchView.send(MotionEvent.ACTION_DOWN, down)
            idleFor(ViewConfiguration.getLongPressTimeout() + 100L)
            activity.touchView.send(MotionEvent.ACTION_UP, down)
            val progress = activity.binder.indicator.progress
            idleFor(PAGE_MILLIS * 2)
            assertEquals(story.stories[1], activity.binder.getPosition())
            assertEquals(progress, activity.binder.indicator.progress)
        }
    }

    @Test
    fun pageEndPastTheLastPageGivesFirstPage() {
        launch {
            val binder = it.binder
            // Two page lengths, each with a 100 ms margin, move from page 0 to page 2; one more
            // wraps back to page 0.
            idleFor((PAGE_MILLIS + 100) * 2)
            assertEquals(story.stories[2], binder.getPosition())
            idleFor(PAGE_MILLIS + 100)
            assertEquals(story.stories[0], binder.getPosition())
        }
    }

    @Test
    fun doubleTapAndPagerTapCallOnDoubleTap() {
        val calls = mutableListOf<String>()
        launch {
            val view = bindOwn(it, calls)
            val now = SystemClock.uptimeMillis()
            // The second tap follows 100 ms after the first with no idling, inside the double-tap
            // timeout, so the pair reports one double tap.
            view.tap(true, now)
            view.tap(true, now + 100)
            assertEquals(listOf("scroll false", "doubleTap"), calls)
            // The node that both clicks and scrolls is the pager; its click action also reports
            // onDoubleTap.
            compose.onNode(hasClickAction() and hasScrollAction()).performSemanticsAction(SemanticsActions.OnClick)
            assertEquals(listOf("scroll false", "doubleTap", "doubleTap"), calls)
        }
    }

    @Test
    fun overlayReportsAvatarStoryEndAndScroll() {
        val calls = mutableListOf<String>()
        launch {
            bindOwn(it, calls)
            assertEquals(listOf("scroll false"), calls)
            // The first clickable node nested in another clickable node reports the avatar tap
            // with the story id s1.
            compose.onAllNodes(hasClickAction() and hasParent(hasClickAction()))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            // Top-level clickable nodes that do not scroll; the expected list shows two of them,
            // each reporting a story end.
            val overlays = compose.onAllNodes(hasClickAction() and !hasScrollAction() and !hasParent(hasClickAction()))
            overlays.fetchSemanticsNodes().indices.forEach { overlays[it].performSemanticsAction(SemanticsActions.OnClick) }
            assertEquals(listOf("scroll false", "avatar s1", "end", "end"), calls)
        }
    }
}
