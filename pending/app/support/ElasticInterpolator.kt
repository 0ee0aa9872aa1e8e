package app.support

import android.view.animation.Interpolator

import kotlin.math.E
import kotlin.math.cos
import kotlin.math.pow

/**
 * Starts at 0 for time 0; at time 1 it gives about 0.9987.
 */
class ElasticInterpolator(
    amplitude: Double,
    period: Double
) : Interpolator {

    // Damped oscillation that settles at 1.
    override fun getInterpolation(time: Float): Float =
        (-1 * E.pow(-time / 0.15) * cos(19.0 * time) + 1).toFloat()

}
