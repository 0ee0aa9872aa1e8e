/*
 * Groups several small callbacks in one class. With kind 0, apply checks an email and returns
 * either an error string id or -1; any other kind throws a SynchronizationException wrapping the
 * argument. b parses a JSON object into a key-value pair, and c reads the app's installer package
 * name. onComplete sends six feature flag values to analytics as user properties when analytics
 * consent is given.
 */
package app.privacy.email;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.content.Context;
import android.util.JsonReader;

import app.support.ViewUtilsKt;

import com.app.tgtg.R;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.storage.PreferencesStore;
import app.tracking.Analytics;

import features.FeatureFlags;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public final class SharedCallbacks implements Function, OnCompleteListener {
    public static final SharedCallbacks EMAIL_VALIDATOR = new SharedCallbacks(0);
    public static final SharedCallbacks INSTALLER_NAME_READER = new SharedCallbacks(1);
    public static final SharedCallbacks SYNC_ERROR_HANDLER = new SharedCallbacks(3);
    public static final SharedCallbacks CONFIG_READER = new SharedCallbacks(4);
    /**
     * Selects the apply branch; only 0 has its own case, and every other value takes the default.
     */
    public final int kind;

    public SharedCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Example: an address that isInvalidEmail rejects yields the error string id, and
                // an accepted one yields -1, which EmailInputConsumer treats as valid.
                return ViewUtilsKt.isInvalidEmail((String) obj)
                        ? Integer.valueOf(R.string.privacy_request_data_error_enter_valid_email)
                        : Integer.valueOf(-1);
            default:
                // The argument must be a Throwable, since it is cast to one and becomes the
                // exception's cause.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) obj);
        }
    }

    /**
     * The reader must be at the start of an object, and fields other than key and value are
     * skipped. Example: {"key":"a","value":"b","x":1} gives Pair("a", "b").
     */
    public Object b(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String key = null;
        String value = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "key":
                    key = jsonReader.nextString();
                    Objects.requireNonNull(key, "Null key");
                    break;
                case "value":
                    value = jsonReader.nextString();
                    Objects.requireNonNull(value, "Null value");
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Both missing properties are listed together; an object with neither gives "Missing
        // required properties: key value".
        String missing = key == null ? " key" : "";
        if (value == null) {
            missing = missing + " value";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new Pair<>(key, value);
    }

    public String c(Object obj) {
        Context context = (Context) obj;
        // This is null when no installer is recorded, and the method then returns an empty string.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
    }

    @Override
    public void onComplete(@NonNull Task it) {
        try {
            // Flags read with isEnabled give Boolean values and those read with getString give
            // String values; both are put into the JSON as they are.
            Pair[] flags = new Pair[6];
            FeatureFlags featureFlags = FeatureFlags.INSTANCE;
            Boolean renameBrowseAsSearch = FeatureFlags.isEnabled("Rename_Browse_As_Search");
            flags[0] = new Pair<>("Rename_Browse_As_Search", renameBrowseAsSearch);
            String upsellOnOrderView = FeatureFlags.getString("Upsell_On_Order_View");
            flags[1] = new Pair<>("Upsell_On_Order_View", upsellOnOrderView);
            Boolean renameBrowseAsMap = FeatureFlags.isEnabled("Rename_Browse_As_Map");
            flags[2] = new Pair<>("Rename_Browse_As_Map", renameBrowseAsMap);
            String landingPageWithVideo = FeatureFlags.getString("Landing_Page_With_Video");
            flags[3] = new Pair<>("Landing_Page_With_Video", landingPageWithVideo);
            String tutorialPlacement = FeatureFlags.getString("Placement_Of_Tutorial_In_Onboarding");
            flags[4] = new Pair<>("Placement_Of_Tutorial_In_Onboarding", tutorialPlacement);
            Boolean makeDevicePaymentDefault = FeatureFlags.isEnabled("Make_Device_Payment_Default");
            flags[5] = new Pair<>("Make_Device_Payment_Default", makeDevicePaymentDefault);
            Map map = MapsKt.mapOf(flags);
            // Without analytics consent the map is still built but nothing is sent.
            if (PreferencesStore.INSTANCE.loadTrackingSettings().isAnalyticsConsentGiven()) {
                JSONObject userProperties = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    userProperties.put((String) entry.getKey(), entry.getValue());
                }
                Analytics.setUserProperties(userProperties);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the method unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
