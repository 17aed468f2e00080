/*
 * Supplies only its layout, fragment_not_support_type, and takes all other behavior from
 * MathStepFragment with a BaseViewModel2 view model.
 */
package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentNotSupportTypeBinding
import cn.melberix.android.kids.lite.http.net.BaseViewModel2

class NotSupportStepFragment : MathStepFragment<FragmentNotSupportTypeBinding, BaseViewModel2>() {
    override fun contentViewId(): Int {
        return R.layout.fragment_not_support_type
    }

}
