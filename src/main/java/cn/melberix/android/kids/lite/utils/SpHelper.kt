/*
 * Keeps one SpHelper per file name in a concurrent map, so every lookup by the same name shares
 * one SharedPreferences handle. Every change goes through write, which opens an editor, runs the
 * caller's edits on it and then ends it. Reads go straight to the handle and return the caller's
 * default when the key is absent.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.content.SharedPreferences
import com.callera.cutils.util.ContextUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * One SharedPreferences file per name. getInstance() without a name is the app's default file.
 * Writes apply asynchronously unless commit is true.
 */
class SpHelper private constructor(name: String) {

    /**
     * Opened once per instance in private mode. Every read and write below uses this handle.
     */
    private val sp: SharedPreferences =
        ContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        private const val DEFAULT_NAME = "sp_helper"
        private val instances = ConcurrentHashMap<String, SpHelper>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(name: String = DEFAULT_NAME): SpHelper =
            instances.getOrPut(name) { SpHelper(name) }

        // getDefault, of and getSp are aliases that all resolve to the same cached instance.
        @JvmStatic
        fun getDefault(): SpHelper = getInstance()

        @JvmStatic
        fun of(name: String): SpHelper = getInstance(name)

        @JvmStatic
        fun getSp(name: String): SpHelper = getInstance(name)
    }

    /**
     * commit writes to disk before returning, and its boolean result is dropped here. apply
     * returns at once.
     */
    private fun write(commit: Boolean, block: SharedPreferences.Editor.() -> Unit) {
        val editor = sp.edit()
        editor.block()
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * The elvis keeps the result non-null even if the platform hands back null.
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String =
        sp.getString(key, defaultValue) ?: defaultValue

    @JvmOverloads
    fun putString(key: String, value: String?, commit: Boolean = false) =
        write(commit) { putString(key, value) }

    fun saveString(key: String, value: String?, commit: Boolean) = putString(key, value, commit)

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = sp.getInt(key, defaultValue)

    @JvmOverloads
    fun putInt(key: String, value: Int, commit: Boolean = false) = write(commit) { putInt(key, value) }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = sp.getLong(key, defaultValue)

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        sp.getBoolean(key, defaultValue)

    /** Stores a String, Int, Long, Float or Boolean under its own type; anything else as its text. */
    @JvmOverloads
    fun put(key: String, value: Any?, commit: Boolean = false) = write(commit) {
        // Only the exact types listed keep their type. For example, put("n", 3.5) passes a Double,
        // which falls to else and is stored as the string "3.5", so getFloat cannot read it back.
        when (value) {
            null -> remove(key)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value.toString())
        }
    }

    fun contains(key: String): Boolean = sp.contains(key)

    @JvmOverloads
    fun remove(key: String, commit: Boolean = false) = write(commit) { remove(key) }

    /**
     * Removes every key of this one file only; other names keep their data.
     */
    @JvmOverloads
    fun clear(commit: Boolean = false) = write(commit) { clear() }
}
