package androidx.databinding;

/**
 * Written by the data binding compiler in the app module. Empty: the app declares no instance
 * binding adapters.
 */
public interface DataBindingComponent {
}
