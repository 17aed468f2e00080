package com.melberix.healthmanager.config

/**
 * 说明：启动页配置类，使用链式Builder模式配置启动页行为
 */
class SplashConfig {
    /**
     * getInstance() is not a singleton: like create(), it builds a fresh SplashConfig on every
     * call, so settings made on one instance never show up on another.
     */
    companion object {
        /**
         * 创建实例
         *
         * @return SplashConfig实例
         */
        fun getInstance(): SplashConfig = create()

        /**
         * 创建新实例
         *
         * @return 新的SplashConfig实例
         */
        fun create(): SplashConfig = SplashConfig()
    }

    /** 是否在退出时清除缓存 */
    var clearOnExit: Boolean = false
        private set

    /** 启动页Activity的完整类名 */
    var splashActivityName: String = ""
        private set

    /** 广告显示时长 */
    var adDuration: Int = 0
        private set

    /** 广告跳过延迟 */
    var adSkipDelay: Int = 0
        private set

    /** 会话超时时间 */
    var sessionTimeout: Int = 1800
        /**
         * If read in seconds, as the setter's parameter name says, 1800 is 30 minutes and the 300
         * refresh default is 5 minutes.
         */
        private set

    /** 定时刷新间隔 */
    var refreshInterval: Int = 300
        private set

    /**
     * 设置退出时是否清除缓存
     *
     * @param clearOnExit true表示退出时清除缓存
     * @return 当前实例，支持链式调用
     */
    fun setClearOnExit(clearOnExit: Boolean): SplashConfig {
        this.clearOnExit = clearOnExit
        return this
    }

    /**
     * 设置启动页Activity
     *
     * @param appSplashActivity 启动页Activity类
     * @return 当前实例，支持链式调用
     */
    fun setSplashActivity(appSplashActivity: Class<*>): SplashConfig {
        // canonicalName is null for anonymous and local classes; such classes store "", the same
        // value as when no splash Activity was set.
        this.splashActivityName = appSplashActivity.canonicalName ?: ""
        return this
    }

    /**
     * 设置广告显示时长
     *
     * @param seconds 显示时长
     * @return 当前实例，支持链式调用
     */
    fun setAdDuration(seconds: Int): SplashConfig {
        // Setters store values as given; zero or negative values are not rejected.
        this.adDuration = seconds
        return this
    }

    /**
     * 设置广告跳过延迟
     *
     * @param seconds 延迟时间
     * @return 当前实例，支持链式调用
     */
    fun setAdSkipDelay(seconds: Int): SplashConfig {
        this.adSkipDelay = seconds
        return this
    }

    /**
     * 设置定时刷新间隔
     *
     * @param seconds 刷新间隔
     * @return 当前实例，支持链式调用
     */
    fun setRefreshInterval(seconds: Int): SplashConfig {
        this.refreshInterval = seconds
        return this
    }

    /** 缓存保留天数 */
    var retentionDays: Int = 21
        private set

    /** 广告请求超时时间 */
    var adTimeout: Int = 0
        private set

    /** 分页大小 */
    var pageSize: Int = 0
        private set

    /** 最大缓存条目数 */
    var maxEntries: Int = 6
        private set

    /** 缓存TTL */
    var cacheTtl: Int = 0
        private set

    /** 批量处理大小 */
    var batchSize: Int = 0
        private set

    /** 是否启用预加载 */
    var preloadEnabled: Boolean = true
        private set

    /**
     * 批量配置启动页参数
     *
     * @param retentionDays 缓存保留天数
     * @param adTimeout 广告超时时间
     * @param pageSize 分页大小
     * @param maxEntries 最大缓存条目数
     * @param cacheTtl 缓存TTL
     * @param batchSize 批量处理大小
     * @param preloadEnabled 是否启用预加载
     * @return 当前实例，支持链式调用
     */
    fun configure(
        retentionDays: Int,
        adTimeout: Int,
        pageSize: Int,
        maxEntries: Int,
        cacheTtl: Int,
        batchSize: Int,
        preloadEnabled: Boolean
    ): SplashConfig {
        // configure() overwrites all seven fields at once, so the defaults (21 retention days, 6
        // max entries, preload on) are lost unless passed again.
        this.retentionDays = retentionDays
        this.adTimeout = adTimeout
        this.pageSize = pageSize
        this.maxEntries = maxEntries
        this.cacheTtl = cacheTtl
        this.batchSize = batchSize
        this.preloadEnabled = preloadEnabled
        return this
    }

    /**
     * 设置会话超时时间
     *
     * @param seconds 超时时间
     * @return 当前实例，支持链式调用
     */
    fun setSessionTimeout(seconds: Int): SplashConfig {
        this.sessionTimeout = seconds
        return this
    }
}
