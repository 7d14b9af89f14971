package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import consent.ConsentComponents;
import consent.FormData;
import consent.FormPresenter;
import consent.LazyValue;

/**
 * Stands in for two classes that share this obfuscated name.
 * (Context, int): AndroidX's share-intent builder - a = context, b = the SEND intent,
 * c = chooser title, d/e/f/g = to/cc/bcc/stream lists, moved into the intent by a(extra, list).
 * (ConsentComponents, FormData): the consent SDK's form component set - e = a LazyValue giving
 * the FormPresenter for that form data.
 */
@SuppressWarnings("rawtypes")
public final class q3_2 {
    public Context a;
    public Intent b;
    public CharSequence c;
    public ArrayList d;
    public Object e;
    public ArrayList f;
    public ArrayList g;

    public q3_2(Context context, int unused) {
        this.a = context;
        this.b = new Intent(Intent.ACTION_SEND);
    }

    public q3_2(ConsentComponents components, FormData formData) {
        this.e = new LazyValue<>(() -> new FormPresenter(components, formData));
    }

    /** Puts the list into the intent as a String[] extra, after any values already there. */
    public void a(String extra, ArrayList list) {
        String[] existing = b.getStringArrayExtra(extra);
        int start = existing != null ? existing.length : 0;
        String[] merged = new String[start + list.size()];
        if (existing != null) {
            System.arraycopy(existing, 0, merged, 0, start);
        }
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            merged[start + i] = item != null ? item.toString() : null;
        }
        b.putExtra(extra, merged);
    }
}
