// Stand-in for Firebase Crashlytics' report sender (Firebase Crashlytics, not served): holds the store of
// report files. It sends nothing.
package crash;

import reports.ReportStore;

public class ReportCoordinator {
    public final ReportStore reportStore;

    public ReportCoordinator(ReportStore reportStore) {
        this.reportStore = reportStore;
    }
}
