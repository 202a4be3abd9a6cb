/*
 * Final exception under FragmentStateException that adds nothing; it forwards fragment and
 * message, so a catch of that parent handles it.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class FragmentRetainedException extends FragmentStateException {
    public FragmentRetainedException(@NonNull Fragment fragment, @NonNull String message) {
        super(fragment, message);
    }
}
