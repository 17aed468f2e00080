/*
 * Holds the parsed interactive-video config and builds playback state from it: per-story segments
 * split at segment-type time nodes, camera-preview time ranges, and per-story node times. Callers
 * create an instance, set it up with the with* methods, then call initialize. initialize
 * normalises and sorts time nodes, builds the segments, loads or creates the per-user play history
 * from LocalStorage, restores currentNode and schedules a delayed background cache of media. After
 * that, lookups read the same config, recordSection appends to and persists the history and
 * CacheData, and isStoryEnd and getStatisticData combine the last history node with the segment
 * list and the attached video view.
 */
package com.melberix.interact_video.interact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import cn.melberix.mediaplayer.MediaPlayerManager
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.CurrentNodeInfo
import com.melberix.interact_video.interact.bean.HistoryNode
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.InteractViewStatisticData
import com.melberix.interact_video.interact.bean.PlayHistoryData
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.interact.callback.InteractListener
import com.melberix.interact_video.interact.drag.ToggleListener
import com.melberix.interact_video.interact.views.InteractOverlayManager
import com.melberix.interact_video.media.DownloadManager
import com.melberix.interact_video.media.ImageLoader2
import com.melberix.interact_video.media.TimeUtils
import com.melberix.interact_video.media.isNetworkOrFileUrl
import com.melberix.interact_video.media.toCodecampAssetPath
import data.storage.local.LocalStorage
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Built only through the companion's create. The context is used for cache directories and, when
 * it is an Activity, for the error toast and finish in getVideoUrl.
 */
class InteractManager private constructor(private val context: Context) {
    /**
     * Set only by withConfig. While it is null, lookups return null or empty values and
     * initSegments builds empty collections.
     */
    var config: InteractConfig? = null
        private set

    /**
     * 当前段落索引
     */
    private var currentSegmentIndex0 = 0
    /**
     * Read-only view of the index, which only withCurrentSegmentIndex writes.
     */
    val currentSegmentIndex: Int
        get() = currentSegmentIndex0

    /**
     * 缓存的播放历史数据 没找到时新建一条数据
     */
    var playHistory: PlayHistoryData? = null
        /**
         * Loaded in initSegments from LocalStorage under userId, or created empty there when
         * nothing is stored.
         */
        private set
    /**
     * Owned by startCacheTimer and released by stopTimers.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Supplies the playback position to recordSection and getStatisticData; while it is null, both
     * use 0.
     */
    private var videoView: InteractVideoView? = null

    /**
     * 记录上次通知回调的时间（毫秒）
     */
    private var lastCallbackTime = 0L

    /**
     * 是否自动播放
     */
    private var autoPlay = false

    /**
     * 当前互动是否可以跳过
     */
    var isSkipEnabled = false
        private set

    /**
     * 当前段落信息
     */
    var segmentNodes: MutableList<SegmentNodeInfoBean>? = null
        private set

    var callback: InteractListener? = null
        private set
    var timesByStory: MutableMap<String, MutableList<Long>>? = null
        private set
    private var loopEnabled = false
    private var waitingForInteract = false
    private var ended = false

    var toggleVideoStateListener: ToggleListener? = null
        private set

    /**
     * 是否支持播放互动视频 默认支持
     */
    var isEnabled = true
        private set

    /**
     * 记录已经interacted过的 timeNodeId
     */
    val interactedIds = mutableSetOf<String>()

    /**
     * Collects each distinct story/section pair recorded. playHistory, by contrast, only skips an
     * entry that repeats its last one.
     */
    var cacheData: CacheData? = null
        private set

    /**
     * 用于记录Story/Session状态 [CurrentNodeInfo.storyId] 为当前播放的故事
     * [CurrentNodeInfo.timeNodeId] 为当前的时间节点
     */
    @Volatile
    var currentNode: CurrentNodeInfo = CurrentNodeInfo()
        /**
         * restoreProgress replaces it on a first run; setCurrentNode mutates it in place.
         */
        private set

    // 本地缓存的视频路径
    private val localPaths = mutableMapOf<String, String>()
    /**
     * LocalStorage key for the play history. withConfig replaces it only with a non-empty id.
     */
    private var userId: String = "un_login"

