package cn.melberix.android.kids.lite.module.course.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the works screen (free creations and course works); its pages are switched by the
 * tabs above it.
 */
class ArtifactViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
