// Stand-in for AndroidX's activity result launcher: starts the contract's intent for a result
// under the request code the registry gave it.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import contracts.StartForResult;

public final class d_2 {
    public final Activity owner;
    public final int requestCode;
    public final StartForResult contract;

    public d_2(Activity owner, int requestCode, StartForResult contract) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    /** Launches the input for a result. */
    public void q0(Intent input) {
        owner.startActivityForResult(contract.createIntent(owner, input), requestCode);
    }
}
