package activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.window.layout.y_2;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.parse.ParseUser;
import com.parse.boltsinternal.Task;

import prefs.Settings;

import d4.o_2;

import f4.i_2;

import cloud.ActivationChecker;

import h4.m_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import signin.SignInCompleteListener;
import signin.SignInHelper;

import workout.DefaultListener;

import x4.k_2;

public abstract class BaseFragmentActivity extends BaseActivity {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    public abstract String getDefaultFragmentName();

    public abstract boolean handleBackPress(Fragment fragment);

    public abstract DefaultListener getSignInListener();

    public final SignInHelper signIn = new SignInHelper();

    public final void openFragmentFromIntent(Intent intent) {
        try {
            String className = intent.getStringExtra("fragment");
            if (!TextUtils.isEmpty(className)) {
                Bundle args = intent.getBundleExtra("params");
                if (args != null) {
                    Class<?> fragment = Class.forName(className);
                    showFragment((Class<? extends Fragment>) fragment, args);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public final void showFragment(Class<? extends Fragment> fragment, Bundle args) {
        try {
            FragmentManager fragmentManager = u();
            boolean skipStack = args.getBoolean("skip_stack", false);
            boolean clearStack = args.getBoolean("clear_stack", false);

            if (clearStack && fragmentManager.D() > 0) {
                fragmentManager.v(fragmentManager.new PopBackStackState(null, -1, 1), false);
            }

            Fragment frag = fragment.newInstance();
            frag.setArguments(args);
            androidx.fragment.app.BackStackRecord aVar = new androidx.fragment.app.BackStackRecord(fragmentManager);
            aVar.e(R.id.fragment_container, frag, null);
            if (!clearStack) aVar.c(skipStack ? "SKIP_ON_BACK_PRESSED" : null);
            aVar.g(true);

            fragmentManager.x(true);
            fragmentManager.C();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SignInHelper helper = signIn;
        // Result of the Google sign-in intent
        if (requestCode == 5570) {
            if (resultCode == -1) {
                k4.a_2 logger = o_2.a;
                c4.b_2 result;
                if (data == null) {
                    result = new c4.b_2(null, Status.n);
                } else {
                    Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                    GoogleSignInAccount signedIn = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                    if (signedIn == null) {
                        result = new c4.b_2(null, status == null ? Status.n : status);
                    } else {
                        result = new c4.b_2(signedIn, Status.l);
                    }
                }
                Status resultStatus = result.h;
                GoogleSignInAccount resultAccount;
                k_2 task;
                if (resultStatus.h <= 0 && (resultAccount = result.i) != null) {
                    task = new k_2<>();
                    task.g(resultAccount);
                } else {
                    f4.b_2 error = resultStatus.j != null ? new i_2(resultStatus) : new f4.b_2(resultStatus);
                    task = new k_2<>();
                    task.f(error);
                }
                GoogleSignInAccount account = (GoogleSignInAccount) task.c();
                if (account != null && helper.listener != null) {
                    helper.handleAccount(account);
                    return;
                }
            } else if (resultCode == 0) {
                // Sign-in was cancelled: turn cloud sync off
                Settings.setBoolean("pref_sync_cloud", false);
            }
        }
    }

    public final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public final void onBackStackChanged() {
            f.a_2 actionBar = x();
            if (actionBar == null) return;

            if (u().D() > 0) {
                actionBar.o(true);
                actionBar.n(true);
            } else {
                actionBar.o(false);
                actionBar.n(false);
            }
        }
    };

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Intent activityIntent = getIntent();
            Serializable fragment = activityIntent.getSerializableExtra("fragment");
            if (fragment != null) {
                openFragmentFromIntent(activityIntent);
            } else {
                Intent intent = new Intent();
                Bundle args = new Bundle();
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
        openFragmentFromIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = u();
        if (fragmentManager.l == null) {
            fragmentManager.l = new ArrayList<>();
        }
        fragmentManager.l.add(backStackListener);
    }

    @Override
    public void onDestroy() {
        FragmentManager fragmentManager = u();
        ArrayList<FragmentManager.OnBackStackChangedListener> backStackChangeListener = fragmentManager.l;
        if (backStackChangeListener != null) {
            backStackChangeListener.remove(backStackListener);
        }

        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = u();
        Fragment fragment = fragmentManager.A(R.id.fragment_container);
        if (handleBackPress(fragment)) return;
        if (fragmentManager.D() > 0) {
            fragmentManager.v(fragmentManager.new PopBackStackState("SKIP_ON_BACK_PRESSED", -1, 1), false);
            fragmentManager.v(fragmentManager.new PopBackStackState(null, -1, 0), false);
        } else
            super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();

        boolean syncCloud = Settings.getBoolean("pref_sync_cloud", true);
        SignInHelper helper = signIn;
        if (syncCloud) {
            DefaultListener listener = getSignInListener();
            if (helper.client != null) {
                return;
            }
            Log.d("### SignIn", "connect");
            helper.listener = listener;
            HashSet scopes = new HashSet<>();
            HashMap extensions = new HashMap<>();
            scopes.add(GoogleSignInOptions.s);
            String clientId = Program.instance.getString(R.string.default_web_client_id);
            m_2.c(clientId);
            if (scopes.contains(GoogleSignInOptions.u)) {
                Scope scope = GoogleSignInOptions.t;
                if (scopes.contains(scope)) {
                    scopes.remove(scope);
                }
            }
            scopes.add(GoogleSignInOptions.s);
            ArrayList scopeList = new ArrayList<>(scopes);
            // Sign-in options requesting an ID token for the web client
            GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, null, true, false, false, clientId, null,
                    extensions, null);
            try {
                Context context = Settings.context;
                f4.a_2<GoogleSignInOptions> api = b4.a_2.a;
                n4.a_2 exceptionMapper = new n4.a_2();
                Looper mainLooper = Looper.getMainLooper();
                f4.d_2.a_2 apiSettings = new f4.d_2.a_2(exceptionMapper, mainLooper);
                k_2 task = (helper.client = new c4.a_2(context, api, options, apiSettings)).e();
                if (task.e()) {
                    helper.handleAccount((GoogleSignInAccount) task.c());
                    return;
                }
                task.a(this, new SignInCompleteListener(helper, this));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (helper.client != null) {
            Log.d("### SignIn", "disconnect");
            helper.client.d().b(new y_2(helper));
        }
        if (!ActivationChecker.isSignedIn()) {
            Task.forResult(null);
            return;
        }
        ParseUser.logOutInBackground();
    }
}
