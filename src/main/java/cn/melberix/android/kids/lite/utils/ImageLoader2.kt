/*
 * Wraps Glide loading of network URLs, drawable resources and URIs into ImageViews, with
 * data-binding adapters for use from layouts. Most URL loaders first pass the address through
 * encodeUrl, which percent-escapes unsafe characters but keeps separators and existing escapes.
 * The border variants build one BorderCornersTransformation and apply it three times: to the main
 * image, to a thumbnail request and to an error request, so the placeholder and fallback drawables
 * get the same frame. The dp variants convert sizes with dpToPx, while the Px variants use pixel
 * values as given. Caching is steered per call through a signature key or a skipCache flag.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.views.border.BorderCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Holds no state. Each call builds a fresh Glide request.
 */
object ImageLoader2 {
    /**
     * Data binding applies this adapter only when a view sets all three attributes (requireAll).
     * The Kotlin default values do not make any attribute optional.
     */
    @BindingAdapter(value = ["imgURL", "placeDrawable", "errorDrawable"], requireAll = true)
    @JvmStatic
    fun bindImageWithDrawables(imageView: ImageView, imgURL: String?, placeDrawable: Drawable? = null, errorDrawable: Drawable? = null) {
        loadImageWithDrawables(imageView, imgURL, placeDrawable, errorDrawable)
    }


    /**
     * All six attributes are required. The width and radius are dp and are converted to pixels.
     * The border transformation is applied only to the error drawable; the loaded image is
     * circle-cropped when circle is true and is otherwise left untransformed.
     */
    @BindingAdapter(value = ["imgURL", "circle", "errorDrawable", "roundBorderColor", "roundBorderWidth","roundCornerRadius"], requireAll = true)
    @JvmStatic
    fun loadCircleImage(
        imageView: ImageView,
        imgURL: String?,
        circle: Boolean,
        errorDrawable: Drawable?,
        @ColorInt borderColor: Int,
        borderWidth: Float,cornerRadius:Float
    ) {
        val borderCorners = BorderCornersTransformation(borderColor, borderWidth.dpToPx(imageView.context), cornerRadius.dpToPx(imageView.context))
        if (circle) {
            val options = RequestOptions.circleCropTransform()
            Glide.with(imageView.context)
                .load(encodeUrl(imgURL))
                .error(buildBitmapTransformRequest(imageView.context, borderCorners, errorDrawable))
                .apply(options).into(imageView)
        } else {
            Glide.with(imageView.context)
                .load(encodeUrl(imgURL))
                .error(buildBitmapTransformRequest(imageView.context, borderCorners, errorDrawable)).into(imageView)
        }
    }

