/*
 * Infers whether the soft keyboard is showing on each layout pass by comparing the visible window
 * frame with the root view height. It tells the picker only when that state flips, and keeps the
 * picker's keyboardVisible flag in step.
 */
package app.locationpicker;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LocationPickerView owner;

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        owner.getRootView().getWindowVisibleDisplayFrame(rect);
        // Example: with a root height of 2000 and a visible bottom of 1200, 800 px are covered,
        // which is above the 300 px threshold, so the keyboard counts as open.
        int height = owner.getRootView().getRootView().getHeight();
        // The keyboard counts as open when it covers more than 15% of the root view
        if (height - rect.bottom > height * 0.15) {
            // The flag stops repeated callbacks on every layout pass while the state stays the
            // same.
            if (!owner.keyboardVisible) {
                owner.onKeyboardShown();
                owner.keyboardVisible = true;
            }
        } else if (owner.keyboardVisible) {
            owner.onKeyboardHidden();
            owner.keyboardVisible = false;
        }
    }

    public KeyboardVisibilityListener(LocationPickerView owner) {
        this.owner = owner;
    }
}
