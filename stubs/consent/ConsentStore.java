package consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's local store: the app's "consent" preferences, where
 * "consent_status" is kept.
 */
public final class ConsentStore {
    public final SharedPreferences preferences;

    public ConsentStore(Context context) {
        this.preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
}
