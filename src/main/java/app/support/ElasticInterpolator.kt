package app.support

import android.view.animation.Interpolator

import kotlin.math.E
import kotlin.math.cos
import kotlin.math.pow

/**
 * Starts at 0 for time 0; with amplitude 0.15 and period 19.0, time 1 gives about 0.9987.
 */
class ElasticInterpolator(
    private val amplitude: Double,
    private val period: Double
) : Interpolator {

    // Damped oscillation that settles at 1.
    override fun getInterpolation(time: Float): Float =
        (-1 * E.pow(-time / amplitude) * cos(period * time) + 1).toFloat()

}
