package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.ViewCommand;

public class SheetTouchListener implements ViewCommand
{
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetTouchListener( BottomSheetBehavior behavior, int state )
    {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Hands the fixed state to behavior.H and always reports the command as handled.
     */
    @Override
    public boolean perform( View view, ViewCommand.Arguments args )
    {
        behavior.H( state );
        return true;
    }
}
