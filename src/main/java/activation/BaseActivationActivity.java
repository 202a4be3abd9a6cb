/*
 * Runs the activation paywall: a three-slot product list, a purchase button and an alternate
 * payment path. Offers arrive one at a time through onChange and are routed by product id into
 * adapter slots 0 (monthly id), 1 (semi-annual id) and 2 (lifetime id). Tapping a row selects its
 * slot, and ActivationTextHelper then relabels the buttons. The activate button starts the store
 * purchase flow through billingManager, connecting first if needed. For rubles offers the list
 * shrinks to slot 2, and the alternate action runs an order task chain on the ActivationOverlay.
 * onCreate must run first because it builds the views, adapter and overlay the other callbacks
 * read.
 */
package activation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ConnectionListener;
import app.billing.LaunchRunnable;
import app.billing.PurchaseHandler;
import app.billing.PurchaseInfo;
import app.billing.PurchaseStore;
import app.billing.SubscriptionInfo;

import billingapi.PurchaseFlowParams;
import billingapi.StoreClient;
import billingapi.StoreProduct;

import bolts.Task;
import bolts.TaskCompletionSource;

import cloud.ActivationChecker;

import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.fragments.settings.DispatchContinuation;

import paywall.ActivationOverlay;
import paywall.FinishContinuation;
import paywall.OrderContinuation;
import paywall.StepContinuation;
import paywall.WorkerThread;

import util.ColorUtils;
import util.DrawableUtils;
import util.FormatUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Subclasses must set the three product ids before any onChange call, because each one is
 * dereferenced there.
 */
public abstract class BaseActivationActivity extends BaseActivity implements View.OnClickListener, PurchaseStore.PurchaseListener {
    public TextView activateButton;
    public TextView altActionText;
    public TextView altMessageText;
    /**
     * Not assigned in this class; onDestroy checks it for null, while onClick reads it directly
     * when the activate button is tapped.
     */
    public ActivationHelper billingManager;
    public String lifetimeProductId;
    public String monthlyProductId;
    public ActivationOverlay paywallView;
    public String productId;
    public ProductsAdapter productsAdapter;
    public TextView notSubscriptionText;
    public String semiAnnualProductId;
    public TextView trialEndsText;
    /**
     * Set in onChange once any offer pairs a Russian device language with a RUB price, and never
     * cleared here. It steers onResume, onActivityResult and every later onChange onto the
     * alternate path.
     */
    public boolean usesRubles;

    /**
     * Keeps a fixed three slots indexed by product kind and lists only the available ones. A list
     * position and a slot index can therefore differ once a slot is hidden, so rows carry their
     * slot index.
     */
    public static final class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ProductItem[] items = new ProductItem[3];
        public final ArrayList visibleItems = new ArrayList();
        public final ActivationTextHelper listener;
        /**
         * When true, the non-subscription row shows a fixed three-year title instead of the
         * lifetime title.
         */
        public boolean threeYearLicense;

        /**
         * index is the item's slot in items; a click uses it to select the right slot whatever the
         * row's list position.
         */
        public static final class ProductItem {
            public PurchaseInfo offer;
            public boolean selected;
            public boolean available;
            public final int index;

            public ProductItem(int index) {
                this.index = index;
            }
        }

        public static final class ProductViewHolder extends RecyclerView.ViewHolder {
            public final ImageView checkIcon;
            public final TextView priceView;
            public final TextView textView;
            public final TextView titleView;

            public ProductViewHolder(View view) {
                super(view);
                this.checkIcon = (ImageView) view.findViewById(R.id.check);
                this.titleView = (TextView) view.findViewById(R.id.title);
                this.textView = (TextView) view.findViewById(R.id.text);
                this.priceView = (TextView) view.findViewById(R.id.price);
            }
        }

        /**
         * Fills every slot with an unselected, unavailable item, so later code can index items
         * without null checks and no row shows until setOffer marks one available.
         */
        public ProductsAdapter(ActivationTextHelper listener) {
            this.listener = listener;
            int i = 0;
            while (true) {
                ProductItem[] array2 = this.items;
                if (i >= array2.length) {
                    return;
                }
                array2[i] = new ProductItem(i);
                i++;
            }
        }

        /**
         * Leaves exactly one slot selected. position is a slot index, and a value outside 0..2
         * throws. The helper updates the buttons before the rebuild, and the rebuild rebinds every
         * row so the check icon and tint move to the new slot.
         */
        public final void selectItem(int position) {
            for (ProductItem productItem : this.items) {
                productItem.selected = false;
            }
            this.items[position].selected = true;
            this.listener.updateButtons(position);
            rebuildVisibleItems();
        }

