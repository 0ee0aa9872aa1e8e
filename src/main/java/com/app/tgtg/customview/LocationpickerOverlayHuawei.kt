/*
 * Dims the map with a translucent layer and cuts a transparent circle out of its centre to show a
 * search radius. The radius in metres (distance) becomes pixels by projecting two screen points 10
 * px apart onto the map and measuring the gap, so the hole follows zoom changes reported through
 * updateRadius. Hiding and showing animate the hole radius out to, or back from, height + 500 px,
 * which is wider than the view is tall; visible records which side of that animation the overlay
 * is on. Each radius change calls invalidate, and dispatchDraw repaints the layer into a reused
 * off-screen bitmap.
 */
package com.app.tgtg.customview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.location.Location
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.app.tgtg.R
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.LatLng
import app.support.AnimatorCallbacks
import androidx.core.util.Consumer
import app.support.convertDistance
import app.support.dpToPx

class LocationpickerOverlayHuawei(context: Context, set: AttributeSet?) : View(context, set, 0) {

    /**
     * While true, updateRadius returns at once, so zoom-driven updates do not fight a distance
     * change.
     */
    var changingDistance: Boolean = false

    /**
     * Pixels subtracted from the height before it is halved, which moves the hole centre up by
     * offset / 2.
     */
    var offset = 0

    private val dimPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.color_transparent_black_50)
    }

    /**
     * CLEAR erases the dim pixels under the circle in the bitmap, which is why the layer is drawn
     * off-screen rather than straight onto the view's canvas.
     */
    private val holePaint = Paint().apply {
        ContextCompat.getColor(context, android.R.color.transparent)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val bitmapPaint = Paint()

    private var overlayBitmap: Bitmap? = null

    private var overlayCanvas: Canvas? = null

    var holeRadius = 0f

    /** How far a reveal of the overlay has got (0 to 1) and whether it has ended; reset together. */
    @JvmField
    var progress = 0f

    @JvmField
    var animationFinished = true

    private var huaweiMap: HuaweiMap? = null

    var zoomLevel = 0f

    /**
     * Radius in metres; it stays 10000.0 until setRadius or animateToRadius changes it.
     */
    private var distance = 10000.0

    var visible = true
    /**
     * When the computed hole is this small or smaller, updateRadius hides the overlay with
     * animateOut instead of drawing it.
     */
    private val minRadiusPx = 36.dpToPx()

    fun animateIn(targetY: Int) {
        // Runs only from the hidden state; the hole shrinks from past the view's height down to
        // targetY, which is used as a radius.
        if (visible) return
        val animator = ValueAnimator.ofFloat((height + 500).toFloat(), targetY.toFloat())
        animator.addUpdateListener {
            holeRadius = animator.animatedValue as Float
            invalidate()
        }
        animator.addListener(AnimatorCallbacks().apply {
            onEnd = Consumer {
                visible = true
            }
        })
        animator.duration = 450
        animator.start()
    }

    fun updateRadius() {
        // Skips the work when no map is set, a distance change is in progress, or the zoom has not
        // changed since the last call.
        if (huaweiMap == null || changingDistance || zoomLevel == huaweiMap!!.cameraPosition.zoom) return
        zoomLevel = huaweiMap!!.cameraPosition.zoom
        val projection = huaweiMap!!.projection ?: return
        val middlePointLatLng: LatLng = projection.fromScreenLocation(Point(width / 2, height / 2))
        val offsetPointLatLng: LatLng = projection.fromScreenLocation(Point(width / 2, (height / 2) + 10))
        val middlePoint = Location("Middle point").apply {
            latitude = middlePointLatLng.latitude
            longitude = middlePointLatLng.longitude
        }
        val offsetPoint = Location("Offset point").apply {
            latitude = offsetPointLatLng.latitude
            longitude = offsetPointLatLng.longitude
        }
        // Metres per pixel, since the two points are 10 px apart vertically. For example, 50 m
        // between them gives 5, and a 10000 m distance then gives a 2000 px radius.
        val pixelDistance = middlePoint.distanceTo(offsetPoint) / 10
        val newRadius = distance / pixelDistance
        // A hole that is too small hides the overlay, a hidden overlay is animated in to the new
        // size, and otherwise the radius is set without animation.
        if (newRadius <= minRadiusPx) {
            animateOut()
        } else if (newRadius >= minRadiusPx && !visible) {
            animateIn(newRadius.toInt())
        } else {
            holeRadius = newRadius.toFloat()
            visible = true
            invalidate()
        }
    }

    fun animateToRadius(newDistance: Double) {
        val projection = huaweiMap?.projection ?: return
        val middlePointLatLng: LatLng = projection.fromScreenLocation(Point(width / 2, height / 2))
        val offsetPointLatLng: LatLng = projection.fromScreenLocation(Point(width / 2, (height / 2) + 10))
        val middlePoint = Location("Middle point").apply {
            latitude = middlePointLatLng.latitude
            longitude = middlePointLatLng.longitude
        }
        val offsetPoint = Location("Offset point").apply {
            latitude = offsetPointLatLng.latitude
            longitude = offsetPointLatLng.longitude
        }
        val pixelDistance = middlePoint.distanceTo(offsetPoint)
        // Same metres-per-pixel conversion as updateRadius, written inline.
        val newRadius = newDistance.toFloat() / (pixelDistance / 10)
        distance = newDistance
        // Resetting zoomLevel makes the next updateRadius recompute even if the zoom has not
        // changed.
        zoomLevel = 0f
        // Animates from the current hole size, so a call made during another animation starts from
        // wherever that one has got to.
        val animator = ValueAnimator.ofFloat(holeRadius, newRadius)
        animator.addUpdateListener {
            holeRadius = animator.animatedValue as Float
            invalidate()
        }
        animator.addListener(AnimatorCallbacks().apply {
            onEnd = Consumer {
                invalidate()
            }
        })
        animator.duration = 250
        animator.start()
    }

    fun animateOut() {
        if (!visible) return
        // visible only turns false when the animation ends, so a second call made while this one
        // runs starts another animation.
        val animator = ValueAnimator.ofFloat(holeRadius, (height + 500).toFloat())
        animator.addUpdateListener {
            holeRadius = animator.animatedValue as Float
            invalidate()
        }
        animator.addListener(AnimatorCallbacks().apply {
            onEnd = Consumer {
                visible = false
            }
        })
        animator.duration = 450
        animator.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // A bitmap cannot be created with a zero dimension.
        if (width == 0 || height == 0) return

        // Created once at the first drawn size and reused for every later frame.
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            overlayCanvas = Canvas(overlayBitmap!!)
        }

        // Clearing first removes the previous frame's hole before the dim layer is painted again.
        overlayCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        overlayCanvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)

        overlayCanvas?.drawCircle(width / 2f, (height - offset).toFloat() / 2f, holeRadius, holePaint)

        canvas.drawBitmap(overlayBitmap!!, 0f, 0f, bitmapPaint)
    }

    fun setHuaweiMap(map: HuaweiMap) {
        this.huaweiMap = map
        // Computes the hole at once for the map's current camera.
        updateRadius()
    }

    fun setRadius(radius: Double) {
        // Only stores the converted value; the hole changes on a later updateRadius call that gets
        // past its early checks.
        distance = convertDistance(radius)
    }
}
