package app.billing;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import collections.CompactMap;

import insets.InsetsListener;
import insets.ViewInsets;
import insets.WindowInsetsWrapper;

import java.util.concurrent.atomic.AtomicReference;

public final class ConnectionListener implements InsetsListener {
	public final Object target;
	public final Object payload;
	
	public ConnectionListener() {
		this.payload = new AtomicReference<Object>();
		this.target = new CompactMap();
	}
	
	public ConnectionListener(Object target, Object payload) {
		this.target = target;
		this.payload = payload;
	}
	
	public ConnectionListener(ViewPager viewPager) {
		this.target = viewPager;
		this.payload = new Rect();
	}
	
	@Override
	public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
		ViewPager viewPager = (ViewPager) this.target;
		WindowInsetsWrapper applied = ViewInsets.onApplyInsets(view, insets);
		if (applied.impl.isConsumed()) {
			return applied;
		}
		Rect rect = (Rect) this.payload;
		rect.left = applied.getLeft();
		rect.top = applied.getTop();
		rect.right = applied.getRight();
		rect.bottom = applied.getBottom();
		for (int index = 0; index < viewPager.getChildCount(); index++) {
			WindowInsetsWrapper childInsets = ViewInsets.dispatchInsets(viewPager.getChildAt(index), applied);
			rect.left = Math.min(childInsets.getLeft(), rect.left);
			rect.top = Math.min(childInsets.getTop(), rect.top);
			rect.right = Math.min(childInsets.getRight(), rect.right);
			rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
		}
		return applied.replace(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public void onBillingServiceDisconnected() {
		((PurchaseHandler) this.target).connected = false;
	}
	
	public void onBillingSetupFinished(com.android.billingclient.api.a_2 result) {
		if (result.a == 0) {
			((PurchaseHandler) this.target).connected = true;
			Runnable runnable = (Runnable) this.payload;
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
