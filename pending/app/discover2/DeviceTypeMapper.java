/*
 * Bundles three unrelated callbacks with no shared state. One reads a single long from a database
 * cursor. One names the device type from its declared hardware features. One, on success, combines
 * two remote-config tasks and hands them to a continuation. Each method casts its untyped argument
 * to the type it expects, so callers must pass a Cursor, a Context or a Void to the matching
 * method.
 */
package app.discover2;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import app.privacy.email.SharedCallbacks;
import flags.FeatureFlags;

public final class DeviceTypeMapper implements ee.e_2, jc.k_2.b_2, uh.f_2.a {
   /**
    * There are two separate instances, but the class has no fields, so both behave the same for
    * every method.
    */
   public static final DeviceTypeMapper cursorReader = new DeviceTypeMapper();
   public static final DeviceTypeMapper formatReader = new DeviceTypeMapper();

   @Override
   public Object a(Object value) {
      Cursor cursor = (Cursor)value;
      bc.b_2 encoding = jc.k_2.e;
      // Only the first column of the next row is read. An empty or exhausted cursor gives null
      // instead of throwing.
      if (!cursor.moveToNext()) {
         value = null;
      } else {
         value = Long.valueOf(cursor.getLong(0));
      }

      return value;
   }

   @Override
   public String c(Object value) {
      Context context = (Context)value;
      int sdkInt = Build.VERSION.SDK_INT;
      // The checks run in a fixed order, so a device that declares both the television and watch
      // features reports "tv". Automotive is checked only from API 23 and embedded only from API
      // 26. A device matching none of these gets the empty string.
      if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
         return "tv";
      } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
         return "watch";
      } else {
         String deviceType;
         if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            deviceType = "auto";
         } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            deviceType = "embedded";
         } else {
            deviceType = "";
         }

         return deviceType;
      }
   }

   @Override
   public void onSuccess(Object value) {
      Void result = (Void)value;
      vh.c_2 config = FeatureFlags.remoteConfig;
      ee.g_2<wh.e_2> firstTask = config.d.b();
      ee.g_2<wh.e_2> secondTask = config.e.b();
      // The incoming Void is ignored. Both tasks are fetched first so that the same pair goes to
      // the combining call and to the continuation.
      ee.j_2.g(firstTask, secondTask).i(config.c, new vh.a(config, firstTask, secondTask)).b(SharedCallbacks.INSTALLER_NAME_READER);
   }
}
