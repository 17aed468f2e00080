/*
 * Shows a RecyclerView list with all locked course packages first, each as a notification row,
 * followed by the course rows. Course positions are therefore offset by lockPackages.size in every
 * lookup, bind and notify call. Whenever the course list changes, updateGroupInfo groups courses
 * by unlock day and stores each course's position and group size on the item. It also attaches a
 * gradient background that CourseViewHolder later uses to draw the day groups. Click handling is
 * passed to the two nullable listener properties, and both kinds of click are throttled by
 * ClickThrottle.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.model.CourseType
import cn.melberix.android.kids.lite.module.course.model.LockCoursePackage
import cn.melberix.android.kids.lite.module.course.view.SimpleStarView
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.RelativeDateFormatter
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.roundToInt

class CourseAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val ITEM_TYPE_NOTIFY = 1
        private const val ITEM_TYPE_COURSE = 2
    }

    /**
     * Backing data in display order: all lock packages, then all courses; getItemCount is the sum
     * of both sizes.
     */
    private val lockPackages = ArrayList<LockCoursePackage>()
    private val courseList = ArrayList<CourseItem>()

    /**
     * Built once on first use and shared by every course row: it center-crops the preview image
     * and then rounds its corners by dp_23.
     */
    val roundedRequestOptions by lazy {
        RequestOptions.bitmapTransform(
            MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.dp_23), 0)
            )
        )
    }
    /**
     * Holds one gradient per (index in group, group size) pair, so every course at the same slot
     * of a same-sized day group shares one drawable instance.
     */
    val drawableCache = HashMap<Pair<Int, Int>, GradientDrawable>()

    // region For Click
    var notificationClickListener: ((LockCoursePackage, NotificationViewHolder) -> Unit)? = null
    var courseClickListener: ((Int, CourseItem, String) -> Unit)? = null
    // endregion

    private fun updateGroupInfo(courses: List<CourseItem>?) {
        // Empty or null input leaves existing group fields untouched.
        if (courses.isNullOrEmpty()) {
            return
        }
        // A linked map keeps day groups in first-seen order, and each group keeps its courses in
        // list order.
        val groups = linkedMapOf<String, ArrayList<CourseItem>>()
        courses.forEach { course ->
            val dayKey = RelativeDateFormatter.formatDateWithYear(course.unlockTime)
            val group = groups.getOrPut(dayKey) { ArrayList() }
            group.add(course)
        }
        for (course in courses) {
            val dayKey = RelativeDateFormatter.formatDateWithYear(course.unlockTime)
            val group = groups[dayKey] ?: continue
            // indexOf uses the item's equality, so the index is the first matching entry in that
            // day's group.
            val index = group.indexOf(course)
            course.groupCount = group.size
            course.groupIdx = index
            course.drawable = createGroupDrawable(index, group.size)
        }
    }

    /**
     * Builds a top-to-bottom fade covering slice index of total, running from 0xb3-alpha white to
     * fully transparent white. For example, with total 4 and index 1 the slice runs from fraction
     * 0.25 to 0.5. The bottom of one item therefore matches the top of the next, and the fade
     * stays continuous across the group.
     */
    private fun createGroupDrawable(index: Int, total: Int): GradientDrawable {
        val key = index to total
        val cached = drawableCache[key]
        if (cached != null) {
            return cached
        }
        val count = total.toFloat()
        val startColor = ArgbEvaluator().evaluate(index / count, "#b3ffffff".toColorInt(), "#00ffffff".toColorInt()) as Int
        val endColor = ArgbEvaluator().evaluate((index + 1) / count, "#b3ffffff".toColorInt(), "#00ffffff".toColorInt()) as Int
        val colors = intArrayOf(startColor, endColor)
        val rad = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        // Only the first item of a group gets rounded top corners of 20px; the bottom corners stay
        // square.
        if (index == 0) {
            rad.mutate()
            val radius = 20.0f
            rad.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        drawableCache[key] = rad
        return rad
    }

    /**
     * All courses are regrouped because appended items can join the last day group and change the
     * group size of rows already shown. Example: with 2 packages, 10 courses and 3 appended, rows
     * 2 to 11 are marked changed and 3 rows are inserted at 12.
     */
    fun appendCourses(data: ArrayList<CourseItem>) {
        courseList.addAll(data)
        updateGroupInfo(courseList)
        notifyItemRangeChanged(lockPackages.size, courseList.size - data.size)
        notifyItemRangeInserted(lockPackages.size + courseList.size - data.size, data.size)
    }

    /**
     * Example: going from 3 packages to 5 marks rows 0 to 2 changed and inserts 2 rows at 3. Going
     * from 5 to 2 marks rows 0 and 1 changed and removes 3 rows at 2. Course rows shift by the
     * same amount.
     */
    fun setLockPackages(data: ArrayList<LockCoursePackage>) {
        val oldSize = lockPackages.size
        lockPackages.clear()
        lockPackages.addAll(data)
        notifyItemRangeChanged(0, minOf(oldSize, lockPackages.size))
        if (lockPackages.size > oldSize) notifyItemRangeInserted(oldSize, lockPackages.size - oldSize)
        if (lockPackages.size < oldSize) notifyItemRangeRemoved(lockPackages.size, oldSize - lockPackages.size)
    }

    /**
     * Input is in seconds and is multiplied by 1000 for Date.
     */
    fun formatUnlockTime(time: Long): String {
        val formatter = SimpleDateFormat("M月dd日 a h:mm", Locale.CHINESE)
        return formatter.format(Date(time * 1000))
    }

    /**
     * pos is an adapter position; positions that fall on a lock package give a negative index.
     */
    fun getCourseItem(pos: Int): CourseItem {
        val courseIndex = pos - lockPackages.size
        return courseList[courseIndex]
    }

    override fun getItemCount(): Int = lockPackages.size + courseList.size

    override fun getItemViewType(position: Int): Int {
        if (position >= 0 && position < lockPackages.size) {
            return ITEM_TYPE_NOTIFY
        }
        return ITEM_TYPE_COURSE
    }

    /**
     * A full refresh is used because regrouping can change the group fields of every course.
     */
    fun replaceCourses(data: ArrayList<CourseItem>) {
        courseList.clear()
        courseList.addAll(data)
        updateGroupInfo(courseList)
        notifyDataSetChanged()
    }

    /**
     * No regrouping is done here, so the new item keeps whatever group fields it already carries.
     */
    fun updateCourseItem(position: Int, data: CourseItem) {
        courseList[position - lockPackages.size] = data
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationViewHolder) {
            holder.bind(lockPackages[position])
            return
        }

        if (holder is CourseViewHolder) {
            holder.bind(position, courseList[position - lockPackages.size])
            return
        }
    }

    /**
     * Both layouts are inflated on every call, and only the one matching viewType is returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val notificationLayout = LayoutInflater.from(parent.context).inflate(R.layout.item_packge_notification, parent, false)
        val courseLayout = LayoutInflater.from(parent.context).inflate(R.layout.item_course, parent, false)
        if (viewType == ITEM_TYPE_NOTIFY) {
            return NotificationViewHolder(notificationLayout)
        }
        return CourseViewHolder(courseLayout)
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The status text here is also what the click listener later sends or shows, and it is
         * computed against the current time in seconds.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(position: Int, course: CourseItem) {
            val previewDrawable = itemView.context.resources.getDrawable(R.drawable.ic_lesson_preview)
            Glide.with(itemView.context).load(course.coursePreviewUrl)
                .apply(roundedRequestOptions).error(previewDrawable)
                .placeholder(previewDrawable)
                .into(itemView.findViewById<ImageView>(R.id.iv_avatar))
            itemView.findViewById<FontTextView>(R.id.ftv_package_name).text = course.packageName
            itemView.findViewById<FontTextView>(R.id.ftv_title).text = course.courseName
            itemView.findViewById<SimpleStarView>(R.id.starView).count = course.countTotalStars
            itemView.findViewById<SimpleStarView>(R.id.starView).lightCount = course.countHasStars
            val statusTime = RelativeDateFormatter.formatUnlockTime(course.unlockTime, false, System.currentTimeMillis() / 1000)

            // Unlocked rows show their work-review state; locked rows show the unlock time in
            // light gray with the lock and cover views visible.
            val lock = !course.wasUnlock
            if (!lock) {
                itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
                val statusView = itemView.findViewById<FontTextView>(R.id.ftv_status)
                bindStatus(statusView, course)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
                itemView.findViewById<FontTextView>(R.id.ftv_status).text = statusTime
                itemView.findViewById<FontTextView>(R.id.ftv_status).setTextColor("#E2E2E2".toColorInt())
            }

            // Any unknown content type falls back to the code icon.
            val iconRes = when (course.courseContentType) {
                CourseType.TYPE.CODE.value -> R.drawable.ic_code
                CourseType.TYPE.MATH.value -> R.drawable.ic_math
                CourseType.TYPE.ART.value -> R.drawable.ic_art
                else -> R.drawable.ic_code
            }
            itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(iconRes)

            val date = RelativeDateFormatter.formatMonthDayRelative(course.unlockTime)
            // A two-character date label gets the narrower dp_70 background, and any longer label
            // gets dp_134.
            val isDay = date.length == 2
            val rootTime = itemView.findViewById<FontTextView>(R.id.ftv_time)
            rootTime.text = date
            rootTime.setBackgroundResource(if (isDay) R.drawable.ic_date_bg_chinese_month else R.drawable.ic_date_bg)
            rootTime.layoutParams = rootTime.layoutParams.apply {
                this.width = itemView.context.resources.getDimension(if (isDay) R.dimen.dp_70 else R.dimen.dp_134).roundToInt()
                this.height = itemView.context.resources.getDimension(R.dimen.dp_42).roundToInt()
            }
            // The date label appears only on the first row of a day group. The last row gets a
            // larger bottom margin (dp_27 instead of dp_16), which leaves a gap between groups.
            val groupFirst = course.groupIdx == 0
            val groupLast = course.groupIdx == course.groupCount - 1
            itemView.findViewById<FontTextView>(R.id.ftv_time).isVisible = groupFirst

            val marginBottom = itemView.context.resources.getDimension(if (groupLast) R.dimen.dp_27 else R.dimen.dp_16)
            val view = itemView.findViewById<ImageView>(R.id.iv_border_course)
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = marginBottom.toInt()
            }

            // The listener captures the position and course from this bind, not values read at
            // click time.
            itemView.setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                val msg = statusTime
                val isLock = !course.wasUnlock
                if (isLock) {
                    ToastHelper.showStyled("课程将于$msg")
                } else {
                    val statusView = itemView.findViewById<FontTextView>(R.id.ftv_status)
                    var status = ""
                    // Unlocked clicks pass the status text currently on screen, or an empty string
                    // if it is hidden or blank.
                    if (statusView.isVisible && !TextUtils.isEmpty(statusView.text)) {
                        status = statusView.text.toString()
                    }
                    courseClickListener?.invoke(position, course, status)
                }
            }
        }

        /**
         * Branches are tested in order and the first match wins, so video work state takes
         * priority over bcm work state. A PASS state that has already been clicked falls through
         * to the later checks. Branches that clear the text leave the previous text color in
         * place.
         */
        private fun bindStatus(view: FontTextView, course: CourseItem) {
            val context = view.context
            when {
                course.videoWorkState == CourseItem.State.PASS.value && !course.wasClicked -> {
                    view.text = context.getString(R.string.text_already_upload)
                    view.setTextColor("#6BCC43".toColorInt())
                }

                course.videoWorkState == CourseItem.State.UNPASS.value -> {
                    view.text = ""
                }

                course.bcmWorkState == CourseItem.State.PASS.value && !course.wasClicked -> {
                    view.text = context.getString(R.string.text_work_uploaded)
                    view.setTextColor("#6BCC43".toColorInt())
                }

                course.bcmWorkState == CourseItem.State.UNPASS.value -> {
                    view.text = context.getString(R.string.text_image_reject)
                    view.setTextColor("#FF8767".toColorInt())
                }

                course.videoWorkState == CourseItem.State.UNREVIEW.value -> {
                    view.text = context.getString(R.string.text_in_view)
                    view.setTextColor("#5CC9FF".toColorInt())
                }

                course.bcmWorkState == CourseItem.State.UNREVIEW.value -> {
                    view.text = context.getString(R.string.text_data_check)
                    view.setTextColor("#5CC9FF".toColorInt())
                }

                else -> view.text = ""
            }
        }
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The key combines the current user id with the package id, so each account keeps its own
         * record per package.
         */
        fun getNotifyKey(item: LockCoursePackage): String = "${MelbeRixAccountHelper.getUserId()}_${item.packageId}"

        fun bind(item: LockCoursePackage) {
            val context = itemView.context
            itemView.findViewById<FontTextView>(R.id.ftv__notify_package_name).text = item.packageName
            itemView.findViewById<FontTextView>(R.id.ftv_open_time).text = "开课时间: ${RelativeDateFormatter.formatDateDash(item.unlockTime)}"
            // When the "notify_record" preference is set for this key, the notify button, its text
            // and the ring are hidden and ftv_notify_yet is shown. Otherwise the reverse applies.
            val hasNotify = SpHelper.getInstance("notify_record").getBoolean(getNotifyKey(item))
            itemView.findViewById<ImageView>(R.id.iv_notify).isGone = hasNotify
            itemView.findViewById<FontTextView>(R.id.ftv_notify).isGone = hasNotify
            itemView.findViewById<ImageView>(R.id.iv_ring).isGone = hasNotify
            itemView.findViewById<FontTextView>(R.id.ftv_notify_yet).isGone = !hasNotify

            itemView.findViewById<ImageView>(R.id.iv_notify).setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                // The holder is passed along so the listener can change this row's views.
                notificationClickListener?.invoke(item, this)
            }
        }
    }
}
