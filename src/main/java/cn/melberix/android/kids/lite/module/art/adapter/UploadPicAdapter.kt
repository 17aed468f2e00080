/*
 * Backs a RecyclerView of uploaded pictures followed by one trailing add-picture cell, reading its
 * pictures from the WorkDecorateVM list it was given. addPicture, removePicture and applyTemplate
 * each edit that list and then rebind every row with notifyDataSetChanged. onBindViewHolder
 * records each bound holder by position in a map. hideMasks and updateMasks walk that map to
 * toggle the mask of picture cells and the side icon of the add cell, so they reach only rows
 * bound since the last add or remove. Clicks go to an OnItemClickListener2 with the position
 * captured at bind time.
 */
package cn.melberix.android.kids.lite.module.art.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.art.view.CompositeArtView
import cn.melberix.android.kids.lite.module.art.viewmodel.WorkDecorateVM
import cn.melberix.android.kids.lite.module.course.model.TempPicture
import cn.melberix.android.kids.lite.module.course.model.Template
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class UploadPicAdapter(
    private val context: Context,
    private val itemWidth: Int,
    private var viewModel: WorkDecorateVM,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItemClickListener is called, and every click handler uses a safe call, so
     * clicks before that do nothing.
     */
    private var itemClickListener: OnItemClickListener2? = null
    private var pictures: ArrayList<TempPicture> = viewModel.tempPictures
    /**
     * Maps each adapter position to the holder last bound there; it is cleared on add and remove
     * because positions shift, then refilled as rows rebind.
     */
    private val holders = HashMap<Int, RecyclerView.ViewHolder>()

    interface OnItemClickListener2 {
        fun onImageClick(position: Int, template: Template?, holder: RecyclerView.ViewHolder)
        fun onDeleteClick(position: Int, data: TempPicture)
    }

    companion object {
        const val ITEM_TYPE_UPLOAD_PIC = 1
        const val ITEM_TYPE_ADD_PIC = 2
    }

    /**
     * Appends to the end, so with 2 pictures the new one takes position 2 and the add cell moves
     * to 3.
     */
    fun addPicture(data: TempPicture) {
        pictures.add(data)
        holders.clear()
        notifyDataSetChanged()
    }

    /**
     * Picture masks become INVISIBLE and keep their space, while the add cell's side icon becomes
     * GONE.
     */
    fun hideMasks() {
        holders.forEach {
            if (it.value is UploadPicHolder) {
                (it.value as UploadPicHolder).maskView.visibility = View.INVISIBLE
            } else if (it.value is AddPicHolder) {
                (it.value as AddPicHolder).addIconLeft.visibility = View.GONE
            }
        }
    }

    /**
     * Leaves only the row at showItemPosition unmasked: with 3 pictures and showItemPosition 1,
     * the masks on 0 and 2 become visible and the add cell at 3 shows its side icon.
     */
    fun updateMasks(showItemPosition: Int) {
        holders.forEach {
            if (it.value is UploadPicHolder) {
                if (it.key == showItemPosition) {
                    (it.value as UploadPicHolder).maskView.visibility = View.INVISIBLE
                } else {
                    (it.value as UploadPicHolder).maskView.visibility = View.VISIBLE
                }
            } else if (it.value is AddPicHolder) {
                if (it.key == showItemPosition) {
                    (it.value as AddPicHolder).addIconLeft.visibility = View.INVISIBLE
                } else {
                    (it.value as AddPicHolder).addIconLeft.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null template or an out-of-range position leaves the data unchanged, but the list is still
     * refreshed.
     */
    fun applyTemplate(position: Int, template: Template?) {
        if (null != template && position >= 0 && position <= pictures.size - 1) {
            val tempPicture = pictures[position]
            tempPicture.id = template.id
            tempPicture.template = template
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for negative positions and for the add cell's position, which equals
     * pictures.size.
     */
    fun getPicture(position: Int): TempPicture? {
        return if (position >= 0 && position <= pictures.size - 1) {
            pictures[position]
        } else {
            null
        }
    }

    // One extra trailing item for the add-picture button
    override fun getItemCount(): Int {
        // With no pictures the add cell is hidden too; 3 pictures give 4 items.
        return if (pictures.isEmpty()) {
            0
        } else pictures.size + 1
    }

    /**
     * Positions 0 to size-1 are pictures, and the one after them is the add cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < pictures.size) {
            ITEM_TYPE_UPLOAD_PIC
        } else {
            ITEM_TYPE_ADD_PIC
        }
    }

    fun removePicture(position: Int, data: TempPicture) {
        // Removes by equality with data rather than by index, then drops all cached holders
        // because later positions shift.
        pictures.remove(data)
        holders.clear()
        notifyDataSetChanged()
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener2) {
        itemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.tag = position
        val tag = holder.itemView.tag as Int
        // Replaces any holder stored earlier for this position, so the map holds one holder per
        // position.
        holders[position] = holder
        when (holder.itemViewType) {
            ITEM_TYPE_UPLOAD_PIC -> {
                val uHolder = holder as UploadPicHolder
                val tempPicture = pictures[tag]
                uHolder.artView.contentPath = tempPicture.path
                uHolder.artView.templatePath = viewModel.getTemplatePath(tempPicture.template)
                // A picture with no template gets an area of 0 on every side and a size of 1 by 1,
                // so a null template never yields a zero size.
                val areaLeft = tempPicture.template?.areaLeft ?: 0f
                val areaTop = tempPicture.template?.areaTop ?: 0f
                val areaRight = tempPicture.template?.areaRight ?: 0f
                val areaBottom = tempPicture.template?.areaBottom ?: 0f
                val sizeWidth = tempPicture.template?.sizeWidth ?: 1f
                val sizeHeight = tempPicture.template?.sizeHeight ?: 1f
                // Each picture is drawn into an itemWidth by itemWidth*4/3 box, a 3:4 frame:
                // itemWidth 300 gives 300 by 400.
                uHolder.artView.bounds = (
                    CompositeArtView.Bounds(
                        sizeWidth,
                        sizeHeight,
                        areaLeft,
                        areaRight,
                        areaTop,
                        areaBottom,
                        itemWidth.toFloat(),
                        itemWidth * 4f / 3
                    )
                )
                uHolder.artView.setOnClickListener {
                    // The position passed here is the one captured when this row was bound.
                    itemClickListener?.onImageClick(tag, tempPicture.template, holder)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                uHolder.deleteView.setOnClickListener {
                    itemClickListener?.onDeleteClick(tag, pictures[tag])
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                // Shows a one-based counter over the picture count, leaving out the add cell:
                // position 1 of 3 pictures reads "2/3".
                uHolder.pageText.text = "${tag + 1}/${itemCount - 1}"
            }
            ITEM_TYPE_ADD_PIC -> {
                val aHolder = holder as AddPicHolder
                aHolder.addPicView.setOnClickListener {
                    // The add cell's tag is pictures.size at bind time, and it passes a null
                    // template.
                    itemClickListener?.onImageClick(holder.itemView.tag as Int, null, holder)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_UPLOAD_PIC) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_upload_pic, parent, false)
            // Sets each cell to itemWidth, whatever width the layout file gives.
            view.layoutParams.width = itemWidth
            val holder = UploadPicHolder(view)
            // Marks picture holders as not recyclable, so RecyclerView does not put them in its
            // pool for reuse at other positions.
            holder.setIsRecyclable(false)
            return holder
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_pic_add_layout, parent, false)
        view.layoutParams.width = itemWidth
        return AddPicHolder(view)
    }

    inner class UploadPicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val artView: CompositeArtView = itemView.findViewById(R.id.my_imageView)
        val deleteView: ImageView = itemView.findViewById(R.id.item_upload_delete)
        val pageText: TextView = itemView.findViewById(R.id.page_text)
        val maskView: View = itemView.findViewById(R.id.upload_mask_bg)
    }

    class AddPicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addPicView: ImageView = itemView.findViewById(R.id.item_add_pic)
        val addIconLeft: ImageView = itemView.findViewById(R.id.add_icon_left)
    }
}
