package cn.melberix.android.kids.lite.module.parentcenter.data

/** Posted on the EventBus when the child's nickname was changed on the profile screen. */
data class UpdateNickNameEvent(
    var nickname: String?
)
