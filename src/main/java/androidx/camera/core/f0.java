package androidx.camera.core;

import androidx.arch.core.util.Function;

/**
 * Adapts an ImageCapture lambda to Function; apply always returns null.
 */
public final class f0 implements Function {
    public static final f0 a = new f0();

    private f0() {
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Input must be a Boolean, or the cast throws.
        Boolean unused = (Boolean) obj; // the library's lambda body: it ignores its input and returns null
        return null;
    }
}
