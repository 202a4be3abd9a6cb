/*
 * Abstract unchecked base for fragment errors; each subclass here passes a fragment and message to
 * this constructor, which keeps the fragment in a public final field.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The base RuntimeException class for {@link Fragment}s.
 */
public abstract class FragmentException extends RuntimeException {
    @NonNull
    public final Fragment fragment;

    @SuppressWarnings("WeakerAccess")
    public FragmentException(@NonNull Fragment fragment, @NonNull String message) {
        super(message);
        this.fragment = fragment;
    }
}
