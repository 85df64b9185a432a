/*
 * Inflates the feed item layout, finds its touch layer and its Compose pager by id, and hands all
 * three views to the caller.
 */
package pdb.app.user.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import pdb.app.user.R
import unnamed.PlayerTouchEventView

/** The views of layout item_profile_feed_compose, written by hand: no view binding generator runs here. */
class ItemProfileFeedComposeBinding private constructor(
    val root: FrameLayout,
    val playerTouchEventView: PlayerTouchEventView,
    val profilePager: ComposeView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemProfileFeedComposeBinding {
            // It is inflated without a parent, so the root's XML layout parameters are dropped and
            // the view that adds it must supply its own; requireViewById throws if an id is
            // absent.
            val root = inflater.inflate(R.layout.item_profile_feed_compose, null, false) as FrameLayout
            return ItemProfileFeedComposeBinding(
                root,
                ViewCompat.requireViewById(root, R.id.playerTouchEventView),
                ViewCompat.requireViewById(root, R.id.profilePager),
            )
        }
    }
}