    /**
     * 相机互动时间区间
     */
    val timeNodeRanges = mutableMapOf<TimeNodeBean, Pair<Long, Long>>()
    internal val viewState = InteractOverlayManager()

    /** The overlay of the interaction on screen (the same object as viewState). */
    internal val interactOverlay: InteractOverlayManager
        get() = viewState

    fun isAutoPlay(): Boolean = autoPlay

    /**
     * Splits each story into segments. Example: sorted nodes are an interact at 0, segment A at 5
     * and segment B at 12, and the video lasts 20. The first segment (segmentId empty) spans
     * 0..5000 and holds the interact. A spans 5000..12000. B is the last segment node, so it spans
     * 12000 to the video end. Result: three segments.
     */
    private fun initSegments() {
        segmentNodes = mutableListOf()
        timesByStory = mutableMapOf()
        config?.stories?.forEach { bean ->
            bean.timeNodes?.forEach { node ->
                if (TextUtils.isEmpty(node.time)) {
                    // The toFloat sort key below would throw NumberFormatException on an empty
                    // string.
                    node.time = "0"
                }
            }
            // 先对互动视频的互动节点按照时间排序
            bean.timeNodes?.takeIf { it.size > 1 }?.sortBy {
                it.time?.toFloat()
            }

            // 记录相机预览互动的时间区间
            bean.timeNodes?.filter { it.interact?.type == TimeNodeBean.cameraPreviewInteract }?.forEach {
                TimeUtils.instance.apply {
                    // Recorded before the null-interact filter below, into one map shared by all
                    // stories.
                    timeNodeRanges[it] = parseSecondsToMillis(it.time) to parseSecondsToMillis(it.time) + parseSecondsToMillis(it.interact?.duration)
                }
            }

            // 过滤掉时间节点的互动为null的错误数据
            bean.timeNodes = bean.timeNodes?.filter {
                // Drops interact-type nodes that carry no interact and replaces the story's list
                // with the filtered copy.
                !(it.type == TimeNodeBean.timeNodeTypeInteract && it.interact == null)
            }?.toMutableList()

            // 段落信息
            var segment = SegmentNodeInfoBean(bean.id.toString(), "", mutableListOf())
            setSegmentBounds(bean, this, segment)

            val timeNodeSize = bean.timeNodes?.size ?: 0
            val times = mutableListOf<Long>()
            bean.timeNodes?.forEachIndexed { index, node ->
                if (node.type == TimeNodeBean.timeNodeTypeSegment) {
                    // A segment node closes the open segment and starts one keyed by its parent
                    // story and its own id. The segment node is never put in any interactList.
                    segmentNodes?.add(segment)
                    segment = SegmentNodeInfoBean(
                        node.parentStoryId.toString(), node.id.toString(), mutableListOf()
                    )
                    setNextSegmentBounds(bean, node, this, segment)
                } else {
                    segment.interactList.add(node)
                }

                // 若为最后一个时间节点，当前段落存入集合中
                if (index == timeNodeSize - 1) {
                    segmentNodes?.add(segment)
                }

                // Every surviving node, segment nodes included, adds its time in sorted order.
                TimeUtils.instance.parseSecondsToMillis(node.time).also(times::add)
            }
            // 如果没有时间节点， 说明直接播放Story 当前Story就是一个段落
            if (bean.timeNodes?.isEmpty() == true) {
                segmentNodes?.add(segment)
            }
            timesByStory?.set(bean.id.toString(), times)
        }
        // Reports validity before the play history is loaded just below.
        callback?.onResult(this.isConfigValid(), config?.version?.toString())
        playHistory = LocalStorage.get(userId) as PlayHistoryData?
        if (playHistory == null) {
            playHistory = PlayHistoryData().also {
                it.userId = userId
            }.apply {
                segmentIds = mutableListOf()
            }
        }
    }

