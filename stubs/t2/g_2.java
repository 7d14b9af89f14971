// Stand-in for AndroidX's ContextCompat/ActivityCompat permission helpers, calling the platform
// directly.
package t2;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class g_2 {
    private g_2() {
    }

    /** PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Asks the user for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void p(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
