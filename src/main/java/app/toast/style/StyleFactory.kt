/*
 * Defines an abstract factory whose subclasses turn a Context and a string-keyed config map into a
 * ToastStyle, and the mutable ToastStyle holder that carries the result. ToastStyle defaults its
 * fields to -1, null, an empty string or a fixed boolean, and its grouped setters overwrite
 * several related fields in one call. Click actions are gathered into a lazily created list
 * through addAction. Setters can be called in any order, and a later call replaces what an earlier
 * one wrote.
 */
package app.toast.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import java.util.LinkedHashMap

/**
 * build receives a LinkedHashMap, so the config entries keep their insertion order when a subclass
 * iterates them.
 */
abstract class StyleFactory {

    /**
     * 创建 Toast 样式数据
     */
    abstract fun build(context: Context, config: LinkedHashMap<String, String>): ToastStyle

    /**
     * 样式数据封装
     */
    class ToastStyle() {
        var toast: Toast? = null
        /**
         * The nullable Int fields below still start at -1 rather than null, so null only appears
         * when a caller assigns it, as setAnimation allows for animationIn.
         */
        var gravity=-1
        var animating:Boolean = true
        var anchorView: View? = null
        var width: Int = -1
        var height: Int = -1
        var textColor:Int?=-1
        var backgroundColor:Int?=-1
        var borderColor:Int?=-1
        var iconSize:Int?=-1
        var icon: Drawable? = null
        var image: Drawable? = null
        var background: Drawable? = null
        var placeholder: Drawable? = null
        var title: String = ""
        var messageColor:Int?=-1
        var iconColor:Int?=-1
        var cancelable:Boolean?=false
        var buttonColor:Int?=-1
        var titleSize:Int?=-1
        var messageSize:Int?=-1
        var buttonSize:Int?=-1
        var iconPadding:Int?=-1
        var autoClose:Boolean?=true
        var bordered:Boolean=false
        var duration:Int?=-1
        var dismissible:Boolean=false
        var marginTop:Int?=-1
        var marginBottom:Int?=-1
        var marginStart:Int?=-1
        var marginEnd:Int?=-1
        var shadowEnabled:Boolean?=false
        var rounded:Boolean?=false
        var cornerRadius:Int?=-1
        var enabled:Boolean?=false
        var topImage: Drawable? = null
        var showIcon:Boolean?=false
        var bottomImage: Drawable? = null // 底部图标
        var elevation:Int?=-1
        var animationIn:Int?=-1
        var animationOut:Int?=-1
        var titleText:String=""
        var messageText:String=""
        var positiveText:String=""
        var negativeText:String=""
        var neutralText:String=""
        var offsetX:Int? = -1
        var offsetY:Int?=-1
        var paddingLeft:Int?=-1
        var paddingTop:Int?=-1
        var paddingRight:Int?=-1
        var paddingBottom:Int?=-1
        var dismissOnTouch:Boolean?=false
        var customKey:String = ""
        var customValue:String = ""
        var tertiaryKey:String = ""
        var tertiaryValue:String = ""
        var secondaryKey:String = ""
        var secondaryValue:String = ""
        var expanded:Boolean =false
        var hideOnClick:Boolean?=false
        var dismissDelay:Int?=-1
        var closeable:Boolean=false
        //按钮监听说明
        var listeners: MutableList<CustomViewModel>? = null

        /**
         * Because this is a data class, two entries built from the same view, flags and listener
         * compare equal, but the list still keeps both.
         */
        data class CustomViewModel(
        val aimView:View?=null,
        val isFinish: Boolean? = false,    //用来标识是否关闭弹窗
        val type:Boolean? = false,    //确定还是取消
        val listener: View.OnClickListener? = null, //监听器
        )

        /**
         * The list is created on the first call. Entries are appended in call order with no
         * duplicate check, and the view may be null.
         */
        fun addAction(view:View?,finish:Boolean,type: Boolean, listener: View.OnClickListener) {
            if (listeners == null) {
                listeners = mutableListOf()
            }
            /**
             * The safe call never skips here, because the block above has just assigned a list
             * when the field was null.
             */
            listeners?.add(CustomViewModel(view,finish,type,listener))
        }

        // 替代视图
        fun setOtherWayView(otherWayView: View) {
            // This writes the same anchorView field that callers can also set directly, so
            // whichever write comes last wins.
            this.anchorView = otherWayView
        }

        //文字参数说明
        fun setTexts(
            title: String,
            message: String,
            positiveText: String,
            negativeText: String,
            neutralText: String
        ) {
            // The title goes into titleText, not the separate title field, which this method
            // leaves unchanged.
            this.titleText = title
            this.messageText = message
            this.positiveText = positiveText
            this.negativeText = negativeText
            this.neutralText = neutralText
        }

        //自定义参数说明
        fun setCustom(key: String, value: String) {
            // Only one custom pair is stored, so each call replaces the previous key and value.
            // setSecondary and setTertiary behave the same way for their own pairs.
            this.customKey = key
            this.customValue = value
        }

        fun setSecondary(key: String, value: String) {
            this.secondaryKey= key
            this.secondaryValue = value
        }

        fun setTertiary(key: String, value: String) {
            this.tertiaryKey = key
            this.tertiaryValue = value
        }

        //内边距
        fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            this.paddingLeft = left
            this.paddingTop = top
            this.paddingRight = right
            this.paddingBottom = bottom
        }
        //偏移量
        fun setOffset(x: Int, y: Int) {
            this.offsetX = x
            this.offsetY = y
        }

        //动画
        fun setAnimation(animationIn: Int?, animationOut: Int) {
            // animationIn accepts null, but animationOut must be a non-null Int.
            this.animationIn = animationIn
            this.animationOut = animationOut
        }

    }
}