    /**
     * Sets the bounds of a story's opening segment. It ends at the first segment node, whose
     * allowChangeProgress it also takes. With no segment node it covers the whole video: duration
     * "20.5" gives 0..20500.
     */
    private fun setSegmentBounds(bean: StoryBean, manager: InteractManager, segment: SegmentNodeInfoBean) {
        val segmentNode = bean.timeNodes?.find { it.type == TimeNodeBean.timeNodeTypeSegment }
        if (segmentNode == null) {
            segment.allowChangeProgress = bean.allowChangeProgress == true
            segment.startTime = 0
            segment.endTime = ((manager.getVideoConfig(bean.vidFilename.toString())?.duration?.toFloat() ?: 0f) * 1000).toLong()
            segment.endTime = ((manager.getVideoConfig(bean.vidFilename.toString())?.duration?.toFloat() ?: 0f) * 1000).toLong()
            return
        }
        segment.allowChangeProgress = segmentNode.allowChangeProgress == true
        segment.startTime = 0
        // Example: segment node time "5" gives an end of 5000.
        segment.endTime = ((segmentNode.time?.toFloat() ?: 0f) * 1000).toLong()
    }

    /**
     * The last segment node's segment runs to the video end and uses the story's
     * allowChangeProgress. Any other segment ends at the next segment node's time and takes that
     * node's flag. Example: segment nodes at 5 and 12 give bounds 5000..12000 with the flag of the
     * node at 12.
     */
    private fun setNextSegmentBounds(bean: StoryBean, node: TimeNodeBean, manager: InteractManager, segment: SegmentNodeInfoBean,
    ) {
        val lastSegmentTimeNode =
            bean.timeNodes?.findLast { it.type == TimeNodeBean.timeNodeTypeSegment }
        if (lastSegmentTimeNode?.id == node.id) {
            segment.allowChangeProgress = bean.allowChangeProgress == true
            segment.startTime = TimeUtils.instance.parseSecondsToMillis(node.time)
            segment.endTime = TimeUtils.instance.parseSecondsToMillis(manager.getVideoConfig(bean.vidFilename.toString())?.duration)
        } else {
            val segmentTimeNodes = bean.timeNodes?.filter { it.type == TimeNodeBean.timeNodeTypeSegment }
            val position = segmentTimeNodes?.indexOfFirst { it.id == node.id } ?: 0
            val nextIndex = position + 1
            // Without a following segment node the bounds keep their defaults.
            if ((segmentTimeNodes?.size ?: 0) > nextIndex) {
                segment.allowChangeProgress = segmentTimeNodes?.get(nextIndex)?.allowChangeProgress ?: false
                segment.startTime = TimeUtils.instance.parseSecondsToMillis(node.time)
                segment.endTime = TimeUtils.instance.parseSecondsToMillis(segmentTimeNodes?.get(nextIndex)?.time)
            }
        }
    }
    /**
     * Builder-style setter returning this for chaining.
     */
    fun withAutoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }

    fun withSkipEnabled(skip: Boolean) = apply {
        isSkipEnabled = skip
    }

    /**
     * An empty history positions on the first story's first node with start time 0. Otherwise it
     * resumes at the last recorded story/section, on the first node at or after the saved
     * currentTime.
     */
    fun restoreProgress() {
        if (playHistory?.segmentIds?.isEmpty() == true) {
            val firstStory = getFirstStory()
            val targetTimeNode = firstStory?.timeNodes?.firstOrNull()
            // Returns only when both are missing, so a story without nodes still sets currentNode
            // with an empty timeNodeId.
            if (firstStory == null && targetTimeNode == null) return
            val fromStoryId = firstStory?.id ?: ""
            val timeNodeId = targetTimeNode?.id ?: ""
            val loopTime = TimeUtils.instance.parseSecondsToMillis(targetTimeNode?.interact?.loopTime ?: "")
            currentNode = CurrentNodeInfo(fromStoryId, timeNodeId, firstStory, targetTimeNode, 0L, loopTime)
            return
        }
        // 按播放记录恢复进度
        val lastNode = getLastHistoryNode()
        val time: Long = playHistory?.currentTime ?: 0L
        val nodeAfter = findNodeAfter(lastNode?.storyId, time)
        setCurrentNode(lastNode?.storyId, lastNode?.sectionId, nodeAfter)
    }

    // 缓存音频文件
    private fun cacheAudioFiles(context: Context) {
        var cachePath = MediaPlayerManager.getCacheDir(context)

        val audioFile = File(cachePath)
        if (audioFile.exists().not()) {
            audioFile.mkdirs()
        }
        // Rechecked after mkdirs; if the directory could not be made, nothing is downloaded.
        if (audioFile.exists()) {
            val urls = mutableListOf<String>()
            getAudioConfigs()?.forEach { (_, bean) ->
                val audioUrl = bean.cdnUrl
                if (!audioUrl.isNullOrEmpty() && audioUrl.isNetworkOrFileUrl()) {
                    val internalCachePath =
                        audioUrl.substring(audioUrl.lastIndexOf("/") + 1)
                    if (!File("$cachePath${File.separator}$internalCachePath").exists()) {
                        urls.add(audioUrl)
                    }
                }
            }
            urls.forEach {
                val internalCachePath =
                    it.substring(it.lastIndexOf("/") + 1)
                DownloadManager.getInstance().download(it, "$cachePath${File.separator}$internalCachePath", 0, null)
            }
        }
    }

    // 缓存视频文件 跳过第一个视频
    private fun cacheVideoFiles(context: Context) {
        var cachePath1 = MediaPlayerManager.getVideoCacheDir(context)

        val videoFile = File(cachePath1)
        if (videoFile.exists().not()) {
            videoFile.mkdirs()
        }
        if (videoFile.exists()) {
            val urls = mutableListOf<String>()
            getStoryVideos()?.values?.forEachIndexed { index, bean ->
                val videoUrl = bean.cdnUrl
                if (index > 0) {
                    if (!videoUrl.isNullOrEmpty() && videoUrl.isNetworkOrFileUrl()) {
                        val internalCachePath =
                            videoUrl.substring(videoUrl.lastIndexOf("/") + 1)
                        // Recorded even when the file already exists or is still downloading, so
                        // getLocalUrl can return a path whose file is not complete yet.
                        localPaths[videoUrl] =
                            "$cachePath1${File.separator}$internalCachePath"
                        if (!File("$cachePath1${File.separator}$internalCachePath").exists() && !File(
                                "$cachePath1${File.separator}$internalCachePath.download").exists()
                        ) {
                            urls.add(videoUrl)
                        }
                    }
                }
            }
            urls.forEach {
                val internalCachePath = it.substring(it.lastIndexOf("/") + 1)
                DownloadManager.getInstance().download(it, "$cachePath1${File.separator}$internalCachePath", 5L * 1024L * 1024L, null)
            }
        }
    }

    /**
     * 启动一个定时器 10秒后缓存文件
     */
    private fun startCacheTimer(context: Context) {
        // 提前缓存图片
        preloadImages()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // 缓存音频和视频文件
                cacheAudioFiles(context)
                cacheVideoFiles(context)
            }
        }
        timerTask = task
        timer?.schedule(task, 10000)
    }

    private fun preloadImages() {
        // Passes only non-empty network or file URLs. When there is no image config the list is
        // null.
        ImageLoader2.getInstance().preload(getImageConfigs()?.values?.filter {
            val imageUrl = it.cdnUrl
            if (imageUrl.isNullOrEmpty().not() && imageUrl?.isNetworkOrFileUrl() == true) {
                return@filter true
            }
            return@filter false
        }?.map {
            it.cdnUrl
        })
    }

    /**
     * Both references are nulled, so a second call does nothing.
     */
    fun stopTimers() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        timerTask?.cancel()
        timerTask = null
    }

    fun getImageUrl(key: String?) = config?.images?.get(key)?.cdnUrl ?: ""

    /**
     * Matches only a node whose parsed time equals timeMillis exactly.
     */
    fun findTimeNodeAt(fromStoryId: String?, timeMillis: Long): TimeNodeBean? {
        val nodeBean = config?.stories?.find { it.id == fromStoryId } ?: return null
        return nodeBean.timeNodes?.firstOrNull {
            TimeUtils.instance.parseSecondsToMillis(it.time) == timeMillis
        }
    }

    /**
     * The newest entry is the one recordSection appended most recently.
     */
    fun getLastHistoryNode(): HistoryNode? {
        val list = playHistory?.segmentIds ?: return null
        if (list.isEmpty()) return null

        return list[list.size - 1]
    }

    /**
     * A non-network path maps to an asset path. While localPaths is empty, the audio cache dir is
     * checked and "" is returned if the file is absent. Otherwise the result comes from localPaths
     * and is null for an unknown URL.
     */
    fun getLocalUrl(cdnUrl: String): String? {
        if (cdnUrl.isEmpty()) return ""
        // 不是网络或文件地址时 转换路径
        if (cdnUrl.isNetworkOrFileUrl().not()) {
            return toCodecampAssetPath(cdnUrl)
        }
        if (localPaths.isEmpty()) {
            var cachePath = MediaPlayerManager.getCacheDir(context)
            val audioFile = File(cachePath)
            if (!audioFile.exists()) return ""
            val internalCachePath =
                cdnUrl.substring(cdnUrl.lastIndexOf("/") + 1)
            if (!File("$cachePath${File.separator}$internalCachePath").exists()) {
                return ""
            }
            return "$cachePath${File.separator}$internalCachePath"
        }
        return localPaths[cdnUrl]
    }

    // 查找播放进度下一个时间节点
    fun findNodeAfter(fromStoryId: String?, timeMillis: Long): TimeNodeBean? {
        val nodeBean = config?.stories?.find { it.id == fromStoryId } ?: return null
        return nodeBean.timeNodes?.firstOrNull {
            if (it.interact?.type == TimeNodeBean.cameraPreviewInteract) {
                TimeUtils.instance.parseSecondsToMillis(it.time) + TimeUtils.instance.parseSecondsToMillis(
                    it.interact?.duration) >= timeMillis
            } else {
                TimeUtils.instance.parseSecondsToMillis(it.time) >= timeMillis
            }
        }
    }

    // 获取视频配置
    fun getVideoConfig(storyId: String): GlobalConfigBean? = getVideoConfigs()?.get(storyId)

    private fun getVideoConfigs(): Map<String, GlobalConfigBean>? = config?.videos

    // 查找Story中的时间节点
    fun findSegmentNode(storyId: String?, timeNodeId: String?): Any? {
        val nodeBean = config?.stories?.find {
            it.id == storyId
        } ?: return null
        if (TextUtils.isEmpty(timeNodeId)) return nodeBean
        return nodeBean.timeNodes?.firstOrNull { it.id == timeNodeId }
    }

    fun getFirstStory() = config?.stories?.firstOrNull()

    /**
     * False while an overlay interaction shows. With no section recorded, the story ends only if
     * it has no segment nodes, no next and no later story. With a section, a branch-story
     * interaction in its segment means not ended. The end is reached when the section node has no
     * next and is the last entry in the segment list shared by all stories.
     */
    fun isStoryEnd(verbose: Boolean = true): Boolean {
        if (viewState.isInteractShowing()) return false
        val lastNode = getLastHistoryNode()
        if (TextUtils.isEmpty(lastNode?.sectionId)) {
            if (!TextUtils.isEmpty(lastNode?.storyId)) {
                val bean: StoryBean? = getStoryById(lastNode?.storyId)
                // 故事内的段落节点
                val segmentEnd = bean?.timeNodes?.find { it.type == TimeNodeBean.timeNodeTypeSegment }
                val noNext = bean?.next == null && getNextStory(lastNode?.storyId) == null
                if (segmentEnd == null && noNext) {
                    if (verbose) {
                        val currentTime = System.currentTimeMillis()
                        // Throttles onPause to one call every 2000 ms, since callers may poll this
                        // often.
                        if (currentTime - lastCallbackTime > 2000) {
                            callback?.onPause()
                            lastCallbackTime = currentTime
                        }
                    }
                    return true
                }
            }
            return false
        }

        val story: TimeNodeBean? = findTimeNodeInStory(lastNode?.storyId ?: "", lastNode?.sectionId ?: "")
        if (story == null) return false

        val segmentNodes = segmentNodes
        val index = segmentNodes?.indexOfFirst { it.segmentId == story.id }
        // An unknown section can't be judged, so it counts as not ended.
        if (index == -1) return false
        val branchStoryTimeNode: TimeNodeBean? = (segmentNodes?.get(index ?: 0))?.interactList?.firstOrNull {
            it.interact?.type == TimeNodeBean.interactTypeBranchStory
        }
        if (branchStoryTimeNode != null) {
            return false
        }

        if (story.next == null && (index ?: 0) >= ((segmentNodes?.size ?: 0) - 1)) {
            if (verbose) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastCallbackTime > 2000) {
                    callback?.onPause()
                    lastCallbackTime = currentTime
                }
            }
            return true
        }
        return false
    }

    fun withEnabled(enabled: Boolean) = apply { isEnabled = enabled }

    fun setEnded(ended: Boolean) {
        this.ended = ended
    }

    fun isEnded() = ended

    /**
     * Matches a node of any type by id.
     */
    fun findTimeNodeInStory(storyId: String, segmentId: String): TimeNodeBean? {
        val bean = config?.stories?.find { it.id == storyId } ?: return null
        return bean.timeNodes?.firstOrNull { it.id == segmentId }
    }

    fun withCurrentSegmentIndex(index: Int) = apply { currentSegmentIndex0 = index }


    // sources config
    fun getAudioConfigs(): Map<String, GlobalConfigBean>? = config?.audios

    fun getImageConfigs(): Map<String, GlobalConfigBean>? = config?.images

    /**
     * 设置当前节点信息
     *
     * @param storyId       指定故事ID
     * @param interactId    指定时间节点ID
     * @param candidateNode 指定的时间节点 为空时按ID查找
     */
    fun setCurrentNode(storyId: String?, interactId: String?, candidateNode: TimeNodeBean? = null) {
        val targetNode = candidateNode ?: findTimeNodeInStory(storyId ?: "", interactId ?: "")
        currentNode.apply {
            this.storyId = storyId ?: ""
            timeNodeId = targetNode?.id ?: ""
            storyBean = getStoryById(storyId)
            timeNode = targetNode
            loopTime = (targetNode?.interact?.loopTime?.toFloat()?.times(1000) ?: 0f).toLong()
            autoLoop = targetNode?.interact?.autoLoop
        }
    }

    fun getAudioUrl(key: String?) = config?.audios?.get(key)?.cdnUrl ?: ""


    companion object {
        /**
         * Checks only the first story. It mutates its node list just as initSegments does, filling
         * empty times and sorting. A non-numeric time makes toFloat throw, which yields false.
         */
        fun hasCameraPreview(config: InteractConfig?): Boolean {
            val story = config?.stories?.firstOrNull() ?: return false
            try {
                // 时间为空时置 0 并按时间排序
                story.timeNodes?.forEach { node ->
                    if (TextUtils.isEmpty(node.time)) {
                        node.time = "0"
                    }
                }
                story.timeNodes?.takeIf { it.size > 1 }?.sortBy {
                    it.time?.toFloat()
                }
            } catch (e: Exception) {
                return false
            }
            return (story.timeNodes?.count {
                it.interact?.type == TimeNodeBean.cameraPreviewInteract
            } ?: 0) > 0
        }

        /**
         * Each node type, and each non-empty interact type on interact nodes, must be in
         * interactTypes. The return inside onEach leaves isValid because onEach is inline. The
         * version must be at most 2, so version 3 is rejected.
         */
        fun isValid(config: InteractConfig?): Boolean {
            if (config == null) return false
            config.stories?.forEach { story ->
                story.timeNodes?.onEach { bean ->
                    if (!TimeUtils.instance.interactTypes.contains(bean.type)) return false
                    if (TimeNodeBean.timeNodeTypeInteract == bean.type) {
                        if (!bean.interact?.type.isNullOrEmpty() && !TimeUtils.instance.interactTypes.contains(bean.interact?.type)) {
                            return false
                        }
                    }
                }
            }
            return config.version <= 2
        }

        fun create(context: Context) = InteractManager(context)
    }

    fun isConfigValid(): Boolean = isValid(config)

    fun withCallback(callback: InteractListener) = apply {
        this.callback = callback
    }

    /**
     * Only stores values; nothing is rebuilt until initialize runs.
     */
    fun withConfig(config: InteractConfig, cacheData: CacheData?, userId: String) = apply {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId
        }
        this.config = config
        this.cacheData = cacheData
    }

    fun withToggleVideoStateListener(toggleVideoStateListener: ToggleListener) = apply {
        this.toggleVideoStateListener = toggleVideoStateListener
    }

    /**
     * The fallback CacheData(1) is not stored, so each call without cacheData gets a fresh one.
     */
    fun getOrCreateCacheData(): CacheData {
        return cacheData ?: CacheData(1)
    }

    /**
     * An empty or unknown id uses the first story. An empty cdnUrl clears and saves the history,
     * then shows a toast and finishes the Activity. Asset paths and .m3u8 URLs are returned as
     * they are. Other URLs go through the player's cache proxy and are null if it has none.
     */
    fun getVideoUrl(storyId: String? = ""): String? {
        val story = getStoryById(storyId)
        val video = config?.videos?.get(story?.vidFilename) ?: return ""
        val url = video.cdnUrl
        if (url.isNullOrEmpty()) {
            // 视频地址为空 清空播放记录并退出
            playHistory?.clearData()
            playHistory?.currentTime = 0

            saveHistory()
            val activity = context as? Activity
            if (activity != null) {
                Toast.makeText(activity, activity.getString(R.string.video_play_error), Toast.LENGTH_LONG)
                    .show()
                activity.finish()
            }
            return ""
        }
        if (url.isNetworkOrFileUrl().not()) return url
        if (!TextUtils.isEmpty(url) && url.endsWith(".m3u8")) return url
        // 通过缓存代理获取播放地址
        return MediaPlayerManager.getInstance().getCacheProxy()?.getProxyUrl(url)
    }

    fun setWaitingForInteract(waiting: Boolean) {
        waitingForInteract = waiting
    }

    /**
     * initSegments must run before restoreProgress, which reads the playHistory and segments it
     * builds. If withConfig was never called, config!! throws NullPointerException after that
     * setup.
     */
    fun initialize(initListener: InitListener): InteractConfig {
        if (cacheData == null) { // 没有缓存数据 新建
            cacheData = CacheData(2).also {
                it.sectionIds = mutableListOf()
            }
        }
        initSegments()

        // 恢复进度 放在 段落信息解析后
        restoreProgress()
        startCacheTimer(context)
        initListener.onInitFinished()
        return config!!
    }

    fun saveHistory() {
        LocalStorage.put(userId, playHistory)
    }

    /**
     * Rejects a story that is not configured and a sectionId that names no segment node of that
     * story. The pair is added to cacheData once, and to the history unless it repeats the last
     * entry.
     */
    fun recordSection(storyId: String?, sectionId: String?) {
        if (TextUtils.isEmpty(storyId) && TextUtils.isEmpty(sectionId)) {
            return
        }
        val storyBean = config?.stories?.find { it.id == storyId }
        if (storyBean == null) {
            return
        }
        if (!TextUtils.isEmpty(sectionId)) {
            val sectionNode = storyBean.timeNodes?.firstOrNull {
                it.type == TimeNodeBean.timeNodeTypeSegment && it.id == sectionId
            }
            if (sectionNode == null) {
                return
            }
        }
        val nodeInfo = HistoryNode(storyId, sectionId)
        if (cacheData?.sectionIds?.find { it.storyId == nodeInfo.storyId && it.sectionId == nodeInfo.sectionId } == null) {
            if (cacheData?.sectionIds == null) {
                cacheData?.sectionIds = mutableListOf()
            }
            cacheData?.sectionIds?.add(nodeInfo)
            callback?.onCacheLoaded(cacheData)
        }
        val historyNode = getLastHistoryNode()
        if (historyNode != null && historyNode.storyId == nodeInfo.storyId && historyNode.sectionId == nodeInfo.sectionId) return

        val list = playHistory?.segmentIds
        list?.add(nodeInfo)
        // While an interaction shows, the saved time is the current node's start, so resuming
        // lands on that interaction.
        if (viewState.isInteractShowing()) {
            playHistory?.currentTime = TimeUtils.instance.parseSecondsToMillis(currentNode.timeNode?.time)
        } else {
            playHistory?.currentTime = videoView?.switchVideo()?.currentPositionWhenPlaying ?: 0L
        }
        saveHistory()
    }

    /**
     * Keeps only the videos some story references, in the config map's order.
     */
    private fun getStoryVideos(): Map<String, GlobalConfigBean>? {
        val map = config?.videos ?: return null
        val videos = mutableMapOf<String, GlobalConfigBean>()
        map.forEach { (key, value) ->
            if (config?.stories?.any { it.vidFilename == key } == true) {
                videos[key] = value
            }
        }
        return videos
    }

    /**
     * An empty id gives the first story. The empty-list check above keeps first() from throwing
     * NoSuchElementException.
     */
    fun getStoryById(storyId: String?): StoryBean? {
        if (config?.stories?.isEmpty() == true) return null
        if (TextUtils.isEmpty(storyId)) {
            return config?.stories?.first()
        }
        val stories = config?.stories
        return stories?.find {
            it.id == storyId
        }
    }

    /**
     * Goes by list position: the last story or an unknown id gives null, and an empty id gives the
     * first story.
     */
    fun getNextStory(storyId: String?): StoryBean? {
        if (TextUtils.isEmpty(storyId)) {
            return getFirstStory()
        }
        config?.stories?.forEachIndexed { index, story ->
            if (story.id == storyId) {
                val nextIndex = index + 1
                if (nextIndex < (config?.stories?.size ?: 0)) {
                    return config?.stories?.get(nextIndex)
                }
            }
        }
        return null
    }

    fun isWaitingForInteract() = waitingForInteract

    /** The config's video orientation: 0 landscape, anything else (or none) portrait. */
    fun getRatio(): Int? = config?.ratio

    /**
     * Drops the newest entry without calling saveHistory.
     */
    fun removeLastHistoryNode() {
        playHistory?.segmentIds?.takeIf { it.isNotEmpty() }?.removeAt(playHistory!!.segmentIds!!.size - 1)
    }

    fun setLoopEnabled(enabled: Boolean?) {
        loopEnabled = enabled ?: false
    }

    fun isLoopEnabled() = loopEnabled

    fun setVideoView(view: InteractVideoView?) {
        videoView = view
    }

    interface InitListener {
        fun onInitFinished()
    }

    // 判断拖拽选中的项是否与任一答案组一致
    fun matchesDragAnswer(dragItemsIds: Set<String>, answerGroups: Array<Array<String>>?): Boolean {
        val selected = dragItemsIds.sorted().joinToString { it }
        if (answerGroups != null) {
            for (group in answerGroups) {
                val answer = group.filterNotNull().sorted().joinToString { it }
                if (answer == selected)
                    return true
            }
        }
        return false
    }

    // 统计当前播放的故事/段落信息
    fun getStatisticData(): InteractViewStatisticData {
        var lastNode = getLastHistoryNode()
        // verbose false, so no onPause is sent from here.
        var isEnd = isStoryEnd(false)
        if (lastNode == null) {
            lastNode = playHistory?.cacheLastHistoryNode
            isEnd = true
        }
        val id: String
        var name: String
        if (TextUtils.isEmpty(lastNode?.sectionId)) {
            id = lastNode?.storyId ?: ""
            name = config?.stories?.find { it.id == lastNode?.storyId }?.name ?: ""
        } else {
            id = lastNode?.sectionId ?: ""
            name = ""
            config?.stories?.forEach { story ->
                if (story.timeNodes?.find { it.id == (lastNode?.sectionId ?: "") } != null) {
                    name = story.name.toString()
                }
            }
        }
        var totalDuration = 0
        config?.stories?.forEach { story ->
            totalDuration += TimeUtils.instance.parseSecondsToMillis(
                getVideoConfig(story.vidFilename.toString())?.duration ?: ""
            ).toInt()
        }
        val segment = segmentNodes?.find {
            it.segmentId == lastNode?.sectionId && it.storyId == lastNode?.storyId
            val targetId = if (TextUtils.isEmpty(lastNode?.sectionId)) lastNode?.storyId else lastNode?.sectionId
            // Story-level entries match the segment whose storyId fits and whose segmentId is
            // empty; section entries match by segmentId.
            if (TextUtils.isEmpty(lastNode?.sectionId)) it.storyId == targetId && TextUtils.isEmpty(it.segmentId) else it.segmentId == targetId
        }
        val position = videoView?.switchVideo()?.currentPositionWhenPlaying ?: 0L
        val segmentDuration = (segment?.endTime ?: 0L) - (segment?.startTime ?: 0L)
        // Example: a segment spanning 5000..12000 at position 8000 gives duration 7000 and
        // progress 3000.
        val segmentProgress = position - (segment?.startTime ?: 0L)
        val timeUtils = TimeUtils.instance
        val segmentDurationText = timeUtils.formatDuration(segmentDuration)
        return InteractViewStatisticData(
            id, name, timeUtils.formatDuration(totalDuration.toLong()), segmentDurationText,
            timeUtils.formatDuration(segmentProgress), isEnd
        )
    }
}
