package app.camera;

/**
 * Holds no state; the constructor argument is ignored.
 */
public final class IntTagStub implements d2.b_2 {

    public IntTagStub(int value) {}
}
