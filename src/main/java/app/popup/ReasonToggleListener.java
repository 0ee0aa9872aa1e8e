/*
 * Toggles a feedback reason when its row is clicked. The row's checked state and the sheet's
 * positive feedback collection are kept in step by the reason key.
 */
package app.popup;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ReasonToggleListener implements View.OnClickListener {
    public final RatingItemView reasonView;
    public final RatingBottomSheet owner;

    public ReasonToggleListener(RatingItemView ratingItemView, RatingBottomSheet ratingBottomSheet) {
        this.reasonView = ratingItemView;
        this.owner = ratingBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RatingItemView reasonView = this.reasonView;
        RatingBottomSheet sheet = owner;
        Intrinsics.checkNotNullParameter(reasonView, "$reasonView");
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // The state is flipped before it is read, so the branch below sees the new value. A row
        // that was unchecked becomes checked and its key is added.
        reasonView.setChecked(!reasonView.getChecked());
        if (reasonView.getChecked()) {
            sheet.getPositiveFeedback().add(reasonView.getReason().key);
        } else {
            sheet.getPositiveFeedback().remove(reasonView.getReason().key);
        }
    }
}
