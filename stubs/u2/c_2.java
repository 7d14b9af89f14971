package u2;

import android.os.Parcel;

/**
 * Stand-in for the ads SDK's parcel writer: marks where a binder argument would go (1 present,
 * 0 null); no binder crosses a process here.
 */
public final class c_2 {
    private c_2() {
    }

    public static void e(Parcel parcel, Object value) {
        parcel.writeInt(value != null ? 1 : 0);
    }
}
