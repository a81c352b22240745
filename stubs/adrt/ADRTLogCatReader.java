// Stand-in for the log reader of the IDE that the app was written in: that IDE is a host program
// and is not here. Inside it, onContext sends the app's logcat to the IDE's window; here the log
// simply stays where android.util.Log puts it.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String idePackage) {
	}
}
