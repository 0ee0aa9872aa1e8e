package app.locationpicker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.tgtg.R;

/**
 * Kind 0 handles touches on the picker's search field. Every other kind leaves the touch unhandled.
 */
public final class TouchEventHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                {
                    LocationPickerView pickerView = (LocationPickerView) target;
                    boolean handled = true;
                    // A tap released on the trailing icon of the search field clears the search
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP
                            && ((EditText) pickerView.findViewById(R.id.searchField)).getCompoundDrawables()[2] != null
                            && motionEvent.getRawX() >= ((EditText) pickerView.findViewById(R.id.searchField)).getRight()
                            - ((EditText) pickerView.findViewById(R.id.searchField)).getCompoundDrawables()[2].getBounds()
                            .width()) {
                        // Index 2 of getCompoundDrawables is the right drawable. With a field
                        // right edge of 1000 px and a 48 px icon, a release at raw X of 952 or
                        // more lands here.
                        pickerView.clearSearchField();
                        pickerView.hideKeyboard();
                        pickerView.presenter.onSearchCleared();
                    } else {
                        // Returning false lets the EditText handle every other touch as usual.
                        handled = false;
                    }
                    return handled;
                }
            default:
                // This case was the Appboy news feed's own touch handling (a library internal with
                // no public API); the touch is left unhandled.
                return false;
        }
    }
}
