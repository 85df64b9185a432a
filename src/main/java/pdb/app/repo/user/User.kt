/*
 * A serializable user whose name and MBTI type are read through name() and mbti().
 */
package pdb.app.repo.user

import java.io.Serializable

data class User(
    val id: String,
    private val name: String,
    private val mbti: String? = null,
    val recommendReason: String? = null,
    val avatar: String? = null,
    val distanceKm: Int? = null,
) : Serializable {
    fun name() = name

    fun mbti() = mbti
}
