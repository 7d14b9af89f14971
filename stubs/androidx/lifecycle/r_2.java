package androidx.lifecycle;

/**
 * Stand-in for AndroidX's lifecycle owner: something whose lifecycle observers can follow.
 */
public interface r_2 {
    /** The registry that holds this owner's observers. */
    ObserverRegistry g();
}
