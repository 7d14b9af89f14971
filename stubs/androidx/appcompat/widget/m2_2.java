// Stand-in for AppCompat's list popup window, holding only what the touch handler drives: the
// popup, a main-thread handler and the runnable it delays.
package androidx.appcompat.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public class m2_2 {
    public PopupWindow B;
    public Handler x;
    public Runnable t;

    public m2_2(Context context) {
        this.B = new PopupWindow(context);
        this.x = new Handler(Looper.getMainLooper());
    }
}
