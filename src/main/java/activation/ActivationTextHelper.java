/*
 * Sets the purchase button label, the trial-ends note and the explanatory text of a
 * BaseActivationActivity to match its selected product slot. ProductsAdapter calls updateButtons
 * from selectItem and from setOffer. The helper then reads the adapter's selection and offers back
 * from the same activity, so it needs the activity's views and adapter to exist already.
 */
package activation;

import android.view.View;

import com.talvenix.barbell.R;

import app.billing.PurchaseInfo;
import app.billing.SubscriptionInfo;

public final class ActivationTextHelper {
    public final Object activity;

    public ActivationTextHelper(Object activity) {
        this.activity = activity;
    }

    /**
     * Index 2 is the one-time slot: it keeps the not-subscription text and the plain activate
     * label. Any other index ignores the argument and finds the first selected slot itself,
     * falling back to slot 0 when none is selected.
     */
    public void updateButtons(int index) {
        BaseActivationActivity activity = (BaseActivationActivity) this.activity;
        activity.notSubscriptionText.setVisibility(View.VISIBLE);
        String text = activity.getString(R.string.activation_text_not_subscription);
        if (index == 2) {
            activity.activateButton.setText(R.string.activate);
            activity.trialEndsText.setVisibility(View.GONE);
        } else {
            int selectedIndex = 0;
            for (int i = 0; i < activity.productsAdapter.items.length; i++) {
                if (activity.productsAdapter.items[i].selected) {
                    selectedIndex = i;
                    break;
                }
            }
            PurchaseInfo offerInfo = activity.productsAdapter.items[selectedIndex].offer;
            // Only a subscription offer that carries a free-trial token switches to the free-trial
            // label and shows the trial-ends note; a slot with no offer yet takes the plain
            // branch.
            if (offerInfo instanceof SubscriptionInfo && ((SubscriptionInfo) offerInfo).freeTrialToken != null) {
                activity.trialEndsText.setVisibility(View.VISIBLE);
                activity.activateButton.setText(R.string.start_free_trial);
            } else {
                activity.trialEndsText.setVisibility(View.GONE);
                activity.activateButton.setText(R.string.activate);
            }
            text = activity.getString(R.string.activation_text_subscription_renew);
        }
        activity.notSubscriptionText.setText(text);
    }
}
