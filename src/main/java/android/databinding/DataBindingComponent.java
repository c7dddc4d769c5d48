package android.databinding;

/**
 * The app's binding component (what the data binding compiler generates): it would give the
 * instances of binding adapters that are instance methods; the app's layouts use none.
 */
public interface DataBindingComponent {
}
