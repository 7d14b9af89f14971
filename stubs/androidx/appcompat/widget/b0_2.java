package androidx.appcompat.widget;

import consent.ConsentComponents;
import consent.FormData;

/**
 * Stand-in for the consent SDK's form builder (its obfuscated name): the component set a form
 * is built from and the form data set on it.
 */
public final class b0_2 {
    public ConsentComponents d;
    public FormData e;

    public b0_2(ConsentComponents components) {
        this.d = components;
    }
}
