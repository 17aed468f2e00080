/*
 * Plays SVGA animations on an SVGAImageView through one shared SVGAParser. playAnimation picks a
 * source: a cached local file when SpiritResHelper reports the URL as cached, else the network URL
 * with the bundled asset played on error, else the asset alone. Each async load remembers the URL
 * it was started for and applies its result only if currentUrl still matches, so a slower earlier
 * load cannot replace a newer request. playBitmap decodes an asset without that check and can
 * overlay an optional bitmap.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import java.net.URL

/**
 * 类介绍：SVGA动画播放
 */
object SvgaHelper {
    /**
     * The parser is built with the context from AppContextHolder and is shared by every load
     * below.
     */
    @SuppressLint("StaticFieldLeak")
    private val parser = SVGAParser(AppContextHolder.getContext())

    // 最近一次请求播放的动画链接，加载完成时用于丢弃过期的结果
    private var currentUrl = ""

    // region 入口方法

    /**
     * 播放AI精灵动画
     * @param svgaImageView 动画加载视图
     * @param svgaUrl 动画链接 存在
     * @param assetPath 动画本地资源路径
     */
    fun playAnimation(svgaImageView: SVGAImageView, svgaUrl: String, assetPath: String) {
        // Set before any load starts so that callbacks from earlier calls see a mismatch; for
        // example, calling with A then B makes A's late onComplete return early.
        currentUrl = svgaUrl
        Log.d("SVGAHelper", "startSlideAnimation: 动画------>$svgaUrl  | $assetPath")
        // Cached files skip the network, but if no file exists at the built path, loadFromFile
        // returns silently and the asset is not tried.
        if (!TextUtils.isEmpty(svgaUrl) && SpiritResHelper.isCached(svgaUrl)) {
            val localPath = SpiritResHelper.buildLocalPath(svgaUrl)
            Log.d("SVGAHelper", "startSlideAnimation:在线链接:$svgaUrl  本地动画路径: $localPath")
            loadFromFile(svgaImageView, localPath, svgaUrl)
        } else {
            if (!TextUtils.isEmpty(svgaUrl)) {
                Log.d("SVGAHelper", "startSlideAnimation: 获取网络链接: $svgaUrl")
                // The lambda runs only from onError, so the bundled asset plays when the download
                // or decode fails.
                loadFromUrl(svgaImageView, svgaUrl, svgaUrl) {
                    loadFromAsset(svgaImageView, assetPath, svgaUrl)
                }
            } else {
                Log.d("SVGAHelper", "startSlideAnimation: 本地资源动画------>")
                loadFromAsset(svgaImageView, assetPath, svgaUrl)
            }
        }
    }

    /**
     * 播放带动态图片的动画
     * @param svgaImageView 动画加载视图
     * @param bitmap 动画上的图片
     * @param loops 循环次数
     * @param svga 动画路径
     */
    fun playBitmap(svgaImageView: SVGAImageView, bitmap: Bitmap?, loops: Int, svga: String) {
        // This path never reads or sets currentUrl, so its result is never dropped as stale and it
        // does not invalidate loads started by playAnimation.
        if (TextUtils.isEmpty(svga)) return
        parser.decodeFromAssets(svga, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Log.d("SVGAHelper", "onComplete: 加载完成------>$svga  宽: ${videoItem.videoSize.width} | 高: ${videoItem.videoSize.height}")
                val dynamicEntity = SVGADynamicEntity()
                // The bitmap replaces the image keyed img_32 inside the animation; with a null
                // bitmap the animation keeps its own image.
                if (null != bitmap) dynamicEntity.setDynamicImage(bitmap, "img_32")
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                // Keeps the last frame on screen when the loops finish instead of clearing the
                // view.
                svgaImageView.clearsAfterStop = false
                svgaImageView.fillMode
                svgaImageView.setImageDrawable(drawable)
                svgaImageView.loops = loops
                svgaImageView.startAnimation()
            }

            override fun onError() {
                Log.e("SVGAHelper", "onError:播放失败 ----->$svga")
            }
        })
    }
    //endregion

    //region 内部加载入口

    /**
     * 加载本地资源
     */
    private fun loadFromAsset(view: SVGAImageView, assetPath: String, svgaUrl: String) {
        if (TextUtils.isEmpty(assetPath)) return
        parser.decodeFromAssets(assetPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Log.d("SVGAHelper", "onComplete: 加载完成------>$assetPath  宽: ${videoItem.videoSize.width} | 高: ${videoItem.videoSize.height}")
                // Drops the result if playAnimation was called again with another URL while this
                // asset decoded.
                if (currentUrl != svgaUrl) return
                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                view.startAnimation()
            }

            override fun onError() {
                Log.e("SVGAHelper", "onError:播放失败 ----->$assetPath")
            }
        })
    }

    /**
     * 加载文件
     */
    private fun loadFromFile(view: SVGAImageView, filePath: String, svgaUrl: String) {
        if (TextUtils.isEmpty(filePath)) return
        val file = File(filePath)
        if (!file.exists()) return
        // filePath serves as the parser's cache key, and the final true tells the parser to close
        // the stream when done.
        parser.decodeFromInputStream(FileInputStream(file), filePath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Log.d("SVGAHelper", "onComplete: 加载完成------>$filePath  宽: ${videoItem.videoSize.width} | 高: ${videoItem.videoSize.height}")
                if (currentUrl != svgaUrl) return

                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                view.startAnimation()
            }

            override fun onError() {
                Log.e("SVGAHelper", "onError:播放失败 ----->$filePath")
            }
        }, true)
    }

    /**
     * 加载网络资源
     */
    private fun loadFromUrl(view: SVGAImageView, url: String, svgaUrl: String, fun2: () -> Unit) {
        if (TextUtils.isEmpty(url)) return
        parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Log.d("SVGAHelper", "onComplete: 加载网络资源完成------>$url  宽: ${videoItem.videoSize.width} | 高: ${videoItem.videoSize.height}")
                if (currentUrl != svgaUrl) return
                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                view.startAnimation()
            }

            override fun onError() {
                // The fallback itself is not checked against currentUrl here, but loadFromAsset
                // checks it again when its decode completes.
                fun2.invoke()
                Log.e("SVGAHelper", "onError:加载网络资源 播放失败 ----->$url")
            }
        })
    }
    //endregion
}
