/*
 * A single shared listener that swallows clicks without any action.
 */
package app.discover.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        // Click without action
    }

}
