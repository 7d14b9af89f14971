package u2;

/**
 * Stand-in for the ads SDK's holder of an ad's full-screen callback.
 */
public final class g_2 {
    public r2.a_2 a;
}
