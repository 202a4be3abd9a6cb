package activation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.p_2;

import com.talvenix.barbell.R;

import java.util.WeakHashMap;

import m0.h0;
import m0.n0_2;

public class BaseActivity extends f.e_2 {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On SDK 36 and above, back presses reach onBackPressed through this callback. e(false)
        // and e(true) bracket the call.
        if (Build.VERSION.SDK_INT >= 36) {
            // route the system back callback to onBackPressed
            a().a(this, new p_2(true) {
                @Override
                public final void d() {
                    e(false);
                    BaseActivity.this.onBackPressed();
                    e(true);
                }
            });
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The toolbar's parent receives the insets padding. A layout without R.id.toolbar throws
        // NullPointerException here.
        View view = (View) findViewById(R.id.toolbar).getParent();
        WindowInsetsListener listener = new WindowInsetsListener();
        WeakHashMap<View, n0_2> weakHashMap = h0.a;
        h0.d_2.k(view, listener);
    }
}
