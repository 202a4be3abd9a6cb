package activation;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.ConnectionListener;
import app.billing.PurchaseHandler;
import app.billing.PurchaseStore;

import com.talvenix.barbell.activities.ActivationActivity;

import common.ProductQueryTask;
import common.ResultPair;

import java.util.List;

/**
 * The purchase handler of the activation screen, and the app's answer to "is it activated":
 * a product counts as bought only when its key in "in_apps" holds what PurchaseStore.saveKey
 * writes for a bought product.
 */
public final class ActivationHelper extends PurchaseHandler {

    public ActivationHelper(BaseActivationActivity activity) {
        super(activity, activity);
    }

    /** Asks the store for the offers of these products once the client is connected. */
    public void queryProducts(String productType, List<String> productIds) {
        ProductQueryTask task = new ProductQueryTask(this, 0, new ResultPair(productType, productIds));
        if (this.client == null) {
            return;
        }
        if (this.connected) {
            task.run();
        } else {
            this.client.startConnection(new ConnectionListener(this, task));
        }
    }

    public static boolean isActivated(Context context) {
        PurchaseStore.initDeviceId(context);
        SharedPreferences prefs = context.getSharedPreferences("in_apps", Context.MODE_PRIVATE);
        for (String productId : ActivationActivity.PRODUCT_IDS) {
            String key = prefs.getString(productId, null);
            if (key != null && key.equals(PurchaseStore.hashKey(productId))) {
                return true;
            }
        }
        return false;
    }
}
