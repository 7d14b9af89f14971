package r2;

/**
 * Stand-in for the ads SDK's full-screen content callback: H dismissed, I failed to show, J shown.
 */
public abstract class a_2 {
    /** The argument only told the SDK's callback kinds apart; nothing here depends on it. */
    public a_2(int kind) {
    }

    public abstract void H();

    public abstract void I(y1.a_2 error);

    public abstract void J();
}
