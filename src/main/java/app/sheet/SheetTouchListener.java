/*
 * Accessibility command that moves a bottom sheet to the state given at construction: perform
 * calls setState on the behavior and always reports the command as handled.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class SheetTouchListener implements AccessibilityViewCommand
{
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetTouchListener( BottomSheetBehavior behavior, int state )
    {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform( View view, AccessibilityViewCommand.CommandArguments args )
    {
        behavior.setState( state );
        return true;
    }
}
