package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.tgtg.R;

/** View binding of layout/order_rating_bottom_sheet (the order rating bottom sheet). */
public final class OrderRatingBottomSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final TextView title;
    public final TextView bodyText;
    public final LinearLayout starsLayout;
    public final ImageView starOne;
    public final ImageView starTwo;
    public final ImageView starThree;
    public final ImageView starFour;
    public final ImageView starFive;
    public final TextView ratingHint;
    public final View topSpace;
    public final TextView reasonsTitle;
    public final ScrollView scrollViewForList;
    public final LinearLayout reasonsContainer;
    public final LinearLayout bagContentsScope;
    public final EditText editBagContents;
    public final Button btnPositive;
    public final Button btnNegative;
    public final View bottomSpace;

    private OrderRatingBottomSheetBinding(LinearLayout root) {
        this.root = root;
        ivClose = root.findViewById(R.id.ivClose);
        title = root.findViewById(R.id.title);
        bodyText = root.findViewById(R.id.bodyText);
        starsLayout = root.findViewById(R.id.starsLayout);
        starOne = root.findViewById(R.id.starOne);
        starTwo = root.findViewById(R.id.starTwo);
        starThree = root.findViewById(R.id.starThree);
        starFour = root.findViewById(R.id.starFour);
        starFive = root.findViewById(R.id.starFive);
        ratingHint = root.findViewById(R.id.ratingHint);
        topSpace = root.findViewById(R.id.topSpace);
        reasonsTitle = root.findViewById(R.id.reasonsTitle);
        scrollViewForList = root.findViewById(R.id.scrollViewForList);
        reasonsContainer = root.findViewById(R.id.reasonsContainer);
        bagContentsScope = root.findViewById(R.id.bagContentsScope);
        editBagContents = root.findViewById(R.id.editBagContents);
        btnPositive = root.findViewById(R.id.btnPositive);
        btnNegative = root.findViewById(R.id.btnNegative);
        bottomSpace = root.findViewById(R.id.bottomSpace);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static OrderRatingBottomSheetBinding inflate(LayoutInflater inflater) {
        return new OrderRatingBottomSheetBinding(
                (LinearLayout) inflater.inflate(R.layout.order_rating_bottom_sheet, null, false));
    }
}
