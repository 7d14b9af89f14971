package consent;

import android.content.Context;

import tasks.TaskRunner;

/**
 * Stand-in for the consent SDK's consent information: the runner that consent updates run on
 * and the store holding the consent status.
 */
public final class ConsentInfo {
    public final TaskRunner updateRunner;
    public final ConsentStore consentStore;

    public ConsentInfo(Context context) {
        this.updateRunner = new TaskRunner();
        this.consentStore = new ConsentStore(context);
    }
}
