/*
 * Checks how StoryFeedBinder handles state other than paging. This covers the volume button with
 * and without a track, the testimonial sheet, the blur alert, profile completion, observers for
 * layout, keyboard and player events, pager height under an A/B ratio, and display setters. Reset
 * runs both before and after each test because the muted LiveData, the signed-in user and the A/B
 * result are process-wide and would leak between tests. Private state is read through reflection
 * helpers, and overlay buttons are reached by their position among the last three clickable nodes.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource
import pdb.app.common.UserContext
import pdb.app.repo.irl.IRLTrack
import pdb.app.repo.user.User
import pdb.app.user.R
import pdb.app.user.irl.IRLUserMoreInfoView.MoreInfoState
import pdb.app.user.irl.guide.StoryGuideViewModel
import pdb.app.user.irl.imonial.ImonialComposeSheet
import unnamed.IrlPlayer.PlayState
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class StoryFeedBinderStateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Registered with ShadowMediaPlayer in one test and matched against player events in another.
     */
    private val track = "https://example.com/track.mp3"
    /**
     * The A/B test name; setting an empty result map leaves no ratio, and a map with "ratio"
     * changes the non-full-view pager height.
     */
    private val ab = "connectStorySize"
    private val alertTitle = "Add a photo to your profile"

    private fun story(track: String? = null) =
        StoryItem("s1", List(3) { StoryMedia("page$it.jpg") }, User("u1", "Ann"), track = track?.let(::IRLTrack))

    private fun launched(story: StoryItem = story(), block: (StoryActivity, StoryFeedBinder) -> Unit) =
        launchStory(story) { compose.waitForIdle(); block(it, it.binder) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle().also { compose.waitForIdle() }

    /**
     * Play state lives in a private Compose MutableState holding a MoreInfoState.
     */
    private fun StoryFeedBinder.playState() = ((field("moreInfoState") as MutableState<*>).value as MoreInfoState).playState

    private fun StoryFeedBinder.pagerHeight() = liveValue("heightLiveData")

    private fun tracked() = ShadowLog.getLogsForTag(Tracker.TAG).map { it.msg }

    /**
     * Counts from the end of all clickable nodes: box 0 is the third-last, 1 the second-last, 2
     * the last. For example, with 7 clickable nodes, box 1 is index 5. Idling afterwards lets the
     * click's effects run before asserting.
     */
    private fun clickOverlay(box: Int) {
        val nodes = compose.onAllNodes(hasClickAction())
        nodes[nodes.fetchSemanticsNodes().size - 3 + box].performSemanticsAction(SemanticsActions.OnClick)
        idle()
    }

    @Before
    @After
    fun reset() {
        // mutedData is a static field, so reflection reads it with a null receiver.
        @Suppress("UNCHECKED_CAST")
        val muted = IRLTrack::class.java.getDeclaredField("mutedData").apply { isAccessible = true }
            .get(null) as MutableLiveData<Boolean?>
        muted.value = null
        UserContext.current().userInfo.value = null
        AbTests.setResult(ab, ab, emptyMap())
    }

    @Test
    fun volumeWithoutTrackMutesPerUserAndTracks() {
        // The signed-in id "me" becomes the suffix of the preference key "IRLVolumeMutedme".
        UserContext.current().userInfo.value = User("me", "Me")
        val prefs = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)
        launched { _, _ ->
            clickOverlay(1)
            // The first click mutes and the second unmutes; each change is stored in the per-user
            // preference and tracked, Off then On.
            assertEquals(true, IRLTrack.muted.value)
            assertTrue(prefs.getBoolean("IRLVolumeMutedme", false))
            clickOverlay(1)
            assertEquals(false, IRLTrack.muted.value)
            assertFalse(prefs.getBoolean("IRLVolumeMutedme", true))
            assertEquals(listOf("Off", "On").map { "storyVolumn${it}Click {from=story, type=other}" }, tracked())
        }
    }

    @Test
    fun volumeWithTrackPlaysPausesAndResumesIt() {
        // The media info gives the track a 1000 ms duration and a 500 ms preparation delay, so
        // playback only starts after 500 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(track)), ShadowMediaPlayer.MediaInfo(1000, 500))
        // Starts muted so the clicks below begin from a known volume state.
        IRLTrack.setMuted(true)
        launched(story(track)) { _, binder ->
            clickOverlay(1)
            // After two clicks the player stays idle even once the preparation delay has passed.
            clickOverlay(1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(PlayState.None, binder.playState())
            // The third click starts playback, but Playing is only reported after the 500 ms
            // preparation; later clicks toggle Paused and Playing.
            clickOverlay(1)
            assertEquals(PlayState.None, binder.playState())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(PlayState.Playing, binder.playState())
            clickOverlay(1)
            assertEquals(PlayState.Paused, binder.playState())
            clickOverlay(1)
            assertEquals(PlayState.Playing, binder.playState())
        }
    }

    @Test
    fun testimonialButtonOpensTheSheetOnTheCurrentActivity() {
        launched { activity, _ ->
            clickOverlay(2)
            // Box 2, the last clickable node, adds the sheet under its tag to this activity's
            // fragment manager.
            assertTrue(activity.supportFragmentManager.findFragmentByTag("ImonialComposeSheet") is ImonialComposeSheet)
        }
    }

    @Test
    fun blurAlertShowsFromItsLimitAndAsksToEditTheProfile() {
        val edits = mutableListOf<ProfileAction>()
        launched { activity, _ ->
            val binder = activity.ownBinder(story(track), onEditProfile = { edits += it })
            // With limit index 1 the alert stays hidden on page 0 and appears once the pager
            // reaches page 1.
            binder.setBlurLimitIndex(1)
            idle()
            compose.onNodeWithText(alertTitle).assertDoesNotExist()
            binder.pagerController.setPageIndex(1, "s1")
            idle()
            compose.onNodeWithText(alertTitle).assertIsDisplayed()
            compose.onNodeWithText("Show yourself to see more of Ann's stories").assertIsDisplayed()
            val add = compose.onNodeWithText("Add a photo")
            val node = add.fetchSemanticsNode()
            // The anchor position is the size and window position of the "Add a photo" button; it
            // returns to null after resetPager.
            assertEquals(ItemPosition(node.size, node.positionInWindow), binder.anchorPosition())
            add.performSemanticsAction(SemanticsActions.OnClick)
            assertEquals(listOf(ProfileAction.EDIT_PROFILE), edits)
            // Only the show event is tracked; clicking the button reports EDIT_PROFILE through the
            // callback instead.
            assertEquals(listOf("blurStoryShow {}"), tracked())
            binder.resetPager()
            idle()
            compose.onNodeWithText(alertTitle).assertDoesNotExist()
            assertNull(binder.anchorPosition())
        }
    }

    @Test
    fun completedProfileFollowsTheLoaderItRegisters() {
        // Taken before launch, to show that launching registers a new loader.
        val before = UserContext.current().get(ProfileLoader::class.java)
        // A user with mbti and avatar counts as completed; after reloading a user without an
        // avatar, the binder no longer does.
        UserContext.current().userInfo.value = User("me", "Me", mbti = "INTJ", avatar = "me.jpg")
        launched { _, binder ->
            val loader = UserContext.current().get(ProfileLoader::class.java) as ProfileLoader
            assertNotSame(before, loader)
            assertTrue(binder.isCompleted)
            UserContext.current().userInfo.value = User("me", "Me", mbti = "INTJ")
            loader.load()
            idle()
            assertFalse(binder.isCompleted)
        }
    }

    @Test
    fun observersFollowLayoutKeyboardAndPlayerEvents() {
        val layout = MutableLiveData<ActionLayoutState>()
        launched { activity, _ ->
            val binder = activity.ownBinder(story(track), layout)
            idle()
            binder.pagerController.setPageIndex(2, "s1")
            val bounds = Rect(0f, 0f, 10f, 10f)
            // The bounds are forwarded into the guide view model's state.
            layout.value = ActionLayoutState(likeBounds = bounds, moreBounds = bounds)
            assertEquals(StoryGuideViewModel.GuideState(likeBounds = bounds, moreBounds = bounds), ViewModelProvider(activity)[StoryGuideViewModel::class.java].guideState.value)
            assertEquals(2, binder.pagerState().currentItem)
            // The first laid-out layout moves the pager from page 2 back to 0; a later one leaves
            // page 1 in place.
            layout.value = ActionLayoutState(isLaidOut = true)
            assertEquals(0, binder.pagerState().currentItem)
            binder.pagerController.setPageIndex(1, "s1")
            layout.value = ActionLayoutState(isLaidOut = true)
            assertEquals(1, binder.pagerState().currentItem)

            // Screen height minus the 200 px keyboard minus 16dp; for example, an 800 px screen at
            // density 1 gives 800 - 200 - 16 = 584.
            val translation = ScreenMetrics.height() - 200 - DensityUtil.dp(16)
            binder.updateKeyboardHeight(200, true)
            // Showing the keyboard sets the offset to minus the translation, and hiding it sets
            // the offset to plus the translation.
            assertEquals(-translation, binder.pagerState().offset)
            binder.updateKeyboardHeight(0, false)
            assertEquals(translation, binder.pagerState().offset)

            // An event for the bound track sets its play state, while an event for any other track
            // resets it to None.
            PlayerEventBus.post(IrlPlayer.PlayEvent(track, PlayState.Paused))
            idle()
            assertEquals(PlayState.Paused, binder.playState())
            PlayerEventBus.post(IrlPlayer.PlayEvent("https://example.com/other.mp3", PlayState.Playing))
            idle()
            assertEquals(PlayState.None, binder.playState())
        }
    }

    @Test
    fun updateHeightSizesBothViewsAndFollowsTheRatio() {
        launched { activity, binder ->
            val views = listOf<View>(activity.findViewById(R.id.playerTouchEventView), activity.findViewById(R.id.profilePager))
            // The pager's measured width is read before the height changes and feeds the expected
            // ratio height.
            val width = views[1].measuredWidth
            AbTests.setResult(ab, ab, mapOf("ratio" to 0.75))
            // Full view sets both views' layout height and the pager height to 300 whatever the
            // ratio.
            binder.updateHeight(300, fullView = true)
            assertEquals(listOf(300, 300), views.map { it.layoutParams.height })
            assertTrue(binder.pagerState().fullViewStyle)
            assertEquals(300, binder.pagerHeight())
            binder.updateHeight(300, fullView = false)
            assertFalse(binder.pagerState().fullViewStyle)
            // Outside full view the height is (width - 32dp) / ratio; for example, width 360 at
            // density 1 gives 328 / 0.75 = 437.33, truncated to 437.
            assertEquals(((width - DensityUtil.dp(32)) / 0.75f).toInt(), binder.pagerHeight())
            AbTests.setResult(ab, ab, emptyMap())
            binder.updateHeight(300, fullView = false)
            // With no ratio in the A/B result, the requested 300 is used as is.
            assertEquals(300, binder.pagerHeight())
        }
    }

    @Test
    fun displayStateReachesThePagerState() {
        launched { _, binder ->
            binder.apply {
                setUserInfoAlpha(true); setShowReason(true); setBlurDarkMode(true); setBlurLimitIndex(5)
                setMoreInfo(MoreInfoState(PlayState.Paused))
                pagerController.setPageIndex(2, "s1")
            }
            // Setting user info alpha to true yields an alpha of 0f; the other values pass
            // through, and page 2 becomes the current item.
            with(binder.pagerState()) { assertEquals(listOf(0f, true, true, 5, 2), listOf(userInfoAlpha, showReason, isBlurDarkMode, blurLimitIndex, currentItem)) }
            assertEquals(PlayState.Paused, binder.playState())
            assertEquals(StoryMedia("page2.jpg"), binder.getPosition())
            assertEquals(story(), binder.getCurrentStory())
            // resetPager moves back to page 0 and its first media.
            binder.resetPager()
            assertEquals(0, binder.pagerState().currentItem)
            assertEquals(StoryMedia("page0.jpg"), binder.getPosition())
        }
    }
}
