/*
 * Applies inset offsets from an RxJava stream to screen layouts, with the kind number choosing the
 * screen: the item view, the opt-in screen or the store web view. Each Offset supplies dx and dy
 * values that are handed to the padding and margin helpers, so the same offset can feed both
 * top-side and bottom-side adjustments.
 */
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

import bindings.ItemViewBinding;
import app.base.BaseActivity.Offset;
import io.reactivex.functions.Consumer;
import app.support.AppExtensions;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;

public final class WindowInsetsConsumer implements Consumer {
    public final Object owner;
    public final int kind;

    public WindowInsetsConsumer(Object owner, int kind){
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public void accept(final Object o) {
        switch(kind){
            // The item view gives dx to the padding of the back, favorite and share containers and
            // of the top store name, and gives dy to the positive button's bottom margin.
            case 1: {
                final ItemViewActivity itemViewActivity = (ItemViewActivity)owner;
                final Offset offset3 = (Offset)o;
                Intrinsics.checkNotNullParameter(itemViewActivity, "this$0");
                final ItemViewBinding binding = itemViewActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                final LinearLayout ibBackContainer = binding.ibBackContainer;
                Intrinsics.checkNotNullExpressionValue(ibBackContainer, "ibBackContainer");
                AppExtensions.addPadding(ibBackContainer, 0, offset3.getDx(), 0, 0);
                final LinearLayout ibFavoriteContainer = binding.ibFavoriteContainer;
                Intrinsics.checkNotNullExpressionValue(ibFavoriteContainer, "ibFavoriteContainer");
                AppExtensions.addPadding(ibFavoriteContainer, 0, offset3.getDx(), 0, 0);
                final LinearLayout ibShareContainer = binding.ibShareContainer;
                Intrinsics.checkNotNullExpressionValue(ibShareContainer, "ibShareContainer");
                AppExtensions.addPadding(ibShareContainer, 0, offset3.getDx(), 0, 0);
                final TextView tvStoreNameTop = binding.tvStoreNameTop;
                Intrinsics.checkNotNullExpressionValue(tvStoreNameTop, "tvStoreNameTop");
                AppExtensions.addPadding(tvStoreNameTop, 0, offset3.getDx(), 0, 0);
                final Button btnPositive = binding.btnPositive;
                Intrinsics.checkNotNullExpressionValue(btnPositive, "btnPositive");
                ViewUtilsKt.addBottomMargin(btnPositive, offset3.getDy());
                break;
            }
            // Matches every kind other than 1 and 3, including 0 and 2; placing default before
            // case 3 does not stop case 3 from matching by value.
            default: {
                final OptInActivity optInActivity = (OptInActivity)owner;
                final Offset offset4 = (Offset)o;
                Intrinsics.checkNotNullParameter(optInActivity, "this$0");
                final ImageView imageView = (ImageView)optInActivity.findViewById(R.id.btnClose);
                Intrinsics.checkNotNullExpressionValue(imageView, "btnClose");
                // dx goes to the top margin of the close button and of the graphics layout, and dy
                // goes to the negative button's bottom margin.
                ViewUtilsKt.addTopMargin(imageView, offset4.getDx());
                final ConstraintLayout constraintLayout = (ConstraintLayout)optInActivity.findViewById(R.id.graphics);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "graphics");
                ViewUtilsKt.addTopMargin(constraintLayout, offset4.getDx());
                final Button button = (Button)optInActivity.findViewById(R.id.btnNegative);
                Intrinsics.checkNotNullExpressionValue(button, "btnNegative");
                ViewUtilsKt.addBottomMargin(button, offset4.getDy());
                break;
            }
            case 3: {
                final FragmentMyStore fragmentMyStore = (FragmentMyStore)owner;
                final Offset offset5 = (Offset)o;
                // Only the web view's bottom margin changes; unlike the other branches, no null
                // check is made on the owner.
                ViewUtilsKt.addBottomMargin(fragmentMyStore.webView, offset5.getDy());
                break;
            }
        }
    }
}
