/*
 * A bare View with no drawing or behaviour of its own; it nests the state that holds a track's
 * play state.
 */
package pdb.app.user.irl

import android.content.Context
import android.view.View
import unnamed.IrlPlayer

class IRLUserMoreInfoView(context: Context) : View(context) {
    /** What the more-info part shows of the story's track. */
    data class MoreInfoState(val playState: IrlPlayer.PlayState)
}