        /**
         * Stores an offer in a slot and makes the slot visible. The loop finds the first selected
         * slot, defaulting to 0, and the buttons refresh only when the updated slot is that one,
         * since its offer decides the trial label. Example: with slot 1 selected, setOffer(0, ...)
         * skips the refresh and setOffer(1, ...) runs it.
         */
        public final void setOffer(int index, PurchaseInfo purchaseInfo) {
            ProductItem productItem = this.items[index];
            productItem.offer = purchaseInfo;
            productItem.available = true;
            int i = 0;
            while (true) {
                ProductItem[] productItemArr = this.items;
                if (i >= productItemArr.length) {
                    i = 0;
                    break;
                } else if (!productItemArr[i].selected) {
                    i++;
                } else {
                    break;
                }
            }
            if (index == i) {
                this.listener.updateButtons(index);
            }
            rebuildVisibleItems();
        }

        /**
         * Recreates the visible list from scratch in slot order on every call and redraws all
         * rows, so items alone decides which rows appear and in what order.
         */
        public final void rebuildVisibleItems() {
            this.visibleItems.clear();
            for (ProductItem item: this.items) {
                if (item.available) {
                    this.visibleItems.add(item);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getItemCount() {
            return this.visibleItems.size();
        }

        /**
         * Subscription rows get a title from the base plan id, a price with its period, and a
         * trial line when a free-trial token exists. Other rows get the lifetime or three-year
         * title, a one-time-payment line and the offer price.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final ProductItem productItem = (ProductItem) this.visibleItems.get(i);
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.textView.setVisibility(View.VISIBLE);
            if (productItem.offer instanceof SubscriptionInfo) {
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) productItem.offer;
                // Only P1M and P6M set a title; any other base plan leaves the title the recycled
                // view already had.
                if ("P1M".equals(subscriptionInfo.basePlanId)) {
                    productViewHolder.titleView.setText(R.string.subscription_monthly);
                } else if ("P6M".equals(subscriptionInfo.basePlanId)) {
                    productViewHolder.titleView.setText(R.string.subscription_semi_annual);
                }
                String str = subscriptionInfo.formattedPrice;
                Context context = productViewHolder.itemView.getContext();
                String period = subscriptionInfo.basePlanId;
                String duration;
                // period of the form "P" + one digit + unit (D, W, M or Y)
                if (period.length() == 3 && period.charAt(0) == 'P') {
                    // Example: P2W gives count 2 and unit W, so 14 days from the days plurals; P1Y
                    // gives "1 years" from the fixed format. Longer ids such as P12M, or an
                    // unknown unit, leave duration null.
                    int count = Character.digit(period.charAt(1), 10);
                    char unit = period.charAt(2);
                    if (unit == 'D') {
                        duration = context.getResources().getQuantityString(R.plurals.days, count, Integer.valueOf(count));
                    } else if (unit == 'M') {
                        duration = context.getResources().getQuantityString(R.plurals.months, count, Integer.valueOf(count));
                    } else if (unit == 'W') {
                        int days = count * 7;
                        Resources resources = context.getResources();
                        duration = resources.getQuantityString(R.plurals.days, days, days);
                    } else if (unit == 'Y') {
                        duration = String.format(FormatUtils.locale, "%d years", count);
                    } else {
                        duration = null;
                    }
                } else {
                    duration = null;
                }
                TextView priceView = productViewHolder.priceView;
                priceView.setText(str + " / " + duration);
                if (subscriptionInfo.freeTrialToken != null) {
                    productViewHolder.textView.setText(R.string.trial_period);
                } else {
                    productViewHolder.textView.setVisibility(View.GONE);
                }
            } else {
                if (this.threeYearLicense) {
                    productViewHolder.titleView.setText("На три года");
                } else {
                    productViewHolder.titleView.setText(R.string.subscription_lifetime);
                }
                productViewHolder.textView.setText(R.string.one_time_payment);
                PurchaseInfo offer = productItem.offer;
                // Slot 2 can be made visible in onChange without an offer, so offer may be null
                // here; the row then shows the literal "$$$".
                productViewHolder.priceView.setText(offer != null ? offer.formattedPrice : "$$$");
            }
            productViewHolder.checkIcon.setVisibility(productItem.selected ? View.VISIBLE : View.INVISIBLE);
            // unselected products are tinted with a lower alpha
            float alpha = productItem.selected ? 1.0f : 0.4f;
            // The clamps leave 1.0 and 0.4 unchanged and only bound alpha to 0..1 should the
            // values above change.
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            // ANDing with (alpha*255)<<24 | 0xFFFFFF limits the accent's alpha byte and keeps its
            // RGB. Example: an unselected row gives (int)(0.4*255) = 102, so an opaque accent
            // becomes alpha 0x66; a selected row gives 255 and the accent is unchanged.
            productViewHolder.itemView.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getThemeColor(R.attr.colorAccent) & (((int) (alpha * 255.0f)) << 24 | 16777215)));
            // Each bind makes a kind-0 ClickHandler that selects this item's stored slot, not the
            // row position.
            productViewHolder.itemView.setOnClickListener(new ClickHandler(this, 0, productItem));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inapp_product, viewGroup, false));
        }
    }

    /**
     * Only on the rubles path, and only for request code 21814, the server activation check runs
     * again for the overlay's package. DispatchContinuation kind 1 handles a successful result on
     * the UI thread.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.usesRubles) {
            ActivationOverlay activationOverlay = this.paywallView;
            if (requestCode == 21814) {
                ActivationChecker.check(activationOverlay.packageName).onSuccess(new DispatchContinuation(1, activationOverlay), Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * A visible overlay is hidden first, so back only leaves the activity when no overlay is
     * showing; the toolbar home button routes here too.
     */
    @Override
    public final void onBackPressed() {
        ActivationOverlay activationOverlay = this.paywallView;
        if (activationOverlay.overlayLayout.getVisibility() == View.VISIBLE) {
            activationOverlay.hide();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Both the activate button and the alternate action arrive here. The offer of the first
     * selected slot is used, or slot 0 when none is selected, and a slot without an offer makes
     * the tap do nothing.
     */
    @Override
    public void onClick(View view) {
        ProductsAdapter.ProductItem[] items = this.productsAdapter.items;
        int selectedIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].selected) {
                selectedIndex = i;
                break;
            }
        }
        PurchaseInfo offer = items[selectedIndex].offer;
        if (offer != null) {
            if (view.equals(this.activateButton)) {
                // The purchase flow needs a store client and product details; without either the
                // tap is ignored.
                PurchaseHandler purchaseHandler = this.billingManager;
                if (purchaseHandler.client != null) {
                    StoreProduct productDetails = offer.productDetails;
                    if (productDetails != null) {
                        // offer.offerToken must be non-empty or setOfferToken throws.
                        PurchaseFlowParams.ProductParams productParams = PurchaseFlowParams.ProductParams.newBuilder().setProductDetails(productDetails).setOfferToken(offer.offerToken).build();
                        LaunchRunnable launchRunnable = new LaunchRunnable(purchaseHandler, productParams, this, 0);
                        StoreClient client = purchaseHandler.client;
                        if (client != null) {
                            // When the client is not connected yet, the same LaunchRunnable is
                            // handed to ConnectionListener and runs after startConnection.
                            if (purchaseHandler.connected) {
                                launchRunnable.run();
                                return;
                            } else {
                                client.startConnection(new ConnectionListener(purchaseHandler, launchRunnable));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (view.equals(this.altActionText)) {
                ActivationOverlay activationOverlay = this.paywallView;
                String str = this.productId;
                // Whole currency units come from micros by integer division: 149990000 micros
                // gives 149, dropping the fraction.
                Integer valueOf = (int) (offer.priceMicros / 1000000);
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                // WorkerThread completes the source off the UI thread. OrderContinuation runs only
                // on its success, StepContinuation follows on the UI thread, and
                // FinishContinuation runs on the UI thread through continueWith whether or not an
                // earlier step failed.
                new WorkerThread(taskCompletionSource).start();
                Task task = taskCompletionSource.getTask().onSuccessTask(new OrderContinuation(activationOverlay, str, valueOf, 0));
                Executor executor = Task.UI_THREAD_EXECUTOR;
                task.onSuccessTask(new StepContinuation(0, activationOverlay), executor).continueWith(new FinishContinuation(activationOverlay), executor);
            }
        }
    }

    /**
     * The views and the adapter must exist before selectItem(1), because updateButtons reads
     * activateButton, trialEndsText and notSubscriptionText. Slot 1 starts selected even though it
     * has no offer and no visible row yet. paywallView is created last, and onBackPressed depends
     * on it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_activate_2);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The subtitle shows the app's version name; a failed lookup only leaves it unset.
            try {
                actionBar.setSubtitle(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.trialEndsText = (TextView) findViewById(R.id.after_trial_period_ends);
        this.productsAdapter = new ProductsAdapter(new ActivationTextHelper(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.products);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.productsAdapter);
        this.activateButton = (TextView) findViewById(R.id.activate);
        this.notSubscriptionText = (TextView) findViewById(R.id.not_subscription);
        // Only the activate button gets a listener here; the alternate action is wired in onChange
        // once the rubles path is chosen.
        this.activateButton.setOnClickListener(this);
        this.altMessageText = (TextView) findViewById(R.id.alt_message);
        this.altActionText = (TextView) findViewById(R.id.alt_action);

        this.productsAdapter.selectItem(1);
        this.paywallView = new ActivationOverlay((RelativeLayout) findViewById(R.id.rootLayout), getPackageName(), this);
    }


    /**
     * The purchase listener's target is cleared before the connection ends. The connection is
     * closed and dropped only when the client reports ready, and a client that is not ready keeps
     * its reference.
     */
    @Override
    public final void onDestroy() {
        PurchaseHandler purchaseHandler = this.billingManager;
        if (purchaseHandler != null) {
            purchaseHandler.listener.target = null;
            StoreClient client = purchaseHandler.client;
            if (client != null && client.isReady()) {
                purchaseHandler.client.endConnection();
                purchaseHandler.connected = false;
                purchaseHandler.client = null;
            }
        }
        this.billingManager = null;
        this.productsAdapter = null;
        super.onDestroy();
    }

    /**
     * Shows the given error text in a dialog whose Ok button only dismisses it.
     */
    @Override
    public final void onError(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setNegativeButton("Ok", new DismissDialogListener());
        builder.show();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * On the rubles path, each return to the screen asks the server again; ActivationContinuation
     * kind 0 completes the activity only on a true answer.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.usesRubles) {
            ActivationChecker.check(getPackageName()).onSuccess(new ActivationContinuation(0, this), Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Called once per offer. The monthly and semi-annual checks exclude each other, but the
     * lifetime check is separate, so an id equal to a subscription id and to the lifetime id fills
     * two slots.
     */
    @Override
    public final void onChange(PurchaseInfo offerInfo) {
        if ("rus".equalsIgnoreCase(FormatUtils.locale.getISO3Language()) && "RUB".equalsIgnoreCase(offerInfo.currencyCode)) {
            this.usesRubles = true;
        }
        String str = offerInfo.productId;
        if (this.monthlyProductId.equals(str)) {
            this.productsAdapter.setOffer(0, offerInfo);
        } else if (this.semiAnnualProductId.equals(str)) {
            this.productsAdapter.setOffer(1, offerInfo);
        }
        if (this.lifetimeProductId.equals(str)) {
            this.productsAdapter.setOffer(2, offerInfo);

            this.productsAdapter.items[2].available = true;
            this.productsAdapter.rebuildVisibleItems();

        }
        // Any arriving offer enables and shows the activate button, even one whose id matched no
        // slot.
        this.activateButton.setEnabled(true);
        this.activateButton.setVisibility(View.VISIBLE);

        // The rubles path hides both subscription slots, forces slot 2 visible with the three-year
        // title and selects it. It then swaps the activate button for the alternate message and
        // action. This repeats on every later offer, so subscription rows stay hidden. If slot 2
        // has no offer yet, onClick ignores the alternate action.
        if (this.usesRubles) {
            this.productsAdapter.threeYearLicense = true;
            this.productsAdapter.notifyDataSetChanged();

            this.productsAdapter.items[0].available = false;
            this.productsAdapter.rebuildVisibleItems();
            this.productsAdapter.items[1].available = false;
            this.productsAdapter.rebuildVisibleItems();
            this.productsAdapter.items[2].available = true;
            this.productsAdapter.rebuildVisibleItems();

            this.productsAdapter.selectItem(2);
            this.trialEndsText.setVisibility(View.GONE);
            this.altMessageText.setVisibility(View.VISIBLE);
            this.altActionText.setVisibility(View.VISIBLE);
            this.altActionText.setOnClickListener(this);
            this.activateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one tinted check-mark line to benefits_list and shows the list; each call adds a new
     * view, so repeating a resource id repeats the line.
     */
    public final void addBenefit(int i) {
        CharSequence text = getString(i);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.benefits_list);
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.check_24, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);
        textView.setTextColor(ColorUtils.getThemeColor(R.attr.colorAccent));
        // The pixel dimension is truncated to int, divided by density and applied in SP; for
        // example, 32 px at density 2.0 gives size 16.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((int) getResources().getDimension(R.dimen.m_text_size_16)) / getResources().getDisplayMetrics().density);
        textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.m_size_4));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.m_size_8));
        textView.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        linearLayout.setVisibility(View.VISIBLE);
    }
}
