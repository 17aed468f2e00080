/*
 * A settings row that inflates its layout and reads title, description, row type and divider flag
 * from SettingItemBar attributes. The row type picks the trailing widget: "1" shows a switch, "2"
 * shows new-version text, and "0", any other value or no value shows an arrow. Each branch leaves
 * exactly one of the three widgets visible. Public methods later switch the trailing widget,
 * rewrite the description or set the switch.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

/**
 * 类表项，用于设置界面
 */
class SettingItemBar(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    companion object

    private var title: String? = null
    private var description: String? = null
    init {
        // Inflated and attached before any findViewById below.
        LayoutInflater.from(context).inflate(2131559011, this, true)
        // attrs is non-null, so the row is created from XML or with an explicit attribute set.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemBar)
        title = typedArray.getString(2)
        description = typedArray.getString(1)
        // The type is read as a string and compared to "0", "1" and "2".
        val barTypeIndex = typedArray.getString(3)
        // The divider is shown unless the attribute is set to false.
        val lineVisible = typedArray.getBoolean(0,true)
        typedArray.recycle()
        findViewById<FontTextView>(R.id.item_bar_title).text = title
        // A null or empty description leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(description)) {
            //description可为空代表不显示
            findViewById<FontTextView>(R.id.item_bar_des).text = description
        }
        when(barTypeIndex){
            "0" -> {
               showArrow()
            }
            "1" -> {
                findViewById<Switch>(R.id.setting_switcher).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setting_into_img).visibility = View.GONE
                findViewById<FontTextView>(R.id.new_version_text).visibility = View.GONE
            }
            "2" -> {
                showNewVersion()
            }
            else -> {
                showArrow()
            }
        }

        if(lineVisible){
            findViewById<View>(R.id.guide_line).visibility = View.VISIBLE
        }else{
           findViewById<View>(R.id.guide_line).visibility = View.GONE
        }
    }

    /***
     * 条目显示箭头
     */
    fun showArrow(){
        // Each mode method sets all three widgets, so calling one after init fully replaces the
        // earlier mode.
        findViewById<Switch>(R.id.setting_switcher).visibility = View.GONE
        findViewById<ImageView>(R.id.setting_into_img).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.new_version_text).visibility = View.GONE
    }

    /***
     * 条目显示新版本
     */
    fun showNewVersion(){
        findViewById<Switch>(R.id.setting_switcher).visibility = View.GONE
        findViewById<ImageView>(R.id.setting_into_img).visibility = View.GONE
        findViewById<FontTextView>(R.id.new_version_text).visibility = View.VISIBLE
    }

    /**
     * Lets callers attach listeners; the switch is visible only for type "1".
     */
    fun getSwitch():Switch = findViewById<Switch>(R.id.setting_switcher)

    fun setItemDes(des:String){
        // Unlike init, this writes empty strings too.
        findViewById<FontTextView>(R.id.item_bar_des).text = des
    }

    fun setSwitchState(isOpen:Boolean){
        // Setting isChecked fires any checked-change listener on the switch when the value
        // actually changes.
        findViewById<Switch>(R.id.setting_switcher).isChecked = isOpen
    }
}
