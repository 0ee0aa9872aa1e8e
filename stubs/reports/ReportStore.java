// Stand-in for Firebase Crashlytics' report file store (Firebase Crashlytics, not served): three folders
// of report files, listed with a filter.
package reports;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportStore {
    public final File priorityDir;
    public final File nativeDir;
    public final File defaultDir;

    public ReportStore(File root) {
        this.priorityDir = new File(root, "priority-reports");
        this.nativeDir = new File(root, "native-reports");
        this.defaultDir = new File(root, "reports");
    }

    /** The files of dir accepted by filter; none when the folder is missing. */
    public static List<File> listFiles(File dir, FilenameFilter filter) {
        File[] files = dir.listFiles(filter);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** All the lists, one after another. */
    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        ArrayList<File> all = new ArrayList<>();
        for (List<File> list : lists) all.addAll(list);
        return all;
    }
}
