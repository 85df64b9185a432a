package pdb.app.user.irl

import pdb.app.repo.irl.IRLTrack
import pdb.app.repo.user.User
import unnamed.IrlUserInfoState

/** The IRL info of this user's story, as seen by the user [viewerId] whose MBTI type is [viewerMbti]. */
fun User.toIrlUserInfoState(track: IRLTrack?, viewerId: String, viewerMbti: String?) =
    IrlUserInfoState(this, track, isSelf = id == viewerId, viewerMbti = viewerMbti)
