package e2.m;

/**
 * Stand-in for the ads SDK's flag reader: there are no remote flags, so every flag read through c
 * is off.
 */
public final class d {
    public static final d c = new d();

    private d() {
    }

    /** The flag's value in the given flag source: always false here. */
    public Boolean a(Object source) {
        return Boolean.FALSE;
    }
}
