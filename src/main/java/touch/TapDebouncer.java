package touch;

/**
 * Runs its action for a tap, but not for a repeat tap. ButtonTouchListener keeps lastTapTime and
 * leaves armed true after each tap, clearing it only once the 300 ms window has passed.
 */
public final class TapDebouncer {
    public final Runnable action;
    public long lastTapTime;
    public boolean armed;

    public TapDebouncer(Runnable action) {
        this.action = action;
    }

    public final void onTap() {
        if (!armed) {
            action.run();
        }
    }
}
