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
import com.google.android.gms.maps.GoogleMap
import app.locationpicker.ViewActionConsumer
import app.support.dpToPx

/**
 * Dims the Google map of the location picker except for a round hole in the middle whose size
 * shows the chosen search radius at the map's current zoom.
 */
class LocationpickerOverlayGoogle(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /** While the radius is being changed the hole follows the radius animation, not the camera. */
    var isChangingDistance = false

    var visible = true

    var zoomLevel = 0f

    /** The hole's radius in pixels. */
    var holeRadius = 0f

    /** The tooltip arrow's slide offset and whether its reveal has ended. */
    @JvmField
    var tooltipArrowOffset = 0f

    @JvmField
    var tooltipArrowShown = false

    private var googleMap: GoogleMap? = null

    /** The radius shown by the hole, in metres. */
    private var distance = 10000.0

    private val minRadiusPx = 36.dpToPx()

    private val dimPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.color_transparent_black_50)
    }
    private val holePaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val bitmapPaint = Paint()
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null

    fun setGoogleMap(map: GoogleMap) {
        googleMap = map
        onCameraMove()
    }

    /** Pixels per metre at the middle of the map, or null without a map. */
    private fun pixelsPerMetre(): Float? {
        val projection = googleMap?.projection ?: return null
        val middle = projection.fromScreenLocation(Point(width / 2, height / 2)) ?: return null
        val offset = projection.fromScreenLocation(Point(width / 2, height / 2 + 10)) ?: return null
        val results = FloatArray(1)
        Location.distanceBetween(middle.latitude, middle.longitude, offset.latitude, offset.longitude, results)
        if (results[0] <= 0f) return null
        return 10f / results[0]
    }

    /** Animates the hole to show [radiusMetres] at the current zoom. */
    fun drawRadius(radiusMetres: Double) {
        distance = radiusMetres
        val perMetre = pixelsPerMetre()
        ViewActionConsumer(this, 6).accept(null)
        if (perMetre == null) return
        zoomLevel = googleMap?.cameraPosition?.zoom ?: 0f
        val animator = ValueAnimator.ofFloat(holeRadius, (radiusMetres * perMetre).toFloat())
        animator.addUpdateListener {
            holeRadius = it.animatedValue as Float
            invalidate()
        }
        animator.duration = 250
        animator.start()
    }

    /** Keeps the hole matching the radius while the camera zooms. */
    fun onCameraMove() {
        val map = googleMap ?: return
        if (isChangingDistance || zoomLevel == map.cameraPosition.zoom) return
        zoomLevel = map.cameraPosition.zoom
        val perMetre = pixelsPerMetre() ?: return
        val newRadius = (distance * perMetre).toFloat()
        // Too small a hole tells nothing, so the overlay hides until the user zooms in again.
        visible = newRadius > minRadiusPx
        holeRadius = if (visible) newRadius else 0f
        invalidate()
    }

    fun onMapMoved() = onCameraMove()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (width == 0 || height == 0 || !visible) return
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            overlayCanvas = Canvas(overlayBitmap!!)
        }
        overlayCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        overlayCanvas?.drawRect(0f, 0f, width.toFloat(), (height - paddingBottom).toFloat(), dimPaint)
        overlayCanvas?.drawCircle(width / 2f, (height - paddingBottom) / 2f, holeRadius, holePaint)
        canvas.drawBitmap(overlayBitmap!!, 0f, 0f, bitmapPaint)
    }
}
