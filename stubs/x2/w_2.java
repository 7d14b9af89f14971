package x2;

/**
 * Stand-in for the ads SDK's app-open load callback: R on a failed load, S with the loaded ad.
 */
public abstract class w_2 {
    public abstract void R(y1.k_2 error);

    public abstract void S(Object ad);
}
