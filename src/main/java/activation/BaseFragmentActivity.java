/*
 * Shows one fragment at a time in a container, choosing it from an intent's "fragment" class name
 * and "params" bundle, and ties Google sign-in and cloud-sync state to the activity lifecycle. On
 * a fresh start onPostCreate opens the intent's fragment, or the subclass's default fragment with
 * the back stack cleared; onNewIntent reuses the same path through showFragment. Back-stack
 * entries drive the up arrow and the back-press logic, which uses the "SKIP_ON_BACK_PRESSED" entry
 * name. onStart signs in silently when "pref_sync_cloud" is on and signs out when it is off, and
 * onActivityResult completes an interactive sign-in; both share the signIn helper's client and
 * listener.
 */
package activation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.parse.ParseUser;

import settings.Settings2;

import cloud.ActivationChecker;

import java.io.Serializable;
import java.util.ArrayList;

import signin.SignInCompleteListener;
import signin.SignInHelper;
import signin.SignOutCompleteListener;

import workout.DefaultListener;

public abstract class BaseFragmentActivity extends BaseActivity {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Must be a fully qualified class name, because it is passed through Class.forName when the
     * launch intent names no fragment.
     */
    public abstract String getDefaultFragmentName();

    /**
     * Returning true means the current fragment consumed the press, so nothing is popped; the
     * argument is null when the container is empty.
     */
    public abstract boolean handleBackPress(Fragment fragment);

    /**
     * Stored on signIn before the silent sign-in in onStart starts.
     */
    public abstract DefaultListener getSignInListener();

    /**
     * Its client field marks that a connection was started, and its listener is checked in
     * onActivityResult before an account is handled.
     */
    public final SignInHelper signIn = new SignInHelper();

    public final void openFragmentFromIntent(Intent intent) {
        try {
            // Both a non-empty class name and a "params" bundle are needed; otherwise nothing is
            // shown. Any failure, such as an unknown class name, is caught and printed.
            String className = intent.getStringExtra("fragment");
            if (!TextUtils.isEmpty(className)) {
                Bundle args = intent.getBundleExtra("params");
                if (args != null) {
                    Class<?> fragment = Class.forName(className);
                    showFragment((Class<? extends Fragment>) fragment, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFragment(Class<? extends Fragment> fragment, Bundle args) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // With clear_stack every entry is popped and the new transaction is not added to the
            // stack, so the new fragment becomes the root. With skip_stack the entry is named so
            // that onBackPressed can find it.
            boolean skipStack = args.getBoolean("skip_stack", false);
            boolean clearStack = args.getBoolean("clear_stack", false);

            if (clearStack && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // newInstance needs a public no-argument constructor on the fragment class.
            Fragment frag = fragment.newInstance();
            frag.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, frag, null);
            if (!clearStack) transaction.addToBackStack(skipStack ? "SKIP_ON_BACK_PRESSED" : null);
            // Allowing state loss lets the commit run after state has been saved, and executing
            // pending transactions makes the replacement visible to findFragmentById straight
            // away.
            transaction.commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SignInHelper helper = signIn;
        // Result of the Google sign-in intent
        if (requestCode == 5570) {
            if (resultCode == RESULT_OK) {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
                // The account is handled only if onStart set a listener; otherwise the result is
                // ignored.
                if (account != null && helper.listener != null) {
                    helper.handleAccount(account);
                    return;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Sign-in was cancelled: turn cloud sync off
                Settings2.setBoolean("pref_sync_cloud", false);
            }
        }
    }

    /**
     * Shows the up arrow while any back-stack entry exists and hides it at the root; it is
     * registered in onCreate and removed in onDestroy.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public final void onBackStackChanged() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) return;

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
    };

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs only on a fresh start; after recreation, opening a fragment again would add another
        // transaction on top of the restored state.
        if (savedInstanceState == null) {
            Intent activityIntent = getIntent();
            // The presence check reads the extra as Serializable, while openFragmentFromIntent
            // reads it as a String; a class-name String satisfies both.
            Serializable fragment = activityIntent.getSerializableExtra("fragment");
            if (fragment != null) {
                openFragmentFromIntent(activityIntent);
            } else {
                Intent intent = new Intent();
                Bundle args = new Bundle();
                // clear_stack makes the default fragment the root, so pressing back there reaches
                // super.onBackPressed.
                args.putBoolean("clear_stack", true);
                intent.putExtra("fragment", getDefaultFragmentName());
                intent.putExtra("params", args);
                openFragmentFromIntent(intent);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a "fragment" extra leaves the screen unchanged.
        openFragmentFromIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);

        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (handleBackPress(fragment)) return;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // With no named entry this call does nothing and one entry is popped. Example: with
            // entries a, b named "SKIP_ON_BACK_PRESSED" and c, this call removes c and b, and the
            // next removes a.
            fragmentManager.popBackStack("SKIP_ON_BACK_PRESSED", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.popBackStack();
        } else
            super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Makes the action-bar up arrow behave exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Sync counts as on when the preference was never set.
        boolean syncCloud = Settings2.getBoolean("pref_sync_cloud", true);
        SignInHelper helper = signIn;
        if (syncCloud) {
            DefaultListener listener = getSignInListener();
            // Once a client exists, later onStart calls do not reconnect.
            if (helper.client != null) {
                return;
            }
            Log.d("### SignIn", "connect");
            helper.listener = listener;
            String clientId = Program.appContext.getString(R.string.default_web_client_id);
            // Sign-in options requesting an ID token for the web client
            GoogleSignInOptions options = new GoogleSignInOptions.Builder().requestId().requestIdToken(clientId).build();
            try {
                // The client is stored before silentSignIn runs, so it stays set even if the call
                // throws. A task that is already successful is handled at once; otherwise the
                // listener is bound to this activity's lifecycle.
                Task<GoogleSignInAccount> task = (helper.client = GoogleSignIn.getClient(Settings2.context, options)).silentSignIn();
                if (task.isSuccessful()) {
                    helper.handleAccount(task.getResult());
                    return;
                }
                task.addOnCompleteListener(this, new SignInCompleteListener(helper, this));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // When sync is off, any existing client is signed out first.
        if (helper.client != null) {
            Log.d("### SignIn", "disconnect");
            helper.client.signOut().addOnCompleteListener(new SignOutCompleteListener(helper));
        }
        // The Parse logout runs only when ActivationChecker reports a signed-in user; otherwise a
        // completed bolts task is created and discarded.
        if (!ActivationChecker.isSignedIn()) {
            bolts.Task.forResult(null);
            return;
        }
        ParseUser.logOutInBackground();
    }
}
