/*
 * Function object that returns the activity's ViewModelStore on each invoke, usable wherever a ()
 * -> ViewModelStore is expected.
 */
package cn.melberix.android.kids.lite.module.ide.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
    fun getStore(): ViewModelStore {
        return thisViewModels.viewModelStore
    }

    override fun invoke(): ViewModelStore {
        return getStore()
    }

}
