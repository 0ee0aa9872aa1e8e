/*
 * Binds the favorite-icon layout. inflate turns the layout into views and passes the root to bind,
 * which looks up the one image button by id and wraps it with the root. bind can also be called
 * alone on a view that is already inflated. It throws when the button is missing, and it casts the
 * root to FrameLayout, so the layout's root must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.tgtg.R;

/** View binding for layout/favorite_icon_view.xml (written by hand in the form the build's generator uses). */
public final class FavoriteIconViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton ibFavorite;

    private FavoriteIconViewBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ibFavorite) {
        this.rootView = rootView;
        this.ibFavorite = ibFavorite;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoriteIconViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoriteIconViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the parent only supplies layout params
        // and the view is added by hand below. With a null parent and attachToParent true, addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.favorite_icon_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoriteIconViewBinding bind(@NonNull View rootView) {
        ImageButton ibFavorite = rootView.findViewById(R.id.ibFavorite);
        if (ibFavorite == null) {
            // The message names the missing id by its resource name, so a layout without
            // ibFavorite fails here with that name.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ibFavorite));
        }
        return new FavoriteIconViewBinding((FrameLayout) rootView, ibFavorite);
    }
}
