/*
 * Base fragment that sets the host activity's action bar title and subtitle, resets the icon alpha
 * and the title when the activity is created, and hides the soft keyboard on stop. Each title
 * setter returns quietly if the fragment is detached or the activity has no action bar. The host
 * must be a BaseActivity, since the casts are unchecked. Subclasses may override handleBackPressed
 * to take a back press.
 */
package app.workout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.talvenix.barbell.R;

import activation.BaseActivity;
import androidx.appcompat.app.ActionBar;
import icons.IconUtils;

public class BaseFragment extends Fragment {
	/**
	 * WorkoutEditFragment sets this from its "id" argument. A null or empty value there means a
	 * new workout.
	 */
	public String workoutId;

	public final void setTitle(int resId) {
		Context context = getActivity();
		if (context == null) return;

		String name = context.getString(resId);
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) return;

		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar == null) return;

		actionBar.setTitle(name);
	}

	public final void setSubtitle(int resId) {
		Context context = getActivity();
		if (context == null) return;

		String name = context.getString(resId);
		setSubtitle(name);
	}

	public final void setSubtitle(CharSequence title) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity == null) return;

		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar == null) return;

		actionBar.setSubtitle(title);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 0xff is full alpha (255).
		IconUtils.setAlpha((BaseActivity) getActivity(), 0xff);

		setTitle(R.string.app_name);
	}

	@Override
	public final void onStop() {
		Activity activity = getActivity();
		if (activity != null) {
			// The keyboard is closed through the focused view's window token. With no focused view
			// there is nothing to close.
			View v = activity.getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}

		super.onStop();
	}

	/** Returns true when the fragment consumed the back press. */
	public boolean handleBackPressed() {
		return false;
	}
}
