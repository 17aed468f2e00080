package cn.melberix.android.kids.lite.module.parentcenter.data

// 更新昵称事件: posted by BabyDetailActivity after the nickname is saved
data class UpdateNickNameEvent(
    var nickname: String?
)
