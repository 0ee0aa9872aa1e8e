package androidx.databinding;

/**
 * The binding component type that the data-binding runtime names (the build plugin writes it in the
 * app, with a getter per instance binding adapter; the app's layouts use none).
 */
public interface DataBindingComponent {
}
