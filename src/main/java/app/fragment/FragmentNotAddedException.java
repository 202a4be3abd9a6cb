/*
 * Final exception extending FragmentException directly, not FragmentStateException, so a catch of
 * that layer misses it; it only forwards its arguments.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentNotAddedException extends FragmentException {
    public FragmentNotAddedException(@NonNull Fragment fragment, @NonNull String message) {
        super(fragment, message);
    }
}
