package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_badge_layout (one badge row). */
public final class BadgeLayoutBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivBadgeIcon;
    public final LinearLayout llBadgeIcon;
    public final TextView tvCategoryDescription;
    public final TextView tvCategoryTitle;

    public BadgeLayoutBinding(LinearLayout root, ImageView ivBadgeIcon, LinearLayout llBadgeIcon,
            TextView tvCategoryDescription, TextView tvCategoryTitle) {
        this.root = root;
        this.ivBadgeIcon = ivBadgeIcon;
        this.llBadgeIcon = llBadgeIcon;
        this.tvCategoryDescription = tvCategoryDescription;
        this.tvCategoryTitle = tvCategoryTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
