package u2;

/**
 * Stand-in for an ads SDK flag with a fixed value. d (load on a background thread) is off, so
 * loads run straight on the calling thread.
 */
public final class t_2 {
    public static final t_2 d = new t_2(false);

    private final boolean value;

    private t_2(boolean value) {
        this.value = value;
    }

    public Boolean c() {
        return value;
    }
}
