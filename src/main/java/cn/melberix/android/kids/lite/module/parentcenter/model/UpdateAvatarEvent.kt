package cn.melberix.android.kids.lite.module.parentcenter.model

// 更新头像事件
data class UpdateAvatarEvent(
    // 头像
    var avatarUrl: String?
)
