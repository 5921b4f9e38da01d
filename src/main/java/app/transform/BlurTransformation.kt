/*
 * Glide bitmap transformation that draws the source, scaled down by an integer sampling factor,
 * into a pooled ARGB_8888 bitmap. It then blurs that bitmap with RenderScript or a software
 * fallback and wraps the result in a resource tied to the same pool. The requested output size and
 * the passed context are not used, so the result size depends only on the source and the sampling.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.renderscript.RSRuntimeException
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import jp.wasabeef.glide.transformations.internal.FastBlur
import jp.wasabeef.glide.transformations.internal.RSBlur

class BlurTransformation(
    context: Context,
    private val bitmapPool: BitmapPool,
    private val mRadius: Int,
    private val mDefaultSampling: Int
) : Transformation<Bitmap> {
    /**
     * Keeps the application context, so the transformation does not hold the context passed in.
     */
    private val mContext: Context = context.applicationContext

    /**
     * Uses Glide's shared bitmap pool and a sampling of 1, so the blur runs at full source size.
     */
    constructor(context: Context, radius: Int) : this(
        context = context,
        bitmapPool = Glide.get(context).bitmapPool,
        mRadius = radius,
        mDefaultSampling = 1
    )

    override fun transform(
        context1: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        val source = resource.get()
        val width = source.width
        val height = source.height
        // Integer division: a 401x300 source with sampling 4 gives 100x75, and a sampling of 0
        // throws.
        val scaledWidth = width / this.mDefaultSampling
        val scaledHeight = height / this.mDefaultSampling
        var bitmap = this.bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        // Create a mutable Bitmap when the pool has none
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap!!) // Create the canvas to draw on the bitmap

        // Draw the source scaled down by the sampling factor
        val scaleFactor = 1f
        // Scaling by 1/sampling, for example 0.25, fits the whole source into the smaller bitmap;
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(
            scaleFactor / this.mDefaultSampling,
            scaleFactor / this.mDefaultSampling
        )
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(source, 0.0f, 0.0f, paint)

        // RenderScript blur from API 18; the software blur below it or when RenderScript fails
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            FastBlur.blur(bitmap, mRadius, true)
        } else {
            try {
                RSBlur.blur(this.mContext, bitmap, mRadius)
            } catch (rsre: RSRuntimeException) {
                FastBlur.blur(bitmap, mRadius, true)
            }
        }.let { BitmapResource.obtain(it, this.bitmapPool)!! }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Nothing is written into the cache key
    }

    companion object {

    }
}
