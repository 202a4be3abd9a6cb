package paywall;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import activation.BaseActivationActivity;

/**
 * Rubles path: a layer over the activation screen's content (R.id.rootLayout) that shows while the
 * payment is awaited, or shows that no payment was found. It starts hidden and swallows touches
 * while shown.
 */
public final class ActivationOverlay {
    public final RelativeLayout root;
    public final String packageName;
    public final BaseActivationActivity activity;
    public final LinearLayout overlayLayout;
    public final ProgressBar progress;
    public final TextView message;

    public ActivationOverlay(RelativeLayout root, String packageName, BaseActivationActivity activity) {
        this.root = root;
        this.packageName = packageName;
        this.activity = activity;
        overlayLayout = new LinearLayout(activity);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.CENTER);
        overlayLayout.setBackgroundColor(0xE6FFFFFF);
        overlayLayout.setClickable(true);
        overlayLayout.setVisibility(View.GONE);
        progress = new ProgressBar(activity);
        overlayLayout.addView(progress);
        message = new TextView(activity);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.BLACK);
        overlayLayout.addView(message);
        root.addView(overlayLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /** Waiting for the payment. */
    public void show() {
        progress.setVisibility(View.VISIBLE);
        message.setText("Ожидание оплаты…");
        overlayLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        overlayLayout.setVisibility(View.GONE);
    }

    /** The payment went through: the overlay is taken away for good. */
    public void dismiss() {
        hide();
        root.removeView(overlayLayout);
    }

    /** The check found no payment. */
    public void showFailure() {
        progress.setVisibility(View.GONE);
        message.setText("Оплата не найдена");
        overlayLayout.setVisibility(View.VISIBLE);
    }
}
