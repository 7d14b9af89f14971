package consent;

import java.util.function.Supplier;

/**
 * Stand-in for the consent SDK's lazy provider: get() makes the value on the first call and
 * returns that same value afterwards.
 */
public final class LazyValue<T> {
    private final Supplier<T> factory;
    private T value;
    private boolean made;

    public LazyValue(Supplier<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        if (!made) {
            value = factory.get();
            made = true;
        }
        return value;
    }
}
