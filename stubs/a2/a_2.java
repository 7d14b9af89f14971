package a2;

import android.content.Context;

/**
 * Stand-in for the ads SDK's background app-open load: runs the same load as the direct path
 * (u2.j_2), which here can only report that no ad server is reachable.
 */
public final class a_2 implements Runnable {
    private final Context context;
    private final y1.f_2 request;
    private final x2.w_2 callback;

    public a_2(Context context, y1.f_2 request, x2.w_2 callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        new u2.j_2(context, null, request.a, 1, callback).a();
    }
}
