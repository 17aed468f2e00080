/*
 * Shows a full-screen popup listing the agreements in a ProtocolInfo list and reports whether the
 * user accepted them through a callback. The updated flag drives two things: getImplLayoutId uses
 * it to pick the layout, and onCreate uses it to pick the text. In first-time mode onCreate shows
 * a start text, an updated notice and a partly colored warning. In update mode it shows an update
 * title and the full list of agreement names. Both modes call buildContent, which appends up to
 * three names to a prefix and makes each one a link that plays a tap sound and opens that
 * agreement's page.
 */
package cn.melberix.android.kids.lite.module.main.pop

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.melberix.android.account.bean.ProtocolInfo
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.openBrowserPage

@SuppressLint("ViewConstructor")
class AgreementPop(
    context: Context,
    private val agreements: List<ProtocolInfo>,
    private var updated: Boolean = false
) : CMFullScreenPopupView(context) {
    /**
     * On agree the first argument is true and the second lists the agreement ids; on close they
     * are false and null. While this is null, both buttons only dismiss the popup.
     */
    private var callback: ((Boolean, List<String>?) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val titleTxt = findViewById<FontTextView>(R.id.txt_title)
        // Close notifies the callback before dismissing, which is the reverse of the agree
        // handler's order.
        findViewById<View>(R.id.btn_close).setOnClickListener {
            callback?.invoke(false, null)
            dismiss()
        }
        findViewById<View>(R.id.btn_agree).setOnClickListener {
            // Holds one id per agreement in list order, with duplicates kept; an empty list
            // produces an empty but non-null list.
            val ids = ArrayList<String>(agreements.size).apply {
                agreements.forEach { add(it.id) }
            }
            dismiss()
            callback?.invoke(true, ids)
        }
        val contentTxt = findViewById<TextView>(R.id.txt_content)
        if (updated.not()) {
            val contentStr = StringBuilder(context.getString(R.string.agreement_pop_start))
            val contentRest = context.getString(R.string.agreement_content_rest)
            val spannableString = buildContent(contentStr, contentRest)
            findViewById<TextView>(R.id.updatedTxt).text = context.getString(R.string.agreement_pop_updated)
            contentTxt.text = spannableString
            val warnTxt = findViewById<FontTextView>(R.id.warnTxt)
            val warnText = context.getString(R.string.alarmSecretAgreement)
            val foregroundColorSpan = SpannableString(warnText)
            val color = context.resources.getColor(R.color.kids_lite_translate)
            // Colors only the characters at index 2 and 3, so the warning string needs at least
            // four characters or setSpan throws IndexOutOfBoundsException.
            foregroundColorSpan.setSpan(ForegroundColorSpan(color), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            warnTxt.text = foregroundColorSpan
        } else {
            titleTxt.setText(R.string.agreement_pop_title_update)
            val agreementNames = findViewById<TextView>(R.id.agreementNames)
            val names = ArrayList<String>(agreements.size).apply {
                agreements.forEach { add("《${it.name}》") }
            }
            // With no agreements, agreementNames keeps whatever text the layout gave it.
            if (names.isNotEmpty()) {
                val agreementText = StringBuilder().apply {
                    append(context.getString(R.string.agreement_pop_agreement_title))
                    // Each name is followed by "和", and delete removes the last one; names A and B
                    // give the title, then 《A》和《B》.
                    names.forEach { append(it).append("和") }
                    delete(length - 1, length)
                }
                agreementNames.text = agreementText.toString()
            }
            val contentStr = StringBuilder(context.getString(R.string.agreement_pop_content_update))
            val contentRest = context.getString(R.string.protocol_update_part2)
            val spannableString = buildContent(contentStr, contentRest)
            contentTxt.text = spannableString
        }
        // ClickableSpans only receive taps when LinkMovementMethod is set, and the transparent
        // highlight stops a pressed link from showing a colored background.
        contentTxt.movementMethod = LinkMovementMethod.getInstance()
        contentTxt.highlightColor = context.resources.getColor(android.R.color.transparent)
    }

    /**
     * Appends to the caller's builder in place and records each name's start and end offsets while
     * the builder still ends with that name. Only the first three agreements get a name and a
     * link; any later entries are left out of this text.
     */
    private fun buildContent(contentStr: StringBuilder, contentRest: String): SpannableString {
        var link1: AgreementLink? = null
        var link2: AgreementLink? = null
        var link3: AgreementLink? = null
        if (agreements.isNotEmpty()) {
            var agreementName = "《" + agreements[0].name + "》"
            contentStr.append(agreementName)
            // Offsets bracket the name including its brackets; for a 10-character prefix and name
            // 《AB》, start is 10 and end is 14.
            link2 = AgreementLink(agreementName,
                agreements[0].link,
                contentStr.length - agreementName.length,
                contentStr.length)
        }
        // The second name is joined with "和" and kept in link3, while the third goes in link1; the
        // variable names do not follow list order, but each span is independent, so this has no
        // effect.
        if (agreements.isNotEmpty() && agreements.size > 1) {
            var agreementName = "《" + agreements[1].name + "》"
            contentStr.append("和").append(agreementName)
            link3 = AgreementLink(agreementName,
                agreements[1].link,
                contentStr.length - agreementName.length,
                contentStr.length)
        }
        if (agreements.isNotEmpty() && agreements.size > 2) {
            var agreementName = "《" + agreements[2].name + "》"
            contentStr.append("和").append(agreementName)
            link1 = AgreementLink(agreementName,
                agreements[2].link,
                contentStr.length - agreementName.length,
                contentStr.length)
        }
        // The separator before contentRest is "，" in update mode and "。" otherwise, and it is
        // skipped when contentRest is empty. The offsets recorded above stay valid because text is
        // only ever appended at the end.
        if (TextUtils.isEmpty(contentRest).not() && updated) {
            contentStr.append("，")
        }
        if (TextUtils.isEmpty(contentRest).not() && updated.not()) {
            contentStr.append("。")
        }
        contentStr.append(contentRest)
        val spannableString = SpannableString(contentStr.toString())
        // Each link is drawn in color_primary_new without an underline; the three span blocks
        // differ only in which AgreementLink they read.
        link2?.let {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    playSound()
                    openBrowserPage(context, it.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.color_primary_new)
                    ds.isUnderlineText = false
                }
            }, it.getStart(), it.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        link3?.let {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    playSound()
                    openBrowserPage(context, it.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.color_primary_new)
                    ds.isUnderlineText = false
                }
            }, it.getStart(), it.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        link1?.let {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    playSound()
                    openBrowserPage(context, it.getLink(), false, false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.color_primary_new)
                    ds.isUnderlineText = false
                }
            }, it.getStart(), it.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 协议内容中的可点击项
     */
    class AgreementLink(
        private val text: String,
        private val link: String,
        private val start: Int,
        private val end: Int
    ) {
        fun getLink() = link

        fun getStart() = start

        fun getEnd() = end
    }

    private fun playSound() {
        SoundPoolManager.instanceLazy.playDefault(R.raw.sound_tap)
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setCallback(callback: ((Boolean, List<String>?) -> Unit)?): AgreementPop {
        this.callback = callback
        return this
    }

    /**
     * The two layouts must both provide the ids onCreate looks up for its mode, such as updatedTxt
     * and warnTxt for first-time mode and agreementNames for update mode.
     */
    override fun getImplLayoutId(): Int {
        return if (updated) {
            R.layout.kids_lite_pop_new_tourist_agreement_update
        } else {
            R.layout.kids_lite_pop_new_tourist_agreement
        }
    }

    /**
     * getImplLayoutId and onCreate both read updated, so this only affects them if it is called
     * before they run.
     */
    fun setUpdated(updated: Boolean) {
        this.updated = updated
    }
}
