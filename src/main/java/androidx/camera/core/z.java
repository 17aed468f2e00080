package androidx.camera.core;

import androidx.arch.core.util.Function;

import java.util.List;

public final class z implements Function {
    public static final z a = new z();

    private z() {
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Input must be a List, or the cast throws; apply always returns null.
        List unused = (List) obj; // the library's lambda body: it ignores its input and returns null
        return null;
    }
}
