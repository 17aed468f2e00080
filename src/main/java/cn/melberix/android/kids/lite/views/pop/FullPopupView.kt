package cn.melberix.android.kids.lite.views.pop

import android.content.Context
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView

open class FullPopupView protected constructor(
    context: Context,
    private val delegate: LayoutBinder<FullPopupView>
) :
    CMFullScreenPopupView(context) {

    /**
     * getImplLayoutId and onFinishInflate both read delegate, which each subclass passes to the
     * constructor.
     */
    override fun getImplLayoutId(): Int {
        return delegate.layoutId
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        delegate.bind(this)
    }

}
