/*
 * Creates a view model only for a requested class that one of its initializers names, and
 * otherwise throws IllegalArgumentException with that class name.
 */
package viewmodel;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.g0_2;

public final class ViewModelInitializerFactory implements g0_2.b_2 {

    public final ViewModelInitializer<?>[] initializers;

    public ViewModelInitializerFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public final e0_2 b(Class cls, MutableCreationExtras mutableCreationExtras) {
        b0_2 viewModel = null;
        for (ViewModelInitializer<?> viewModelInitializer : this.initializers) {
            if (viewModelInitializer.viewModelClass.equals(cls)) {
                viewModel = new b0_2();
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }
}
