/*
 * Function object that returns the given activity's ViewModelStore, read from the activity on
 * every call.
 */
package cn.melberix.android.kids.lite.module.ide.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
