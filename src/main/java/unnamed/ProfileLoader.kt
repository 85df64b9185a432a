/*
 * Works out, on each load call, whether the current user's profile is complete, and publishes the
 * answer as a flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import pdb.app.common.UserContext

/** Loads the signed-in user's profile from [UserContext]: it is complete with an avatar and an MBTI type. */
class ProfileLoader {
    private val state = MutableStateFlow(false)
    val completed: Flow<Boolean> = state

    fun load() {
        // With no user this is false; the state flow emits only when the value changes.
        state.value = UserContext.current().userInfo.value?.let { it.avatar != null && it.mbti() != null } == true
    }
}
