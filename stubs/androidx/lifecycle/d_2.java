package androidx.lifecycle;

/**
 * Stand-in for AndroidX's lifecycle observer: one call per lifecycle event of the owner it is
 * added to (a create, b start, c resume, d pause, e stop, f the app came to the foreground).
 */
public interface d_2 {
    void a(r_2 owner);

    void b(r_2 owner);

    void c(r_2 owner);

    void d(r_2 owner);

    void e(r_2 owner);

    void f(r_2 owner);
}
