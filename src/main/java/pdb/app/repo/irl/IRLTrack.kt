/*
 * A serializable track holding an optional URL; its companion keeps one mute flag, as live data,
 * shared by every track.
 */
package pdb.app.repo.irl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.Serializable

/** A story's sound track. The mute switch is one for all tracks; it is unset (null) until first switched. */
data class IRLTrack(val url: String?) : Serializable {
    companion object {
        private val mutedData = MutableLiveData<Boolean>()
        val muted: LiveData<Boolean> get() = mutedData

        fun setMuted(muted: Boolean) {
            // LiveData's setValue must be called on the main thread.
            mutedData.value = muted
        }
    }
}
