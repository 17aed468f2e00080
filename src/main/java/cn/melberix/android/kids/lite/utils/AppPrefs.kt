/*
 * AppPrefs keeps app settings in one private SharedPreferences file, which it fetches through the
 * application object on every access. Fixed boolean flags, course package ids stored per category,
 * and plain string and boolean keys each get a getter and a setter. Getters return false, 0 or the
 * caller's default when a key was never written. Setters go through the KTX edit block, which
 * applies the change without waiting for it to reach disk.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cn.melberix.android.kids.lite.KidsApplicationLike

object AppPrefs {
    /** The object itself, for callers that ask for an instance. */
    val instance: AppPrefs
        get() = this

    val prefs: SharedPreferences
        get() {
            // The !! throws if the application object is not yet available, so no pref can be read
            // or written before that point.
            return KidsApplicationLike.getApplication()!!
                .getSharedPreferences("melberix_kids_lite_pref", Context.MODE_PRIVATE)
        }

    fun getSelectedCoursePackageId(pkgCategory: Int): Long {
        // The key has the category appended, so category 3 reads
        // "selected_course_package_id_by_type3". This format must match
        // putSelectedCoursePackageId. An unset category gives 0.
        return prefs.getLong("selected_course_package_id_by_type${pkgCategory}", 0L)
    }

    fun setBelong(state: Boolean) {
        prefs.edit { putBoolean("belong", state) }
    }

    fun isBelong(): Boolean {
        return prefs.getBoolean("belong",false)
    }

    fun setBeVip(state: Boolean) {
        prefs.edit { putBoolean("be_vip", state) }
    }

    fun isBeVip(): Boolean {
        return prefs.getBoolean("be_vip", false)
    }

    fun setMigrate(state: Boolean) {
        prefs.edit { putBoolean("migrate", state) }
    }

    fun isMigrate(): Boolean {
        return prefs.getBoolean("migrate", false)
    }

    fun setBePromotional(state: Boolean) {
        prefs.edit { putBoolean("be_promotional", state) }
    }

    fun isBePromotional(): Boolean {
        return prefs.getBoolean("be_promotional", false)
    }

    fun setBeMaterialsAuthorized(state: Boolean) {
        prefs.edit { putBoolean("be_materials_authorized", state) }
    }

    fun putSelectedCoursePackageId(category: Int, id: Long) {
        prefs.edit {
            putLong("selected_course_package_id_by_type$category", id)
        }
    }

    fun isBeMaterialsAuthorized(): Boolean {
        return prefs.getBoolean("be_materials_authorized", false)
    }

    /**
     * The result is nullable because SharedPreferences.getString is. The default comes back when
     * the key is absent.
     */
    fun getString(key: String, default: String): String? {
        return prefs.getString(key, default)
    }

    fun putString(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }

}
