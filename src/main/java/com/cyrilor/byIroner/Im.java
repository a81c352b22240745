/*
 * Returns the device ID that the telephony system service reports for the given context.
 */
package com.cyrilor.byIroner;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Im {
    public String im(Context context){
        TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getDeviceId();
    }
}
