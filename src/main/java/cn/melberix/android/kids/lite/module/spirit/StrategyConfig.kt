/*
 * Describes one strategy entry that ties an interactive action id to a trigger type, an ascription
 * type and a weight level, plus up to three optional trigger conditions, and makes it Parcelable.
 * Scalar fields are written and read in declaration order. Each optional condition is preceded by
 * an int flag, 0 for null and 1 for present. Nested enums name integer trigger and ascription
 * codes and the S to D level strings.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class StrategyConfig(
    val id: String,
    val ascriptionType: Int,//归属类型
    val triggerType: Int,//触发类型
    val strategyDesc: String,//策略描述
    val interactiveId: String,//交互动作ID
    val weightLevel: String,//权重级别，S>A>B>C>D
    val secondWeight: Int,//次级权重
    val eyeFatigueCondition: EyeFatigueCondition? = null,//护眼疲劳条件
    val studentPageIntroductionCondition: StudentPageIntroductionCondition? = null,//我的页面触发条件
    val columnIntroductionCondition: ColumnIntroductionCondition? = null//栏目介绍触发条件
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(ascriptionType)
        parcel.writeInt(triggerType)
        parcel.writeString(strategyDesc)
        parcel.writeString(interactiveId)
        parcel.writeString(weightLevel)
        parcel.writeInt(secondWeight)

        // The presence flag writes 0 alone for null. Otherwise it writes 1 followed by the
        // condition's own fields, which matches the readInt check on the read side.
        if (eyeFatigueCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            eyeFatigueCondition.writeToParcel(parcel, flags)
        }

        if (studentPageIntroductionCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            studentPageIntroductionCondition.writeToParcel(parcel, flags)
        }

        if (columnIntroductionCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            columnIntroductionCondition.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<StrategyConfig> {
        override fun createFromParcel(parcel: Parcel): StrategyConfig {
            return StrategyConfig(
                id = parcel.readString()!!,
                ascriptionType = parcel.readInt(),
                triggerType = parcel.readInt(),
                strategyDesc = parcel.readString()!!,
                interactiveId = parcel.readString()!!,
                weightLevel = parcel.readString()!!,
                secondWeight = parcel.readInt(),
                eyeFatigueCondition = if (parcel.readInt() == 0) {
                    null
                } else {
                    EyeFatigueCondition.CREATOR.createFromParcel(parcel)
                },
                studentPageIntroductionCondition = if (parcel.readInt() == 0) {
                    null
                } else {
                    StudentPageIntroductionCondition.CREATOR.createFromParcel(parcel)
                },
                columnIntroductionCondition = if (parcel.readInt() == 0) {
                    null
                } else {
                    ColumnIntroductionCondition.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<StrategyConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 触发类型
     */
    enum class TriggerType(val value: Int) {
        EYE(1),//闭眼休息
        CODE_HOUSE(2),
        STUDENT(3),//个人中心
        H5(4),//切出h5页面
        CHAT(5),//发送聊天内容
        CREATE(6),//新增作品保存
        CONTENT(7),//查看精选分享内容
        STUDY(10001),//开始学习
        BIRTHDAY(10002),//生日
        FESTIVAL(10003),//节日
        COIN(1004),//猫币数量
    }

    /**
     * 归属类型
     */
    enum class AscriptionType(val value: Int) {
        SERVER(1),//服务器下发
        APP(2)//app触发
    }

    /**
     * Constants run from S, the highest, to D, the lowest, following the weightLevel field
     * comment. Their ordinals follow the same order, with S at 0 and D at 4.
     */
    enum class LEVEL(val value: String) {
        S("S"),
        A("A"),
        B("B"),
        C("C"),
        D("D")
    }
}
