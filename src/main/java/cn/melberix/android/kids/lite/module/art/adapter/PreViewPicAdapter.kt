/*
 * Shows a list of pictures as fixed-width pages, each with a page label and a mask view. Each
 * picture's image view is fitted inside a box itemWidth wide and 4/3 as tall, keeping the
 * picture's aspect ratio. onBindViewHolder picks the source for each page: an upper picture URL
 * wins over the base one, and either is replaced by a local file path when localPaths maps it.
 * Every bound holder is stored by position in holders, which hideAllMasks, showMaskExcept and
 * getHolder read, so those calls reach only positions that have been bound. Clicks on a page image
 * go to the listener given to setOnItemClickListener.
 */
package cn.melberix.android.kids.lite.module.art.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.art.data.ArtInfoStore
import cn.melberix.android.kids.lite.module.art.data.PictureBindBean
import cn.melberix.android.kids.lite.module.course.model.Template
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PreViewPicAdapter(private val context: Context, private val itemWidth: Int) :
    RecyclerView.Adapter<PreViewPicAdapter.PreViewPicHolder>() {
    private var onItemClickListener: OnItemClickListener2? = null
    /**
     * Holds the exact list reference passed to setPictures; the adapter only reads it.
     */
    private var pictures: List<PictureBindBean> = mutableListOf()
    /**
     * Maps each position to the holder last bound there. A later bind at the same position
     * overwrites the entry, and entries are never removed.
     */
    private var holders: MutableMap<Int, PreViewPicHolder> = hashMapOf()
    /**
     * Fetched once, when the adapter is built. Keys are picture URLs, and a non-empty value is
     * loaded as a local file path instead of the URL.
     */
    private val localPaths = ArtInfoStore.getUrlInfo()

    /**
     * 预览图片的单独布局
     */
    inner class PreViewPicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val previewImageView: ImageView = itemView.findViewById(R.id.preview_imageView)
        val pageText: TextView = itemView.findViewById(R.id.page_text)
        val maskView: View = itemView.findViewById(R.id.pre_mask_bg)
    }

    /**
     * 设置Holder的ImageView到图片的大小
     */
    private fun fitHolderToBitmap(holder: PreViewPicHolder, imagePath: String) {
        // Decodes only the image bounds. With inJustDecodeBounds set, decodeFile fills outWidth
        // and outHeight without allocating pixels, which is all fitHolderToSize needs.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        options.inJustDecodeBounds = false
        val pictureWidth = options.outWidth.toFloat()
        val pictureHeight = options.outHeight.toFloat()
        options.inJustDecodeBounds = true
        fitHolderToSize(holder, pictureWidth, pictureHeight)
    }

    /**
     * 根据图片大小设置Holder的ImageView的大小
     */
    private fun fitHolderToSize(
        holder: PreViewPicHolder,
        pictureWidth: Float,
        pictureHeight: Float,
    ) {
        // A picture wider, relative to its height, than the box is fitted to the box width; a
        // taller one is fitted to the box height. With itemWidth 300 the box is 300x400 (ratio
        // 0.75). A 600x400 picture (ratio 1.5) becomes 300x200, and a 300x800 picture (ratio
        // 0.375) becomes 150x400.
        val width: Float = itemWidth.toFloat()
        val height: Float = 4f * itemWidth / 3
        val pictureProportion = pictureWidth / pictureHeight
        val holderProportion = width / height
        if (pictureProportion >= holderProportion) {
            with(holder.previewImageView.layoutParams as ViewGroup.MarginLayoutParams) {
                this.width = width.toInt()
                this.height = (width * pictureHeight / pictureWidth).toInt()
            }
        } else {
            with(holder.previewImageView.layoutParams as ViewGroup.MarginLayoutParams) {
                this.width = (height * pictureWidth / pictureHeight).toInt()
                this.height = height.toInt()
            }
        }
    }

    /**
     * 隐藏所有的Mask View
     */
    fun hideAllMasks() {
        // Uses GONE, while showMaskExcept uses INVISIBLE for the kept position, so the two leave
        // different layout space.
        holders.forEach { entry -> entry.value.maskView.visibility = View.GONE }
    }

    /**
     * 显示所有的Mask View, 除了指定position
     */
    fun showMaskExcept(position: Int) {
        // Every bound position is visited, whatever its key.
        for (index in holders.keys) {
            // The given position hides its mask but keeps its space, and every other bound
            // position shows its mask. A position that was never bound is not in holders, so it is
            // not touched.
            if (index == position) {
                holders[index]?.maskView?.visibility = View.INVISIBLE
            } else {
                holders[index]?.maskView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreViewPicHolder {
        return LayoutInflater.from(context).inflate(
            R.layout.adapter_picture_view_pager_item,
            parent,
            false
        ).let {
            // Forces every page to itemWidth wide, the same width fitHolderToSize uses for its
            // box.
            with(it.layoutParams) {
                width = itemWidth
            }
            // Marked non-recyclable so RecyclerView does not put this holder into its pool for
            // reuse at another position while holders still lists it.
            return@let PreViewPicHolder(it).also { pic ->
                pic.setIsRecyclable(false)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onBindViewHolder(holder: PreViewPicHolder, position: Int) {
        // The position is stored as the item view's tag and read straight back, so curPosition
        // always equals position here.
        holder.itemView.tag = position
        val curPosition = holder.itemView.tag as Int
        // Registers this holder so the mask methods and getHolder can reach it.
        holders[curPosition] = holder
        var bitmap: Drawable? = null
        val picture = pictures[curPosition].pictureUrl
        pictures[curPosition].templateId
        val upPicture = pictures[curPosition].upPictureUrl
        // The source is chosen in this order: the upper picture over the base picture, and in each
        // case a mapped local path over the URL. Only the two base-picture branches resize the
        // image view; the upper-picture branches leave its size as it was.
        if (upPicture.isNullOrEmpty()) {
            // 没有上层
            var downPathString = localPaths[picture]
            if (downPathString.isNullOrEmpty()) {
                // 没有下载线路，直接加载原图
                Glide.with(holder.previewImageView.context)
                    .load(picture).listener(object : RequestListener<Drawable> {
                        // For remote loads the box is sized only once Glide delivers the drawable,
                        // using its intrinsic size.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            bitmap = resource
                            bitmap?.let {
                                fitHolderToSize(
                                    holder,
                                    resource.intrinsicWidth.toFloat(),
                                    resource.intrinsicHeight.toFloat()
                                )
                            }
                            // Returning false lets Glide go on to set the drawable into the image
                            // view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide, and the image view
                            // keeps its previous size.
                            return false
                        }

                    }).into(holder.previewImageView)
            } else {
                // 有下载线路，加载下载线路中的图片
                fitHolderToBitmap(holder, downPathString)
                // The image view was already sized synchronously from the file's bounds, so this
                // load needs no listener.
                Glide.with(context).load(downPathString).into(holder.previewImageView)
            }
        } else {
            // 有上层，加载上层图片
            var downPathString = localPaths[upPicture]
            if (downPathString.isNullOrEmpty()) {
                // 没有下载线路，直接加载原图
                Glide.with(context).load(upPicture).into(holder.previewImageView)
            } else {
                // 有下载线路，加载下载线路中的图片
                Glide.with(context).load(downPathString).into(holder.previewImageView)
            }
        }
        // Reports the position captured at bind time and a null template; the click is also passed
        // to the analytics helper. The page label set below reads "3/10" for position 2 of 10
        // items.
        holder.previewImageView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(position, null)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        (curPosition + 1).toString().let { pageText ->
            holder.pageText.text = "$pageText/${itemCount}"
        }
    }

    override fun getItemCount(): Int = pictures.size

    /**
     * Stores the list reference it is given and rebinds every item.
     */
    fun setPictures(data: List<PictureBindBean>) {
        this.pictures = data
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position that has not been bound since the adapter was created.
     */
    fun getHolder(position: Int): PreViewPicHolder? {
        return if (holders.containsKey(position)) {
            holders[position]
        } else {
            null
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener2) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Callback for image clicks; this adapter always passes null as the template.
     */
    interface OnItemClickListener2 {
        fun onItemClick(position: Int, template: Template?)
    }

}
