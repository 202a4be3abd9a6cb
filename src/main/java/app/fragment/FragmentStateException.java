/*
 * Abstract layer under FragmentException that five final exceptions extend, so one catch covers
 * them all; it only forwards fragment and message.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class FragmentStateException extends FragmentException {
    public FragmentStateException(@NonNull Fragment fragment, @NonNull String message) {
        super(fragment, message);
    }
}
