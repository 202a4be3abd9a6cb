/*
 * Records one view model class, which ViewModelInitializerFactory compares requested classes
 * against.
 */
package viewmodel;

import androidx.lifecycle.e0_2;

public final class ViewModelInitializer<T extends e0_2> {
    public final Class<T> viewModelClass;

    public ViewModelInitializer(Class cls) {
        this.viewModelClass = cls;
    }
}
