/*
 * Shared helpers for the binder tests. Some read private fields and LiveData values of
 * StoryFeedBinder by reflection. Another launches StoryActivity with a story and idles the main
 * looper so binding work has finished before the test body runs. The last builds a second binder
 * with test callbacks on a freshly inflated layout.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import pdb.app.user.databinding.ItemProfileFeedComposeBinding
import pdb.app.user.irl.guide.StoryGuideViewModel

/** The value of a private field, for the state the binder keeps to itself. */
fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/**
 * Current value of the named private LiveData, or null if none has been set; a field of another
 * type throws a ClassCastException.
 */
fun StoryFeedBinder.liveValue(name: String) = (field(name) as LiveData<*>).value

fun StoryFeedBinder.pagerState() = liveValue("pagerStateLiveData") as StoryFeedBinder.PagerState

/** Launches the app's StoryActivity with [story], as Android would, and runs [test] on it. */
fun launchStory(story: StoryItem, test: (StoryActivity) -> Unit) = ActivityScenario.launch<StoryActivity>(
    Intent(ApplicationProvider.getApplicationContext(), StoryActivity::class.java).putExtra(StoryActivity.EXTRA_STORY, story)
).use { scenario ->
    shadowOf(Looper.getMainLooper()).idle()
    // onActivity runs test on the main thread, and use closes the scenario afterwards.
    scenario.onActivity(test)
}

/** A binder with callbacks the app does not pass, on a binding inflated from the layout that the activity shows. */
fun StoryActivity.ownBinder(
    story: StoryItem,
    layout: LiveData<ActionLayoutState> = MutableLiveData(),
    onEditProfile: ((ProfileAction) -> Unit)? = null,
    onDoubleTap: (() -> Unit)? = null,
    onStoryEnd: (() -> Unit)? = null,
    onScroll: (Boolean) -> Unit = {},
    onAvatarTap: ((String) -> Unit)? = null,
): StoryFeedBinder {
    // A fresh binding replaces the activity's content, so the compose rule and view lookups find
    // this binder's views.
    val binding = ItemProfileFeedComposeBinding.inflate(layoutInflater)
    setContentView(binding.root)
    return StoryFeedBinder(
        binding, onEditProfile, onDoubleTap, onStoryEnd, onScroll = onScroll, onAvatarTap = onAvatarTap,
        onRequestToEditProfile = {}, guideViewModel = ViewModelProvider(this)[StoryGuideViewModel::class.java],
    ).apply {
        // Observers are bound to this activity and to layout before the story is set.
        bindObservers(this@ownBinder, layout)
        setCurrentStory(story)
    }
}
