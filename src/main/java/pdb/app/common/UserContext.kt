/*
 * Keeps one process-wide user context, reached through current(). It holds a state flow of the
 * signed-in user and a map of objects registered per class.
 */
package pdb.app.common

import kotlinx.coroutines.flow.MutableStateFlow
import pdb.app.repo.user.User

/**
 * The signed-in user's context: the user's info and the per-user parts registered for it.
 * Sign-in is not rebuilt here: until somebody sets [userInfo], it answers for nobody (an empty id).
 */
class UserContext {
    val userInfo = MutableStateFlow<User?>(null)
    private val parts = HashMap<Class<*>, Any>()

    fun register(part: Any) {
        // Parts are keyed by their runtime class, so a second part of the same class replaces the
        // first, and get finds a part only under that exact class.
        parts[part.javaClass] = part
    }

    fun get(type: Class<*>): Any? = parts[type]

    companion object {
        private val current = UserContext()

        fun current() = current

        fun currentUserId(): String = current.userInfo.value?.id.orEmpty()

        // Settings kept per user are keyed by the user's id.
        fun currentUserKey(): String = currentUserId()
    }
}
