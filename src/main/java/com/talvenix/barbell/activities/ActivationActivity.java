package com.talvenix.barbell.activities;

import android.content.Intent;
import android.os.Bundle;

import activation.ActivationHelper;
import activation.BaseActivationActivity;

import billingapi.StoreClient;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import java.util.Arrays;
import java.util.List;

/**
 * The paywall: a monthly and a semi-annual subscription and a lifetime purchase. Once a purchase
 * is stored it tells the app ("app.activated") and closes with RESULT_OK.
 */
public final class ActivationActivity extends BaseActivationActivity {
    public static final String MONTHLY = "com.example.app.subscription.1";
    public static final String SEMI_ANNUAL = "com.example.app.subscription.2";
    public static final String LIFETIME = "com.example.app.lifetime";
    /** Every product the app sells; ActivationHelper.isActivated looks for one of them. */
    public static final List<String> PRODUCT_IDS = Arrays.asList(MONTHLY, SEMI_ANNUAL, LIFETIME);

    @Override
    public void onCreate(Bundle bundle) {
        this.monthlyProductId = MONTHLY;
        this.semiAnnualProductId = SEMI_ANNUAL;
        this.lifetimeProductId = LIFETIME;
        // The rubles path sells the one-time product.
        this.productId = LIFETIME;
        super.onCreate(bundle);
        addBenefit(R.string.benefit_all_workouts);
        addBenefit(R.string.benefit_custom_workouts);
        addBenefit(R.string.benefit_statistics);
        addBenefit(R.string.benefit_progress);
        this.billingManager = new ActivationHelper(this);
        this.billingManager.client = new StoreClient(this, this.billingManager);
        this.billingManager.queryProducts("subs", Arrays.asList(MONTHLY, SEMI_ANNUAL));
        this.billingManager.queryProducts("inapp", Arrays.asList(LIFETIME));
    }

    /** Once a stored purchase activates the app, this screen is done (only once). */
    @Override
    public void onChangesComplete() {
        if (!isFinishing() && ActivationHelper.isActivated(this)) {
            Program.sendLocalBroadcast(new Intent("app.activated"));
            onComplete();
        }
    }

    public void onComplete() {
        setResult(RESULT_OK);
        finish();
    }
}
