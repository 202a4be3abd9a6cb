package app.workout;

import android.content.DialogInterface;

/**
 * Empty click handler, so the button performs no action of its own.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
