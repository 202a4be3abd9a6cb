package activation;

import android.view.View;

import m0.t_2;
import m0.v0_2;

import n1.j_2;

public final class WindowInsetsListener implements t_2, j_2.e_2 {
    /**
     * Replaces the view's whole padding with the inset sizes, so padding set in the layout is
     * lost.
     */
    @Override
    public v0_2 a(View view, v0_2 windowInsetsCompat) {
        // pad the view by the insets of the given type mask
        e0.b_2 f = windowInsetsCompat.a.f(519);
        view.setPadding(f.a, f.b, f.c, f.d);
        return v0_2.b;
    }

    @Override
    public void b(j_2.d_2 callback, j_2 transitionRestoreHelper) {
        callback.a(transitionRestoreHelper);
    }
}
