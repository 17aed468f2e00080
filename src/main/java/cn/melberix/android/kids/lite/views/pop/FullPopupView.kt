package cn.melberix.android.kids.lite.views.pop

import android.content.Context
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView

class FullPopupView protected constructor(context: Context) :
    CMFullScreenPopupView(context) {

    /**
     * getImplLayoutId and onFinishInflate both read delegate. It must be assigned before either
     * runs, or the lateinit access throws.
     */
    private lateinit var delegate: LayoutBinder<FullPopupView>

    override fun getImplLayoutId(): Int {
        return delegate.layoutId
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        delegate.bind(this)
    }

}
