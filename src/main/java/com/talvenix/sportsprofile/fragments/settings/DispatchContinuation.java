/*
 * A single Bolts continuation type that branches on kind. Kind 0 resumes account deletion in
 * SettingsCloudFragment, and any other kind handles the result of a payment-status check for an
 * ActivationOverlay. The target is cast without a check, so it must match the kind it is created
 * with.
 */
package com.talvenix.sportsprofile.fragments.settings;

import activation.BaseActivationActivity;

import com.talvenix.barbell.activities.ActivationActivity;
import bolts.Continuation;
import bolts.Task;

import paywall.ActivationOverlay;

public final class DispatchContinuation implements Continuation {
    public final int kind;
    public final Object target;

    public DispatchContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                return SettingsCloudFragment.continueDeleteAccount((SettingsCloudFragment) this.target, task);
            default:
                ActivationOverlay activationOverlay = (ActivationOverlay) this.target;
                BaseActivationActivity baseActivationActivity = activationOverlay.activity;
                // A faulted task passes a fixed error message to the activity. Otherwise the
                // Boolean result chooses between completing activation and showing the failure
                // view.
                if (task.isFaulted()) {
                    baseActivationActivity.onError("Не удалось проверить статус платежа");
                } else if (((Boolean) task.getResult()).booleanValue()) {
                    // The overlay is dismissed before onComplete, and the overlay's activity must
                    // be an ActivationActivity for this cast.
                    activationOverlay.dismiss();
                    ((ActivationActivity) baseActivationActivity).onComplete();
                } else {
                    activationOverlay.showFailure();
                }
                return null;
        }
    }
}
