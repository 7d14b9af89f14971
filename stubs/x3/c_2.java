package x3;

/**
 * Stand-in for the consent SDK's "form loaded" listener.
 */
public interface c_2 {
    void b(x2.j_2 form);
}
