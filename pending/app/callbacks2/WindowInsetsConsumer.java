package app.callbacks2;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity;

import app.binding.ItemViewBinding;
import app.events.EventConsumer;
import app.insets.InsetsProvider.Offset;
import app.rx.InsetsConsumer;
import app.support.AppExtensions;
import app.support.Preconditions;
import app.support.ViewUtilsKt;

/**
 * Applies window inset offsets to the views of the screen that kind selects. The owner must be the
 * type that kind expects, or the cast throws.
 */
public final class WindowInsetsConsumer implements EventConsumer, InsetsConsumer {
    public final Object owner;
    public final int kind;

    public WindowInsetsConsumer(Object owner, int kind){
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public void accept(final Object o) {
        // Case order does not affect matching. Kinds 1 and 3 reach their own cases even though
        // default sits between them, and every other value takes the OptInActivity branch.
        switch(kind){
            case 1: {
                final ItemViewActivity itemViewActivity = (ItemViewActivity)owner;
                final Offset offset3 = (Offset)o;
                Preconditions.checkNotNullParameter(itemViewActivity, "this$0");
                final ItemViewBinding binding = itemViewActivity.binding;
                // The binding must be set before insets arrive, or this throws.
                if (binding == null) {
                    Preconditions.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final LinearLayout ibBackContainer = binding.ibBackContainer;
                Preconditions.checkNotNullExpressionValue(ibBackContainer, "ibBackContainer");
                // Offset dx goes through addPadding to the four header views, and dy becomes the
                // bottom margin of btnPositive.
                AppExtensions.addPadding(ibBackContainer, 0, offset3.dx, 0, 0, 13);
                final LinearLayout ibFavoriteContainer = binding.ibFavoriteContainer;
                Preconditions.checkNotNullExpressionValue(ibFavoriteContainer, "ibFavoriteContainer");
                AppExtensions.addPadding(ibFavoriteContainer, 0, offset3.dx, 0, 0, 13);
                final LinearLayout ibShareContainer = binding.ibShareContainer;
                Preconditions.checkNotNullExpressionValue(ibShareContainer, "ibShareContainer");
                AppExtensions.addPadding(ibShareContainer, 0, offset3.dx, 0, 0, 13);
                final TextView tvStoreNameTop = binding.tvStoreNameTop;
                Preconditions.checkNotNullExpressionValue(tvStoreNameTop, "tvStoreNameTop");
                AppExtensions.addPadding(tvStoreNameTop, 0, offset3.dx, 0, 0, 13);
                final Button btnPositive = binding.btnPositive;
                Preconditions.checkNotNullExpressionValue(btnPositive, "btnPositive");
                ViewUtilsKt.addBottomMargin(btnPositive, offset3.dy);
                break;
            }
            default: {
                final OptInActivity optInActivity = (OptInActivity)owner;
                final Offset offset4 = (Offset)o;
                Preconditions.checkNotNullParameter(optInActivity, "this$0");
                final ImageView imageView = (ImageView)optInActivity.findViewById(R.id.btnClose);
                Preconditions.checkNotNullExpressionValue(imageView, "btnClose");
                // Here dx is used as the top margin of btnClose and graphics, and dy as the bottom
                // margin of btnNegative. A missing view makes the null check throw.
                ViewUtilsKt.addTopMargin(imageView, offset4.dx);
                final ConstraintLayout constraintLayout = (ConstraintLayout)optInActivity.findViewById(R.id.graphics);
                Preconditions.checkNotNullExpressionValue(constraintLayout, "graphics");
                ViewUtilsKt.addTopMargin(constraintLayout, offset4.dx);
                final Button button = (Button)optInActivity.findViewById(R.id.btnNegative);
                Preconditions.checkNotNullExpressionValue(button, "btnNegative");
                ViewUtilsKt.addBottomMargin(button, offset4.dy);
                break;
            }
            case 3: {
                final FragmentMyStore fragmentMyStore = (FragmentMyStore)owner;
                final Offset offset5 = (Offset)o;
                // Only the bottom offset is applied to the web view.
                ViewUtilsKt.addBottomMargin(fragmentMyStore.webView, offset5.dy);
                break;
            }
        }
    }
}
