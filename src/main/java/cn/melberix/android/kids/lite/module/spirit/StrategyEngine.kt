/*
 * Picks which strategy to show and hands it to the registered handlers. Candidates come from three
 * sources: a weighted pick from local config added to StrategyPool, a periodic server pull merged
 * with the pool, and the pool's done callback. All three funnel into selectAndDispatch. Only one
 * strategy is active at a time, held in activeStrategy, and new selections are skipped while it is
 * set. A handler's result clears it and, on success, tries the next pooled strategy, and start
 * must run before polling, the H5 receiver and the pool callback are wired up.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.api.spiritApi
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * 策略引擎
 * ①负责定时拉取服务器策略，选取策略下载资源。
 * ②负责选取本地策略。
 */
object StrategyEngine {

    /**
     * Each activated strategy is posted to every handler here, and any one handler's result clears
     * activeStrategy.
     */
    private val listeners = arrayListOf<StrategyHandler>()
    /**
     * Used to run handler callbacks and the merged poll result on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Subscription of the running poll interval, replaced each time startPolling runs.
     */
    private var pollDisposable: Disposable? = null

    // 当前展示的策略
    private var activeStrategy: ActivatedStrategy? = null

    /**
     * Registered on StrategyPool by start; when the pool reports done, a selection runs over the
     * whole pool.
     */
    private val pendingCallback: DoneListener = object : DoneListener {
        override fun onDone() {
            selectAndDispatch(StrategyPool.strategies)
        }
    }


    /**
     * Adds at most one locally configured strategy to the pool, chosen by weight; nothing is added
     * when the list is empty or the weights sum to zero or less.
     */
    fun selectFromConfig() {
        //已展示的策略正在执行，本地策略跟着忽略
        if (activeStrategy != null) {
            return
        }
        val activatedStrategies = SpiritConfigHelper.getActivatedStrategies()
        val selectWeighted = selectWeighted(activatedStrategies) ?: return
        StrategyPool.addStrategy(selectWeighted)
    }

