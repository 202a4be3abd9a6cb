package activation;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.talvenix.barbell.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On SDK 36 and above, back presses reach onBackPressed through this callback. setEnabled(false)
        // and setEnabled(true) bracket the call.
        if (Build.VERSION.SDK_INT >= 36) {
            // route the system back callback to onBackPressed
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    setEnabled(false);
                    BaseActivity.this.onBackPressed();
                    setEnabled(true);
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
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
