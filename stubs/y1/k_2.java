package y1;

/**
 * Stand-in for the ads SDK's load error.
 */
public class k_2 extends a_2 {
    public k_2(int code, String message) {
        super(code, message);
    }
}
