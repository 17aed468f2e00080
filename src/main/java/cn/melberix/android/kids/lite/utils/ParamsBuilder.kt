package cn.melberix.android.kids.lite.utils

/**
 * Builds the parameter map of a tracking event: ParamsBuilder.create().put("msg", "x").build().
 */
class ParamsBuilder private constructor() {

    private val params: MutableMap<String?, Any?> = LinkedHashMap()

    fun put(key: String?, value: Any?): ParamsBuilder {
        params[key] = value
        return this
    }

    fun build(): MutableMap<String?, Any?> = params

    companion object {
        @JvmStatic
        fun create(): ParamsBuilder = ParamsBuilder()
    }
}
