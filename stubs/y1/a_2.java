package y1;

/**
 * Stand-in for the ads SDK's error: a code and a message.
 */
public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
