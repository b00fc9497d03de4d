/*
 * Application class that takes all its behaviour from MyApplication and adds nothing.
 */
package com.brimeria.android.topeleven;

import com.google.android.gms.fcm.firebase.MyApplication;

public class AppApplication extends MyApplication {

    public AppApplication() {
    }
}
