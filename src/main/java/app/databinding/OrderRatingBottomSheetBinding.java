/*
 * Holds the views of the order_rating_bottom_sheet layout, found by id under a LinearLayout root.
 * They include five star images, a reasons list in a scroll view, a bag-contents text field and
 * two buttons. No data is bound, so the binding callbacks do nothing and no rebind is ever
 * pending. inflate creates the sheet without a parent, and the caller places the returned root
 * itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.tgtg.R;

/** Data binding of layout/order_rating_bottom_sheet (the order rating bottom sheet; no variables). */
public final class OrderRatingBottomSheetBinding extends ViewDataBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final TextView title;
    public final TextView bodyText;
    public final LinearLayout starsLayout;
    /**
     * The five stars are separate fields, not a list, so code that works with a rating number has
     * to map 1 to 5 onto them itself.
     */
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

    public OrderRatingBottomSheetBinding(DataBindingComponent component, View view) {
        // Zero observed fields: nothing in this binding is watched for changes.
        super(component, view, 0);
        // The cast throws ClassCastException unless the layout's top view is a LinearLayout. The
        // lookups below search within it, and any id absent from the layout leaves its field null.
        root = (LinearLayout) view;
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
        // The root is tagged after the lookups, so DataBindingUtil can later find this binding
        // from the root view.
        setRootTag(root);
    }

    /**
     * The narrower LinearLayout return type spares callers a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no parent and attach set to false, no parent layout params are applied and the root is
     * not added anywhere.
     */
    public static OrderRatingBottomSheetBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.order_rating_bottom_sheet, null, false);
    }
}
