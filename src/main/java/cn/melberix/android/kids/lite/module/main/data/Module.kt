/*
 * Flattens a home page operating-slot record into an Android Parcel and rebuilds it from one.
 * writeToParcel writes each list as a count followed by its elements, the nullable More as a 0/1
 * flag followed by its body only when present, and the strings and ints in field order.
 * ModuleCreator reads the same sequence back in the same order. The two must stay in lockstep:
 * adding, removing or reordering a field on one side but not the other makes every later read pick
 * up the wrong data.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 运营位
 */
data class Module(
    val bannerModule: List<BannerModule>,
    val cardModule: List<CardModule>,
    val configId: String, //配置Id
    val guideModule: List<GuideModule>,
    val kingKongModule: List<KingKongModule>,
    val moduleType: Int,
    val more: More?,
    val saleModule: List<SaleModule>,
    val title: String,//模块标题
    val sort:Int,//顺序
    val navigationTagModule: List<NavigationTagModule>,
    val normalKingKongModule: List<NormalKingKongModule>,
    val irregularCardModule: List<IrregularCardModule>,
    val normalVideoModule: List<NormalVideoModule>,
    var sqrVideoModule: MutableList<HomeVideoBean>,
    var rectVideoModule: MutableList<HomeVideoBean>
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The order of writes here is the format that ModuleCreator.createFromParcel expects, and
     * flags are passed unchanged to every element.
     */
    override fun writeToParcel(out: Parcel, fags: Int) = out.run {
        // The count prefix tells the reader how many elements follow; for example, three banners
        // write 3 and then three banner bodies, while an empty list writes only 0.
        writeInt(bannerModule.size)
        for (i in bannerModule) i.writeToParcel(out, fags)
        writeInt(cardModule.size)
        for (i in cardModule) i.writeToParcel(out, fags)
        writeString(configId)
        writeInt(guideModule.size)
        for (i in guideModule) i.writeToParcel(out, fags)
        writeInt(kingKongModule.size)
        for (i in kingKongModule) i.writeToParcel(out, fags)
        writeInt(moduleType)
        // A 0 flag means no body follows, and 1 means a More body follows.
        if (more == null) {
            writeInt(0)
        } else {
            writeInt(1)
            more.writeToParcel(out, fags)
        }
        writeInt(saleModule.size)
        for (i in saleModule) i.writeToParcel(out, fags)
        writeString(title)
        writeInt(sort)
        writeInt(navigationTagModule.size)
        for (i in navigationTagModule) i.writeToParcel(out, fags)
        writeInt(normalKingKongModule.size)
        for (i in normalKingKongModule) i.writeToParcel(out, fags)
        writeInt(irregularCardModule.size)
        for (i in irregularCardModule) i.writeToParcel(out, fags)
        writeInt(normalVideoModule.size)
        for (i in normalVideoModule) i.writeToParcel(out, fags)
        // The two video lists are written last, sqrVideoModule before rectVideoModule, and are
        // read back in that order.
        writeInt(sqrVideoModule.size)
        for (i in sqrVideoModule) i.writeToParcel(out, fags)
        writeInt(rectVideoModule.size)
        for (i in rectVideoModule) i.writeToParcel(out, fags)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Module> = ModuleCreator()
    }
}
private class ModuleCreator : Parcelable.Creator<Module> {
    /**
     * The banner and card lists are read first into nested let bindings. Kotlin evaluates the
     * constructor arguments left to right, so the remaining fields are read inline in the same
     * order the writer uses.
     */
    override fun createFromParcel(parcel: Parcel): Module = parcel.readInt().let {i->
        ArrayList<BannerModule>(i).apply {
            repeat(i) {
                add(BannerModule.CREATOR.createFromParcel(parcel))
            }
        }
    }.let {bannerModule->
        parcel.readInt().let { i ->
            ArrayList<CardModule>(i).apply {
                repeat(i){
                    add(CardModule.CREATOR.createFromParcel(parcel))
                }
            }
        }.let {cardModule->
            Module(
                bannerModule,
                cardModule,
                parcel.readString()!!,
                parcel.readInt().let { i ->
                    ArrayList<GuideModule>(i).apply {
                        repeat(i){
                            add(GuideModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<KingKongModule>(i).apply {
                        repeat(i){
                            add(KingKongModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt().let { if (it == 0) null
                else More.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { i ->
                    ArrayList<SaleModule>(i).apply {
                        repeat(i){
                            add(SaleModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt().let {i ->
                    ArrayList<NavigationTagModule>(i).apply {
                        repeat(i){
                            add(NavigationTagModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<NormalKingKongModule>(i).apply {
                        repeat(i){
                            add(NormalKingKongModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<IrregularCardModule>(i).apply {
                        repeat(i){
                            add(IrregularCardModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<NormalVideoModule>(i).apply {
                        repeat(i){
                            add(NormalVideoModule.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<HomeVideoBean>(i).apply {
                        repeat(i){
                            add(HomeVideoBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt().let { i ->
                    ArrayList<HomeVideoBean>(i).apply {
                        repeat(i){
                            add(HomeVideoBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }
    }
    /**
     * This allocates a null-filled array of the requested size for parcel array reads.
     */
    override fun newArray(size: Int): Array<Module?> = arrayOfNulls(size)
}
