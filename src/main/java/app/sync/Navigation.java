/*
 * Static helpers that start activities from whichever activity Program reports as current.
 * openFragment and openFragmentById build a MainActivity intent through createMainIntent, naming a
 * fragment class and a params bundle. The helpers that need a current activity do nothing when
 * there is none.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.workout.WorkoutEditFragment;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.activities.ActivationActivity;
import com.talvenix.barbell.activities.MainActivity;

public final class Navigation {
    public static void startActivation() {
        Activity activity = Program.getCurrentActivity();
        if (activity == null)
            return;

        activity.startActivity(new Intent(activity, ActivationActivity.class));
    }

    /**
     * The fragment's class name goes in extra fragment and the bundle in extra params. With
     * clearStack the intent also clears the existing task and starts a new one. In that case
     * clear_stack=true is written into the caller's own bundle, so a reused bundle keeps that
     * flag.
     */
    @NonNull
    public static Intent createMainIntent(@NonNull Context context, @NonNull Class fragmentClass, @NonNull Bundle params, boolean clearStack) {
        Intent intent = new Intent(context, MainActivity.class);
        if (clearStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            params.putBoolean("clear_stack", true);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("fragment", fragmentClass.getName());
        intent.putExtra("params", params);
        return intent;
    }

    public static void openFragment(Class fragmentClass, Bundle params) {
        Activity activity = Program.getCurrentActivity();
        if (activity == null)
            return;

        activity.startActivity(createMainIntent(activity, fragmentClass, params, false));
    }

    /**
     * Always opens WorkoutEditFragment, with the given id as its only param under key id.
     */
    public static void openFragmentById(String id) {
        Bundle params = new Bundle();
        params.putString("id", id);
        openFragment(WorkoutEditFragment.class, params);
    }
}
