// Stand-in for the push-messaging wrapper's Application: a plain android.app.Application, as no
// cloud push service can be reached here.
package com.google.android.gms.fcm.firebase;

import android.app.Application;

public class MyApplication extends Application {
}
