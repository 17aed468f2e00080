/*
 * Function object that reads the activity's default ViewModel factory afresh on each invoke. It
 * fits any parameter of type () -> ViewModelProvider.Factory.
 */
package cn.melberix.android.kids.lite.module.ide.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val thisViewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
    fun getFactory(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }

    override fun invoke(): ViewModelProvider.Factory {
        return getFactory()
    }

}