    /**
     * Duplicates, by equals, are ignored so a handler is not notified twice for one strategy.
     */
    fun addListener(listener: StrategyHandler) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * The receiver is skipped when the application is null. Each call starts another interval
     * subscription.
     */
    fun start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KidsApplicationLike.application?.run {
                registerReceiver(urlReceiver, IntentFilter("EnterH5"), Context.RECEIVER_NOT_EXPORTED)
            }
        } else {
            KidsApplicationLike.application?.run {
                registerReceiver(urlReceiver, IntentFilter("EnterH5"))
            }
        }
        StrategyPool.addListener(pendingCallback)
        startPolling()
        LogHelper.verbose("StrategyEngine", "start")
    }

    /**
     * Forwards the url extra of an EnterH5 broadcast to H5Trigger; a missing intent or extra is
     * passed on as an empty string.
     */
    private val urlReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val url = intent?.getStringExtra("url")
            LogHelper.verbose("StrategyEngine", url ?: "")
            H5Trigger.triggerByUrl(url ?: "")
        }
    }

    /**
     * 选取
     */
    private fun selectAndDispatch(strategies: List<ActivatedStrategy>) {
        // 当前已有策略在展示时，不调度
        if (activeStrategy != null) {
            return
        }
        if (strategies.isEmpty()) {
            return
        }

        val spiritConfig = SpiritConfigHelper.getSpiritConfig()

        // The pick is removed from the pool even when it came from a server poll and was never
        // pooled; a null pick ends the call.
        val preSelectedStrategy = selectWeighted(strategies) ?: return
        // 选中的策略, 取出并淘汰
        StrategyPool.removeStrategy(preSelectedStrategy)
        LogHelper.verbose("StrategyEngine", "出池：$preSelectedStrategy")

        // Saves a degrade record for the pick before it is shown, whether or not the handlers
        // later report success.
        reduceWeight(preSelectedStrategy)

        val selectedRes = ArrayList<String>()

        // Resources come from the interactive config whose id matches interactiveId and from the
        // action config it points to; when no interactive config matches, actionConfig is looked
        // up with a null id.
        val interactiveId = preSelectedStrategy.strategyConfig.interactiveId
        val interactiveConfig = spiritConfig.interactiveConfigs.firstOrNull {
            it.id == interactiveId
        }

        val actionConfig =
            spiritConfig.actionConfigs.firstOrNull { it.id == interactiveConfig?.actionId }
        interactiveConfig?.voice?.let { selectedRes.add(it) }
        interactiveConfig?.sideResource?.let { selectedRes.add(it) }
        actionConfig?.let {
            selectedRes.add(it.permanentSvga.svgaUrl)
            selectedRes.add(it.sideSvga.svgaUrl)
        }
        // Resources are downloaded only when an action config exists. The strategy is then
        // activated whether or not the download succeeds, as long as nothing became active
        // meanwhile. Without an action config it is dispatched at once.
        if (actionConfig != null) {
            SpiritResHelper.downloadAll(selectedRes) { success ->
                if (success && activeStrategy == null) {
                    activeStrategy = preSelectedStrategy
                    notifyListeners(preSelectedStrategy)
                } else {
                    if (activeStrategy == null) {
                        activeStrategy = preSelectedStrategy
                        notifyListeners(preSelectedStrategy)
                    }
                }
            }
        } else {
            activeStrategy = preSelectedStrategy
            notifyListeners(preSelectedStrategy)
        }
    }

    private fun reduceWeight(preSelectedStrategy: ActivatedStrategy) {
        SpiritLogger.appendLog("降权前记录： ${DegradeHelper.getDegradeRecord(preSelectedStrategy.id)}")
        DegradeHelper.saveDegradeRecord(preSelectedStrategy)
        SpiritLogger.appendLog("降权后记录： ${DegradeHelper.getDegradeRecord(preSelectedStrategy.id)}")
    }

    /**
     * 池子非空时，从池子中挑选一个策略执行
     */
    private fun applyCachedStrategy() {
        // 策略池子非空时
        if (!StrategyPool.isPoolEmpty()) {
            //选选中的策略
            val next = selectFromCache()
            // Selection happens twice: once over the pool here, then again in selectAndDispatch
            // over the single pick, which returns it unless its weight is zero or less.
            next?.let { selectAndDispatch(listOf(it)) }
        }
    }

    private fun selectFromCache(): ActivatedStrategy? {
        return selectWeighted(StrategyPool.strategies)
    }

    private fun notifyListeners(strategy: ActivatedStrategy) {
        LogHelper.verbose("StrategyEngine", "执行策略 $strategy")
        // Each handler gets its own main-thread post, so handlers run after this call returns, in
        // registration order.
        listeners.forEach { handler ->
            mainHandler.post { notifyObserver(handler, strategy) }
        }
    }

    private fun notifyObserver(handler: StrategyHandler, strategy: ActivatedStrategy) {
        // With several handlers registered, this callback can run more than once for one strategy.
        handler.execute(strategy) { success ->
            LogHelper.verbose("StrategyEngine", "展示成功")
            // Every reported result clears activeStrategy, so later selections can run again.
            if (success) {
                //服务端下发的策略需要通知服务端
                if (strategy.strategyConfig.ascriptionType == StrategyConfig.AscriptionType.SERVER.value
                ) {
                    // Confirmation runs in the background; a failed request is only logged and
                    // does not change the local flow.
                    GlobalScope.launch {
                        try {
                            spiritApi.confirmStrategy(ConfirmReq(strategy.id))
                        } catch (e: Exception) {
                            LogHelper.debug("StrategyEngine", e.localizedMessage)
                        }
                    }
                }
                StrategyPool.removeStrategy(strategy)
                activeStrategy = null
                // After a successful show the next pooled strategy is tried right away; after a
                // failed one the pool waits for the next poll or pool callback.
                applyCachedStrategy()
            } else {
                activeStrategy = null
            }
        }

    }

    /**
     * 按权重随机挑选策略
     */
    private fun selectWeighted(strategies: List<ActivatedStrategy>): ActivatedStrategy? {
        if (strategies.isEmpty()) {
            return null
        }
        SpiritLogger.appendLog("----策略挑选-------")
        LogHelper.verbose("StrategyEngine", "----策略挑选-------")
        // Each share is truncated to a whole percent for logging only; the draw uses the raw weights.
        val sumWeight = strategies.sumOf { weightOf(it) }
        val factor = sumWeight.toFloat()

        strategies.forEach {
            SpiritLogger.appendLog("策略 $it 概率${(weightOf(it) / factor * 100).toInt()}%")
            LogHelper.verbose("StrategyEngine", "策略 $it 概率${(weightOf(it) / factor * 100).toInt()}%")
        }

        var totalWeight = 0
        //随机挑选策略池子
        if (sumWeight <= 0) return null
        // Draws a number in 1..sumWeight and walks the running total. For example, weights 3 and 1
        // give a sum of 4: draws 1–3 hit the first and 4 hits the second, logged as 75% and 25%. A
        // zero-weight entry never raises the total, so it is never chosen.
        val ranWeight = Random.nextInt(1, sumWeight + 1)
        SpiritLogger.appendLog("随机数 $ranWeight")
        strategies.forEach {
            val tempWeight = weightOf(it)
            //随机数小于某个策略时，那么，随机数则命中该策略
            totalWeight += tempWeight
            if (totalWeight >= ranWeight) {
                SpiritLogger.appendLog("---------------选中策略:$it 概率:${(tempWeight / factor * 100).toInt()}%---------------")
                LogHelper.verbose("StrategyEngine", "---------------选中策略:$it 概率:${(tempWeight / factor * 100).toInt()}%---------------")
                return it
            }
        }
        // Reached only when sumWeight is not positive, because the final running total equals
        // sumWeight, which is at least the draw.
        return null
    }

    /**
     * Recomputed on every use, including several times within one selectWeighted call, so it
     * follows any degrade record saved since.
     */
    private fun weightOf(strategy: ActivatedStrategy): Int {
        return DegradeHelper.calculateWeight(strategy)
    }

    private fun startPolling() {
        val spiritConfig = SpiritConfigHelper.getSpiritConfig()
        // The first tick comes after one full pullTiming period. The period and this config
        // snapshot are fixed when polling starts. Ticks arrive on the main thread, timed by the app's clock.
        pollDisposable = Observable.interval(spiritConfig.pullTiming, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { pollStrategies(spiritConfig, it) }
    }

    private fun pollStrategies(spiritConfig: SpiritConfig, second: Long) {
        // Runs on GlobalScope so the request stays off the main thread; any exception, including a
        // failed request, is logged and ends this tick.
        GlobalScope.launch {
            //开始定时从服务器拉取策略
            try {
                val serverStrategies = spiritApi.getActivatedStrategies()
                //手机端配置的的策略和服务器下发的策略匹配
                val triggerTypes = spiritConfig.strategyConfigs.map { it.triggerType }
                //取出所有策略线上属于客户端的策略
                val activatedStrategies = serverStrategies.filter {
                    triggerTypes.contains(it.triggerType)
                }
                //没有要调度的策略
                if (activatedStrategies.isEmpty()) {
                    return@launch
                }

                activatedStrategies.forEach { activatedStrategy ->
                    // 在本地配置中找到对应的策略配置
                    val strategyConfig =
                        SpiritConfigHelper.getSpiritConfig().strategyConfigs.firstOrNull {
                            it.id == activatedStrategy.strategyId
                        }
                    strategyConfig?.let {
                        // Mutates the server objects in place; ones with no matching local id keep
                        // whatever strategyConfig they arrived with and are filtered out next if
                        // that is null.
                        activatedStrategy.strategyConfig = it
                    }
                }

                val validStrategies =
                    activatedStrategies.filter { it.strategyConfig != null }

                val strategies = arrayListOf<ActivatedStrategy>()
                strategies.addAll(validStrategies)
                // Merging with the pool and selecting happen on the main thread; server strategies
                // are candidates only for this tick and are not added to the pool.
                mainHandler.post {
                    strategies.addAll(StrategyPool.strategies)
                    selectAndDispatch(strategies)
                }
            } catch (e: Exception) {
                LogHelper.debug("StrategyEngine", e.localizedMessage)
            }
        }
    }

}
