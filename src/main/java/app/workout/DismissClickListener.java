/*
 * Dialog button listener with an empty body; AlertDialog dismisses itself after the click.
 */
package app.workout;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