    /**
     * Rounds half up to whole pixels. With density 3, 1.5 dp gives 1.5 * 3 + 0.5 = 5.0, which
     * becomes 5.
     */
    private fun Float.dpToPx(context: Context): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }

    /**
     * Percent-encodes every character except letters, digits, Uri.encode's default unreserved
     * marks and the characters in the allow string. An existing %20 and separators such as : / ? &
     * = therefore stay as they are, while "a b.png" becomes "a%20b.png". A null input gives null.
     */
    @JvmStatic
    fun encodeUrl(imgURL: String?): String? = Uri.encode(imgURL, "-![.:/,%?&=]")

    // 加载图片,以 signatureKey 作为缓存签名
    @JvmStatic
    fun loadImageWithSignature(
        imageView: ImageView,
        imgURL: String?,
        @DrawableRes placeId: Int,
        @DrawableRes errId: Int,
        signatureKey: Long
    ) {
        // The loaders below repeat this guard, so nothing is requested when the view reports no
        // context.
        if (imageView.context == null) return
        // ObjectKey(signatureKey) becomes part of the cache key. Passing a new value, such as a
        // changed timestamp, forces a fresh load of the same URL instead of reusing the cached
        // copy.
        Glide.with(imageView.context)
            .load(encodeUrl(imgURL))
            .signature(ObjectKey(signatureKey))
            .placeholder(placeId)
            .error(errId)
            .into(imageView)
    }

    @JvmStatic
    fun loadResourceImage(imageView: ImageView, @DrawableRes resId: Int) {
        if (imageView.context == null) return
        // Glide.with(view) is used here instead of the context, so the request follows the
        // lifecycle of the fragment or activity that owns the view.
        Glide.with(imageView)
            .load(resId)
            .into(imageView)
    }

    @JvmStatic
    fun loadUriImage(imageView: ImageView, uri: Uri?, placeDrawable: Drawable?, errorDrawable: Drawable?) {
        if (imageView.context == null) return
        Glide.with(imageView.context)
            .load(uri)
            .placeholder(placeDrawable)
            .error(errorDrawable)
            .into(imageView)
    }

    @JvmStatic
    fun loadImageWithResPlaceholder(
        imageView: ImageView,
        imgURL: String?,
        @DrawableRes placeId: Int
    ) {
        if (imageView.context == null) return
        // The same resource serves as both placeholder and error image, so a failed load leaves
        // that image showing.
        Glide.with(imageView)
            .load(encodeUrl(imgURL))
            .placeholder(placeId)
            .error(placeId)
            .into(imageView)
    }

    @JvmStatic
    fun loadImageWithDrawables(
        imageView: ImageView,
        imgURL: String?,
        placeDrawable: Drawable?,
        errorDrawable: Drawable?
    ) {
        if (imageView.context == null) return
        Glide.with(imageView.context)
            .load(encodeUrl(imgURL))
            .placeholder(placeDrawable)
            .error(errorDrawable).into(imageView)
    }

    @JvmStatic
    fun loadImageWithCrossFade(imageView: ImageView, imgURL: String?) {
        if (imageView.context == null) return
        // Fades from the view's current content to the new image. No placeholder or error image is
        // set.
        Glide.with(imageView.context)
            .load(encodeUrl(imgURL))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }


    /**
     *
     * 加载圆角图片
     */
    @JvmStatic
    fun loadRoundedCornerImage(
        imageView: ImageView,
        imgURL: String?,
        cornerRadius: Float,
        placeDrawable: Drawable?,
        errorDrawable: Drawable?
    ) {
        if (imageView.context == null) return
        // The radius is converted from dp, and the 0 is RoundedCornersTransformation's margin.
        // Only the loaded bitmap is rounded; the placeholder and error drawables are shown as
        // given.
        Glide.with(imageView.context).load(encodeUrl(imgURL)).apply(
            RequestOptions.bitmapTransform(
                RoundedCornersTransformation(
                    cornerRadius.dpToPx(imageView.context),
                    0
                )
            )
        ).placeholder(placeDrawable).error(errorDrawable).into(imageView)
    }

    /**
     * 加载带边框的图片,通过imageresid
     *
     * @param placeDrawable 占位的drawable
     */
    @JvmStatic
    fun loadResourceWithBorder(
        imageView: ImageView, @DrawableRes imageResId: Int?,
        placeDrawable: Drawable?, errorDrawable: Drawable?, @ColorInt borderColor: Int,
        borderWidth: Float, cornerRadius: Float
    ) {
        if (imageView.context == null) return
        val borderCorners = BorderCornersTransformation(
            borderColor, borderWidth.dpToPx(imageView.context),
            cornerRadius.dpToPx(imageView.context)
        )
        // The placeholder goes in as a thumbnail request rather than through placeholder(), so it
        // passes through the border transformation while the main image loads. The error drawable
        // gets the same treatment through error(RequestBuilder).
        Glide.with(imageView.context)
            .load(imageResId)
            .apply(RequestOptions.bitmapTransform(borderCorners))
            .thumbnail(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = placeDrawable
                )
            )
            .error(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = errorDrawable
                )
            )
            .into(imageView)
    }

    @JvmStatic
    fun loadResourceWithBorderPx(
        imageView: ImageView, @DrawableRes imageResId: Int?,
        placeDrawable: Drawable?, errorDrawable: Drawable?, @ColorInt borderColor: Int,
        borderWidthPx: Int, cornerRadiusPx: Int
    ) {
        if (imageView.context == null) return
        // Works like loadResourceWithBorder, but the width and radius are already pixels and are
        // used unconverted.
        val borderCorners = BorderCornersTransformation(
            borderColor, borderWidthPx,
            cornerRadiusPx
        )
        Glide.with(imageView.context)
            .load(imageResId)
            .apply(RequestOptions.bitmapTransform(borderCorners))
            .thumbnail(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = placeDrawable
                )
            )
            .error(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = errorDrawable
                )
            )
            .into(imageView)
    }


    /**
     * 加载带边框的图片,通过图片网址
     *
     * @param placeDrawable 占位的drawable
     */
    @JvmStatic
    fun loadUrlWithBorder(
        imageView: ImageView,
        url: String?,
        placeDrawable: Drawable?,
        errorDrawable: Drawable?,
        @ColorInt borderColor: Int,
        borderWidth: Float,
        cornerRadius: Float
    ) {
        if (imageView.context == null) return
        // The URL version of loadResourceWithBorder. The address is encoded, and the width and
        // radius are dp values.
        val borderCorners =
            BorderCornersTransformation(borderColor, borderWidth.dpToPx(imageView.context),
                cornerRadius.dpToPx(imageView.context))
        Glide.with(imageView.context)
            .load(encodeUrl(url))
            .apply(RequestOptions.bitmapTransform(borderCorners))
            .thumbnail(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = placeDrawable
                )
            )
            .error(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = errorDrawable
                )
            )
            .into(imageView)
    }

    @JvmStatic
    fun loadUrlWithBorderPx(
        imageView: ImageView, url: String?,
        placeDrawable: Drawable?, errorDrawable: Drawable?, @ColorInt borderColor: Int,
        borderWidthPx: Int, cornerRadiusPx: Int
    ) {
        if (imageView.context == null) return
        // The URL version of loadResourceWithBorderPx, with sizes in pixels.
        val borderCorners = BorderCornersTransformation(
            borderColor, borderWidthPx,
            cornerRadiusPx
        )
        Glide.with(imageView.context)
            .load(encodeUrl(url))
            .apply(RequestOptions.bitmapTransform(borderCorners))
            .thumbnail(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = placeDrawable
                )
            )
            .error(
                buildBitmapTransformRequest(
                    imageView.context, borderCorners,
                    placeDrawable = errorDrawable
                )
            )
            .into(imageView)
    }

    @JvmStatic
    fun loadImageWithCacheFlag(
        imageView: ImageView,
        imgURL: String?,
        @DrawableRes placeId: Int,
        @DrawableRes errId: Int,
        skipCache: Boolean
    ) {
        if (imageView.context == null) return
        // The URL is loaded as given, without encodeUrl. With skipCache true, both memory and disk
        // caching are turned off, so every call fetches again. With false, the disk strategy is
        // AUTOMATIC.
        Glide.with(imageView.context)
            .load(imgURL)
            .placeholder(placeId)
            .skipMemoryCache(skipCache)
            .diskCacheStrategy(if (skipCache) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
            .error(errId)
            .into(imageView)
    }

    @JvmStatic
    fun loadImageWithCache(
        imageView: ImageView,
        imgURL: String?,
        skipCache: Boolean
    ) {
        if (imageView.context == null) return
        // Uses the same cache switch as loadImageWithCacheFlag, but without placeholder or error
        // images.
        Glide.with(imageView.context).load(imgURL).skipMemoryCache(skipCache)
            .diskCacheStrategy(if (skipCache) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
            .into(imageView)
    }

    @JvmStatic
    fun preloadImage(context: Context, imgURL: String) {
        // Loads into Glide's cache with no target. The URL is used as given.
        Glide.with(context).load(imgURL).preload()
    }

    private fun buildBitmapTransformRequest(
        context: Context, trans: Transformation<Bitmap>,
        placeDrawable: Drawable?
    ): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(placeDrawable)
            .apply(RequestOptions.bitmapTransform(trans))
    }

    fun loadBitmap(picUrl: String, action: (Bitmap) -> Unit) {
        // Uses the application context from KidsApplicationLike.mContext, so the request is not
        // tied to any screen's lifecycle. The URL is not encoded.
        Glide.with(KidsApplicationLike.mContext)
            .asBitmap()
            .load(picUrl)
            .into(BitmapTarget(action))
    }

    /**
     * invoke the action once the bitmap has been loaded
     */
    class BitmapTarget(val action: (Bitmap) -> Unit) : SimpleTarget<Bitmap>() {
        /**
         * Only success is overridden, so the action never runs when the load fails.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            action(resource)
        }
    }
}
