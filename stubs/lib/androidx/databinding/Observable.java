// Stand-in for the unserved androidx.databinding runtime: an object whose bindable properties report changes.
package androidx.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId is a BR id, or 0 (BR._all) when every property may have changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
