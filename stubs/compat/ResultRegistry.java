// Stand-in for AndroidX's activity result registry: gives each key its own request code and
// remembers which contract and callback answer that code.
package compat;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.d_2;

import contracts.StartForResult;

import java.util.HashMap;
import java.util.Map;

public final class ResultRegistry {
    /** First request code handed out; kept clear of the small codes the app uses itself. */
    public static final int FIRST_CODE = 1000;

    private final Map<String, Integer> codesByKey = new HashMap<>();
    private final Map<Integer, StartForResult> contracts = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> callbacks = new HashMap<>();
    private int nextCode = FIRST_CODE;

    /** Registers (or re-registers) the key and returns a launcher that starts for its code. */
    public d_2 c(String key, Activity owner, StartForResult contract, ActivityResultCallback callback) {
        Integer code = codesByKey.get(key);
        if (code == null) {
            code = nextCode++;
            codesByKey.put(key, code);
        }
        contracts.put(code, contract);
        callbacks.put(code, callback);
        return new d_2(owner, code, contract);
    }

    /** Hands the result to the callback registered for the code; false if none is. */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(contracts.get(requestCode).parseResult(resultCode, data));
        return true;
    }
}
