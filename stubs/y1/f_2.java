package y1;

/**
 * Stand-in for the ads SDK's ad request, made from its builder.
 */
public final class f_2 {
    /** The request's settings, handed on to the load. */
    public final Object a;

    public f_2(v1.f_2 builder) {
        this.a = builder;
    }
}
