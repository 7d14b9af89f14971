// Stand-in for AndroidX's component activity base: a plain Activity that owns an activity result
// registry and routes onActivityResult to the callbacks registered with it.
package compat;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

public class CompatActivity extends Activity {
    /** The activity's result registry. */
    public final ResultRegistry m = new ResultRegistry();
    /** Counter that callers use to make unique registry keys. */
    public final AtomicInteger l = new AtomicInteger();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!m.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
