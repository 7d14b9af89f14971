package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's lifecycle registry: the observers of one owner. The owner decides when
 * to call them; onAdded lets it react to a new observer.
 */
public class ObserverRegistry {
    private final List<d_2> observers = new ArrayList<>();

    /** Adds an observer (once). */
    public void a(d_2 observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
            onAdded(observer);
        }
    }

    /** Removes an observer. */
    public void F(d_2 observer) {
        observers.remove(observer);
    }

    /** A copy of the observers, safe to iterate while observers remove themselves. */
    public List<d_2> snapshot() {
        return new ArrayList<>(observers);
    }

    protected void onAdded(d_2 observer) {
    }

    /** Drops every observer but the given one. */
    protected void retainOnly(d_2 observer) {
        observers.removeIf(other -> other != observer);
    }
}
