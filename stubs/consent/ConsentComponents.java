package consent;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the consent SDK's per-application component set: one per application context,
 * holding lazily made consent information and form loader.
 */
public final class ConsentComponents {
    private static final Map<Context, ConsentComponents> BY_APPLICATION = new WeakHashMap<>();

    public final Context appContext;
    public final LazyValue<ConsentInfo> consentInfoProvider;
    public final LazyValue<FormLoader> formLoaderProvider;

    private ConsentComponents(Context appContext) {
        this.appContext = appContext;
        this.consentInfoProvider = new LazyValue<>(() -> new ConsentInfo(appContext));
        this.formLoaderProvider = new LazyValue<>(() -> new FormLoader(this));
    }

    public static ConsentComponents of(Context context) {
        Context app = context.getApplicationContext();
        Context key = app != null ? app : context;
        synchronized (BY_APPLICATION) {
            return BY_APPLICATION.computeIfAbsent(key, ConsentComponents::new);
        }
    }
}
