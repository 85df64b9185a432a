/*
 * A view model that holds the action buttons' bounds as live data for the story guide.
 */
package pdb.app.user.irl.guide

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StoryGuideViewModel : ViewModel() {
    /**
     * It starts with a state whose bounds are all null, not with a null state.
     */
    val guideState = MutableLiveData<GuideState?>(GuideState())

    /** Where the story's action buttons lie, for the guide that points at them. */
    data class GuideState(
        val likeBounds: Rect? = null,
        val passBounds: Rect? = null,
        val chatBounds: Rect? = null,
        val giftBounds: Rect? = null,
        val moreBounds: Rect? = null,
    )
}
