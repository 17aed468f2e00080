/*
 * Declares a separate FileProvider subclass that adds no behaviour of its own.
 */
package cn.melberix.android.kids.lite.utils

import androidx.core.content.FileProvider

class WeChatShareProvider : FileProvider() {
}
