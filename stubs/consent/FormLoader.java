package consent;

import androidx.appcompat.widget.b0_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's form loader. There is no consent server, so no form data ever
 * arrives: pendingFormData stays empty unless a test puts a FormData in it.
 */
public final class FormLoader {
    public final AtomicReference<FormData> pendingFormData = new AtomicReference<>();
    public final LazyValue<b0_2> formBuilderProvider;

    public FormLoader(ConsentComponents components) {
        this.formBuilderProvider = new LazyValue<>(() -> new b0_2(components));
    }
}
