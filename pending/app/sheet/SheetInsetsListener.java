/*
 * Applies window insets to a bottom sheet view's padding and stores inset values on the behavior.
 * It saves the top inset, then, depending on behavior.m, n and o, rebuilds the bottom, left and
 * right padding from the saved relative padding plus the matching inset. When update is set it
 * also stores the bottom gesture inset, and it calls behavior.Q(false) if m or update holds.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import insets.SystemInsets;

import viewutil.ViewInsetsHelper;

public class SheetInsetsListener implements ViewInsetsHelper.OnInsetsListener
{
    public final BottomSheetBehavior behavior;
    public final boolean update;

    public SheetInsetsListener( BottomSheetBehavior behavior, boolean update )
    {
        this.behavior = behavior;
        this.update = update;
    }

    @Override
    public SystemInsets onApplyInsets( View view, SystemInsets insets, ViewInsetsHelper.RelativePadding paddings )
    {
        behavior.r = insets.getTop();
        boolean rtl = ViewInsetsHelper.isRtl( view );
        // The current padding is the default, so a side whose check is false keeps its padding
        // unchanged.
        int si_bottom = view.getPaddingBottom();
        int si_left = view.getPaddingLeft();
        int si_right = view.getPaddingRight();

        if( behavior.m )
        {
            behavior.q = insets.getBottom();
            si_bottom = paddings.bottom + behavior.q;
        }

        if( behavior.n )
        {
            // In RTL the end padding sits on the left, so an end padding of 8 plus a left inset of
            // 24 gives 32.
            si_left = ( rtl ? paddings.end : paddings.start ) + insets.getLeft();
        }

        if( behavior.o )
        {
            si_right = ( rtl ? paddings.start : paddings.end ) + insets.getRight();
        }

        // Top padding is never changed here; the top inset is only recorded on the behavior.
        view.setPadding( si_left, view.getPaddingTop(), si_right, si_bottom );

        if( update )
        {
            behavior.k = insets.impl.getGestureInsets().bottom;
        }

        if( behavior.m || update )
        {
            behavior.Q( false );
        }

        return insets;
    }
}
