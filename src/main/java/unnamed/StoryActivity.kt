/*
 * Builds the story screen in code. It inflates the feed item and hands it to a StoryFeedBinder
 * together with the guide view model. It then passes in the story from the intent and stacks the
 * feed above an optional reply row in a vertical layout. Both extras are read as serializable
 * values, and a missing extra leaves its part out.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import pdb.app.user.databinding.ItemProfileFeedComposeBinding
import pdb.app.user.irl.guide.StoryGuideViewModel

/** The launcher: the feed item for the story it is opened with, and under it the reply row for its reply state. */
class StoryActivity : FragmentActivity() {
    /**
     * Set in onCreate; reading it before then throws, and only this class can assign it.
     */
    lateinit var binder: StoryFeedBinder
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model provider is scoped to this activity, so the guide view model survives
        // configuration changes.
        val binding = ItemProfileFeedComposeBinding.inflate(layoutInflater)
        // The screens behind the other callbacks (profile editing, the next story) are not in this project.
        binder = StoryFeedBinder(
            binding,
            onScroll = {},
            onRequestToEditProfile = {},
            guideViewModel = ViewModelProvider(this)[StoryGuideViewModel::class.java],
        )
        // No action layout is in this project, so its state never changes.
        binder.bindObservers(this, MutableLiveData())
        // With no story extra, setCurrentStory is never called.
        IntentCompat.getSerializableExtra(intent, EXTRA_STORY, StoryItem::class.java)?.let(binder::setCurrentStory)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // A zero height with weight 1 lets the feed take all the height left over after the reply
        // row.
        content.addView(binding.root, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        IntentCompat.getSerializableExtra(intent, EXTRA_REPLY, StoryReplyState::class.java)?.let { state ->
            content.addView(ComposeView(this).apply {
                setContent {
                    // The row's field is styled for a dark story behind it.
                    MaterialTheme(colorScheme = darkColorScheme()) {
                        // Here the like, send and place callbacks do nothing.
                        StoryReply(Modifier.padding(12.dp), state, onLikeClick = {}, onSendClick = {}, onPlace = {})
                    }
                }
            })
        }
        setContentView(content)
    }

    companion object {
        const val EXTRA_STORY = "story"
        const val EXTRA_REPLY = "reply"
    }
}
