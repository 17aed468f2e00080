/*
 * Bundles lists of action, interactive, strategy and weight-level configs with a drag animation
 * and a check timing, so the whole set can pass through a Parcel. writeToParcel writes each list
 * as a size prefix followed by its elements, then the animation and the long. createFromParcel
 * reads everything back in exactly that order and hands each element to its type's CREATOR. Any
 * change to field order must be made on both sides, or every later field will be misread.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class SpiritConfig(
    val actionConfigs: List<ActionConfig>,//点击精灵动作配置
    val interactiveConfigs: List<InteractiveConfig>,//交互动作配置
    val strategyConfigs: List<StrategyConfig>,//交互动作策略配置
    val weightLevelConfigs: List<WeightLevelConfig>,//动作库权重等级配置
    val dragSvga: Svga,//拖动精灵动画
    val pullTiming: Long//触发交互动作检查时间
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells the reader how many elements follow. An empty list writes only 0
        // and no element data.
        parcel.writeInt(actionConfigs.size)
        actionConfigs.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(interactiveConfigs.size)
        interactiveConfigs.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(strategyConfigs.size)
        strategyConfigs.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(weightLevelConfigs.size)
        weightLevelConfigs.forEach {
            it.writeToParcel(parcel, flags)
        }

        dragSvga.writeToParcel(parcel, flags)
        parcel.writeLong(pullTiming)
    }

    companion object CREATOR : Parcelable.Creator<SpiritConfig> {
        override fun createFromParcel(parcel: Parcel): SpiritConfig {
            val actionConfigs = mutableListOf<ActionConfig>().apply {
                // The range end is evaluated once, so readInt takes the count before any element
                // is read. For example, a count of 2 reads the next two ActionConfig records.
                for (i in 0 until parcel.readInt()) {
                    add(
                        ActionConfig.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            val interactiveConfigs = mutableListOf<InteractiveConfig>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(
                        InteractiveConfig.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            val strategyConfigs = mutableListOf<StrategyConfig>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(
                        StrategyConfig.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            val weightLevelConfigs = mutableListOf<WeightLevelConfig>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(
                        WeightLevelConfig.CREATOR.createFromParcel(parcel)
                    )
                }
            }
            // The animation is always present and is written without a null flag, so it is read
            // directly.
            val dragSvga = Svga.CREATOR.createFromParcel(parcel)
            val pullTiming = parcel.readLong()
            // The lists passed here are the mutable ones built above, exposed as read-only List
            // properties.
            return SpiritConfig(
                actionConfigs,
                interactiveConfigs,
                strategyConfigs,
                weightLevelConfigs,
                dragSvga,
                pullTiming
            )
        }

        override fun newArray(size: Int): Array<SpiritConfig?> {
            return arrayOfNulls(size)
        }
    }
}
