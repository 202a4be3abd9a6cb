/*
 * Robolectric tests of the paywall. Before the class, they start a local server script. The tests
 * open ActivationActivity either directly or through MainActivity's bottom bar. They check the
 * listed products and the texts that depend on the selection, a delivered purchase and its
 * broadcast, a store error dialog, an unknown product, and the ruble payment path. Helpers lay out
 * list rows at a fixed size so that view holders exist, and poll the main looper while
 * asynchronous server answers arrive.
 */
package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseInfo;

import billingapi.StoreClient;

import com.android.billingclient.api.BillingResult;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.ActivationActivity;
import com.talvenix.barbell.activities.MainActivity;

import app.workout.MainFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The paywall, a purchase and the state it stores, and the rubles path. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /** The rubles check asks the server stand-in (scripts/parse-server.sh). */
    @BeforeClass
    public static void server() throws Exception {
        // No test in the class runs unless the script exits with 0.
        Process start = new ProcessBuilder("bash", "scripts/parse-server.sh", "start").inheritIO().start();
        assertEquals("scripts/parse-server.sh start", 0, start.waitFor());
    }

    private static ActivationActivity open() {
        // setup() drives the activity through create, start, resume and visible. Idling then runs
        // what the activity posted while it started.
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Throws when id is missing under root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row at position, laid out anew (a selection rebinds every row). */
    private static View row(ActivationActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.products);
        // A RecyclerView creates no view holders until it is measured and laid out. The width is
        // exactly 1080 and the height at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // This is null, and the call throws, when the position lies past what fits in 1920 px.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void paywallListsCatalogueAndActivateEndsUnpaid() {
        ActivationActivity activity = open();
        // Three products are expected, ordered monthly, semi-annual, then one-time, as the prices
        // below show.
        assertEquals(3, activity.productsAdapter.getItemCount());
        assertEquals("$2.99 / 1 month", text(row(activity, 0), R.id.price));
        assertEquals("$12.99 / 6 months", text(row(activity, 1), R.id.price));
        assertEquals("$29.99", text(row(activity, 2), R.id.price));
        // The semi-annual plan is selected, and its offer starts with a free week.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.check).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.check).getVisibility());
        assertEquals(activity.getString(R.string.trial_period), text(row(activity, 1), R.id.text));
        assertEquals(View.VISIBLE, activity.trialEndsText.getVisibility());
        assertEquals(activity.getString(R.string.start_free_trial), activity.activateButton.getText().toString());

        // Choosing the one-time product switches the button and the note to the non-subscription
        // texts. Choosing the monthly one then hides the trial line and shows the renewal note.
        row(activity, 2).performClick();
        assertEquals(activity.getString(R.string.activate), activity.activateButton.getText().toString());
        assertEquals(activity.getString(R.string.activation_text_not_subscription), activity.notSubscriptionText.getText().toString());
        row(activity, 0).performClick();
        assertEquals(View.GONE, activity.trialEndsText.getVisibility());
        assertEquals(activity.getString(R.string.activation_text_subscription_renew), activity.notSubscriptionText.getText().toString());

        // The stand-in never takes a payment: the flow ends cancelled and nothing unlocks.
        activity.activateButton.performClick();
        // The purchase result arrives through the main looper, so the checks below are only valid
        // after idling.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ActivationHelper.isActivated(activity));
    }

    @Test
    public void deliveredPurchaseIsStoredAndActivates() {
        Context app = RuntimeEnvironment.getApplication();
        // A key that is not the one saveKey writes does not count.
        app.getSharedPreferences("in_apps", Context.MODE_PRIVATE).edit().putString(ActivationActivity.LIFETIME, "x").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainFragment fragment = (MainFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The bar shows only while the app is not activated, which proves the value planted above
        // was ignored.
        assertEquals(View.VISIBLE, fragment.bottomBar.getVisibility());
        List<String> received = new ArrayList<>();
        // Collects local broadcasts so the test can check that exactly one app.activated is sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("app.activated"));

        // The activation bar opens the paywall.
        fragment.bottomBar.performClick();
        // Robolectric records started activities instead of launching them, so the test builds
        // ActivationActivity itself from the recorded intent.
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(ActivationActivity.class.getName(), started.getComponent().getClassName());
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        // Delivers the lifetime purchase as if it came from the store; the activity must store it,
        // broadcast, and finish with RESULT_OK.
        StoreClient.deliverPurchaseForTest(ActivationActivity.LIFETIME);
        ShadowLooper.idleMainLooper();
        assertTrue(ActivationHelper.isActivated(app));
        assertEquals(List.of("app.activated"), received);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The main screen's bar is updated by the delivery alone, without MainActivity being
        // recreated.
        assertEquals(View.GONE, fragment.bottomBar.getVisibility());
    }

    @Test
    public void storeErrorShowsMessage() {
        ActivationActivity activity = open();
        // Feeds a failed purchase result with a null purchase list straight to the billing
        // listener. Its debug message must become the dialog text.
        activity.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(6).setDebugMessage("Store unavailable").build(), null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Store unavailable", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void unknownProductOnlyEnablesButton() {
        ActivationActivity activity = open();
        // Disabled first, so that the assertion below shows that onChange enabled it again.
        activity.activateButton.setEnabled(false);
        PurchaseInfo other = new PurchaseInfo();
        other.productId = "com.example.other";
        activity.onChange(other);
        assertTrue(activity.activateButton.isEnabled());
        assertEquals(3, activity.productsAdapter.getItemCount());
        // Identity check: the unknown purchase must not have been attached to any listed product.
        for (BaseActivationActivity.ProductsAdapter.ProductItem item : activity.productsAdapter.items) {
            assertTrue(item.offer != other);
        }
    }

    /** Runs the main looper until condition holds, while the server's answer arrives. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Waits at most about 30 s (300 × 100 ms) and returns without failing, so the assertion
        // after each call decides the outcome.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void rublesPathOnARussianDeviceEndsWithTheRefusedCheck() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainFragment fragment = (MainFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Активировать в России", text(fragment.bottomBar, R.id.title));
        fragment.bottomBar.performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class, started).setup();
        ActivationActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        // The store prices in roubles: only the one-time product stays, paid through the alt action
        assertTrue(activity.usesRubles);
        assertEquals(1, activity.productsAdapter.getItemCount());
        assertEquals("2990 ₽", text(row(activity, 0), R.id.price));
        assertEquals(View.GONE, activity.activateButton.getVisibility());
        assertEquals(View.VISIBLE, activity.altMessageText.getVisibility());
        assertEquals("Оплатить в рублях", activity.altActionText.getText().toString());
        activity.altActionText.performClick();
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // The page may start only after a server answer, so the test polls for it. The one-element
        // array lets the lambda hand the recorded intent out.
        await(() -> (page[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(21814, page[0].requestCode);
        // The row's price of 2990 must reach the page URL as amount=2990. The URL also serves as
        // the failure message.
        assertTrue(page[0].intent.getDataString(), page[0].intent.getDataString().contains("amount=2990"));
        assertEquals(View.VISIBLE, activity.paywallView.overlayLayout.getVisibility());

        // Back from the payment page: the result and the resume each ask the server, which refuses.
        controller.pause();
        shadowOf(activity).receiveResult(page[0].intent, Activity.RESULT_OK, null);
        controller.resume();
        // contentEquals compares the CharSequence directly, so the text matches even when it is
        // styled.
        await(() -> "Оплата не найдена".contentEquals(activity.paywallView.message.getText()));
        assertEquals("Оплата не найдена", activity.paywallView.message.getText().toString());
        assertEquals(View.VISIBLE, activity.paywallView.overlayLayout.getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(ActivationHelper.isActivated(activity));
    }
}
