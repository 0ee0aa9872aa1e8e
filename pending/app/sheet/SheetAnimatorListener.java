/*
 * Forwards every animated value of a ValueAnimator to the SheetBackground read from behavior.i by
 * calling setProgress on it, and does nothing while that field is null.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.SheetBackground;

public class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener( BottomSheetBehavior behavior )
    {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        // The cast needs an animator that yields float values; any other value type throws
        // ClassCastException here.
        float val = (float) animation.getAnimatedValue();
        SheetBackground slideCallback = behavior.i;

        if( slideCallback != null )
        {
            slideCallback.setProgress( val );
        }
    }
}
