package u2;

/**
 * Stand-in for a loaded app-open ad: its show delegate (a) and its callback holder (b). No load
 * makes one here; only a test hands one to the app.
 */
public final class f_2 {
    public final a_2 a;
    public final g_2 b;

    public f_2(a_2 a, g_2 b) {
        this.a = a;
        this.b = b;
    }
}
