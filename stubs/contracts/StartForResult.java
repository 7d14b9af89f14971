// Stand-in for AndroidX's start-activity-for-result contract: the intent is started as given and
// the answer is wrapped in an ActivityResult.
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartForResult {
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    public ActivityResult parseResult(int resultCode, Intent data) {
        return new ActivityResult(resultCode, data);
    }
}
