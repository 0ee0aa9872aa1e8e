/*
 * Handles results and failures from network calls, Rx streams and Play Services tasks for several
 * screens, holding one target and a kind that picks the branch accept takes. Depending on kind, a
 * result adjusts a share layout for window insets, updates the add-voucher screen, saves a
 * looked-up address to user settings, or reports a network error with a toast. As a task
 * continuation it deletes a session's stored crash files once its report is queued. The target
 * must match the type the chosen path casts to, or a ClassCastException follows.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import bo.app.l1_2;
import bo.app.t1_2;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse;
import com.app.tgtg.model.remote.voucher.AddVoucherState;
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;

import crash.ReportCoordinator;
import crash.SessionReport;

import insets.InsetsTracker;

import java.io.File;
import java.util.ArrayList;

import app.gateway.local.LocationLookup;
import app.gateway.local.AppConfig;

import navigation.VoucherNavigator;

import reports.ReportStore;
import reports.SessionFileFilter;

import retrofit2.HttpException;

import app.storage.PreferencesStore;

import prefs.PreferenceWriter;

import com.google.android.gms.tasks.Task;

import util.AppUtils;

import views.ShareLayout;

/* One callback shared by several call sites; kind selects what accept does with the target. */
public final class MultiResultHandler implements com.google.android.gms.tasks.OnFailureListener, io.reactivex.functions.Consumer, results.ResultHandler, com.google.android.gms.tasks.Continuation {
  /**
   * Values 2, 3 and 4 pick dedicated branches in accept; any other value, such as 0 or 1, treats
   * the target as a Context and the input as a network error.
   */
  public final int kind;
  public final Object target;

  public MultiResultHandler(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public void accept(Object obj) {
    switch (this.kind) {
      case 2: {
        ViewGroup view = (ShareLayout) this.target;
        InsetsTracker.Insets insets = (InsetsTracker.Insets) obj;
        ConstraintLayout topContainer = (ConstraintLayout) view.findViewById(R.id.shareContainer);
        // Both lookups use the shareContainer id, so the top and bottom insets are applied to the
        // same view.
        AppUtils.applyTopInset(topContainer, insets.top);
        ConstraintLayout bottomContainer = (ConstraintLayout) view.findViewById(R.id.shareContainer);
        AppUtils.applyBottomInset(bottomContainer, insets.bottom);
        return;
      }
      case 3: {
        AddVoucherActivity activity = (AddVoucherActivity) this.target;
        AddVoucherResponse response = (AddVoucherResponse) obj;
        // A null response or a null state is ignored, with no feedback shown.
        if (response != null && response.getState() != null) {
          AddVoucherState state = response.getState();
          switch (state) {
            case OK:
              // An OK state without voucher details is shown as a server error instead of
              // navigating.
              if (response.getVoucherDetails() != null) {
                AppUtils.hideKeyboard(activity);
                VoucherDetails voucherDetails = response.getVoucherDetails();
                VoucherNavigator.showVoucherDetails(activity, voucherDetails, false, true);
                // Only this path finishes the activity; each error path leaves it open with the
                // error shown.
                activity.finish();
                break;
              }
              activity.showError(R.string.generic_error_servers_are_busy);
              break;
            case EXPIRED:
              activity.showError(R.string.voucher_add_error_expired_voucher);
              break;
            case NOT_VALID:
              activity.showError(R.string.voucher_add_error_invalid_voucher);
              break;
            case NO_ITEMS_LEFT_IN_CAMPAIGN:
            // Both out-of-stock states share the no-seats message.
            case NO_SEATS_LEFT:
              activity.showError(R.string.voucher_add_error_no_seats_voucher);
              break;
            case USER_NOT_ELIGIBLE:
              activity.showError(R.string.voucher_add_error_user_not_eligible);
              break;
            default:
              break;
          }
        }
        return;
      }
      case 4: {
        LocationLookup tracker = (LocationLookup) this.target;
        ReverseLookupResponse response = (ReverseLookupResponse) obj;
        // The address is kept on the tracker and also written under the _yourlocation setting for
        // the current user id.
        String address = tracker.address = response.component1();
        String userId = AppConfig.Companion.currentUser().getUserId();
        SharedPreferences preferences = PreferencesStore.INSTANCE.getUsersettings();
        PreferenceWriter.putForUser(userId, "_yourlocation", preferences.edit(), address);
        return;
      }
      default: {
        Context context = (Context) this.target;
        Throwable throwable = (Throwable) obj;
        // Offline, only the connectivity toast is shown and nothing is logged; online, a 401 goes
        // to the unauthorized handler with no toast, while any other HTTP code or non-HTTP error
        // shows the busy toast and is logged.
        if (AppUtils.isOnline(context)) {
          if (throwable instanceof HttpException) {
            if (((HttpException) throwable).code() == 401) {
              AppUtils.handleUnauthorized(context);
            } else {
              Toast.makeText(context, R.string.generic_error_servers_are_busy, 0).show();
              AppUtils.logError(throwable);
            }
          } else {
            Toast.makeText(context, R.string.generic_error_servers_are_busy, 0).show();
            AppUtils.logError(throwable);
          }
        } else {
          Toast.makeText(context, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
              0).show();
        }
        return;
      }
    }
  }

  @Override
  public Object then(Task task) {
    ReportCoordinator coordinator = (ReportCoordinator) this.target;
    boolean successful = task.isSuccessful();
    boolean handled = false;
    if (successful) {
      SessionReport report = (SessionReport) task.getResult();
      String message = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ").append(report.getSessionId()).toString();
      // Level 3 is Log.DEBUG, so the message is always built but only written when debug logging
      // is enabled for the tag.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", message, null);
      }
      // Files are matched by session id in the priority, native and default directories, and the
      // three lists are combined before deletion.
      ReportStore store = coordinator.reportStore;
      String sessionId = report.getSessionId();
      SessionFileFilter filter = new SessionFileFilter(sessionId);
      // Remove every stored file that belongs to the enqueued session
      for (File file : (ArrayList<File>) (ArrayList) ReportStore.combine(ReportStore.listFiles(store.priorityDir, filter), ReportStore.listFiles(store.nativeDir, filter),
          ReportStore.listFiles(store.defaultDir, filter))) {
        file.delete();
      }
      handled = true;
    } else {
      Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
    }
    // True only after a successful enqueue and cleanup, false when the task failed.
    return handled;
  }

  @Override
  public void onFailure(Exception exc) {
    // Requires the target to be a t1_2; the exception is passed along with it unchanged.
    l1_2.a((t1_2) this.target, exc);
  }
}
