package d2;

/**
 * Stand-in for the ads SDK's initialisation listener type: the app's listener carries nothing.
 */
public interface b_2 {
}
