/*
 * Notifies observers on every set, even when the new value equals the current one.
 */
package cn.melberix.android.kids.lite.base.data

import androidx.databinding.ObservableField

class MultiObservableField<T> : ObservableField<T>() {
    override fun set(o: T) {
        if (get() != o) {
            super.set(o)
        } else {
            notifyChange()
        }
    }
}
