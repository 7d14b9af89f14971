package support;

/**
 * Stand-in for the SDK's argument checks.
 */
public final class Checks {
    private Checks() {}

    public static <T> T verify(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
