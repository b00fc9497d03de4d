/*
 * Compares the installed app's versionCode with the one last stored in the metadata.xml
 * preferences and, when it has risen, recopies the bundled database over the local one. After the
 * copy it resets the stored data version to "0", so MainActivity's next version check sees a
 * mismatch and downloads fresh data. All values live in the same preferences file MainActivity
 * uses, under the keys app_version and version.
 */
package com.brimeria.android.topeleven;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;

import java.io.IOException;

public class UpdateVersion {

  public static int getOldVersion(Activity context) {
    SharedPreferences settings = context.getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
    // Gives 0 when nothing is stored, so a first launch with any positive versionCode counts as an
    // upgrade.
    return settings.getInt("app_version", 0);
  }

  /**
   * Set version in share preferences
   * @param version
   */
  public static void setVersion(Activity context, int version) {
    SharedPreferences settings = context.getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("app_version", version);
    editor.commit();
  }
  
  /**
   * Writes the same "version" key that MainActivity reads and compares with the server's Version.
   */
  public static void setDatabaseVersion(Activity context, String version) {
    SharedPreferences settings = context.getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("version", version);
    editor.commit();
  }

  public static int getVersionCode(Activity context) {
    PackageManager pm = context.getPackageManager();
    int versionCode = 0;
    try {
      PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
      versionCode = pinfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  public static void checkToUpdateVersion(Activity context) {
    int oldVersion = getOldVersion(context);
    int newVersion = getVersionCode(context);
    // Example: stored 4 and installed 5 cause a recopy and then store 5, and the next launch
    // compares 5 with 5 and skips it. setVersion runs after the copy, so a copy that throws leaves
    // the old value in place.
    if (oldVersion < newVersion) {
      updateApp(context, oldVersion, newVersion);
      setVersion(context, newVersion);
    }
  }

  public static void updateApp(Activity context, int oldVersion, int newVersion) {
    // Get db helper
    DatabaseHelper myDbHelper = new DatabaseHelper(context);
    // create data base
    try {
      // force=true overwrites the file even when one exists, discarding any data downloaded
      // earlier.
      myDbHelper.createDataBase(true);
      setDatabaseVersion(context,"0");
    } catch (IOException ioe) {
      throw new Error("Unable to create database");
    }

    // open data base
    try {
      // Opens the database through the helper after the copy; the returned handle is not kept.
      myDbHelper.openDataBase();
    } catch (SQLException sqle) {
      throw sqle;
    }
  }

}
