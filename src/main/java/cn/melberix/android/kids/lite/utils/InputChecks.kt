package cn.melberix.android.kids.lite.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import cn.melberix.android.kids.lite.views.FontTextInputLayout
import cn.melberix.android.kids.lite.views.FontTextInputLayout2

/**
 * The input checks of UtilKt (isValidPhoneNumber, isValidPasswordLength, isValidUsername) in the
 * call forms the account screens use, and the plain way they open a screen over the current one.
 */

fun FontTextInputLayout.isValidPhoneNumber(): Boolean = isValidPhoneNumber

fun FontTextInputLayout2.isValidPhoneNumber(): Boolean = isValidPhoneNumber

@JvmName("isValidPhoneNumberOf")
fun isValidPhoneNumber(input: FontTextInputLayout): Boolean = input.isValidPhoneNumber

fun FontTextInputLayout.isValidPasswordLength(): Boolean = isValidPasswordLength

@JvmName("isValidPasswordLengthOf")
fun isValidPasswordLength(input: FontTextInputLayout): Boolean = input.isValidPasswordLength

fun isValidUsername(input: FontTextInputLayout): Boolean = input.isValidUsername

/** Opens the fragment over the current one in R.id.container; back returns to the one below. */
fun FragmentTransaction.addFragment(fragment: Fragment) {
    addFragmentWithBackStack(fragment, null)
}
