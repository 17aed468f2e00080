/*
 * Function object that returns the given activity's default ViewModel factory, read from the
 * activity on every call.
 */
package cn.melberix.android.kids.lite.module.ide.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
