/*
 * Binds a layout that exposes no child views, so the binding only holds its ScrollView root. Both
 * inflate overloads produce the view tree and pass it to bind, which checks for null and casts.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.cydavan.fibo.R;

public final class ActivityStampaPrzegladOkresowyEKKRBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Private so that instances come only from bind.
     */
    private ActivityStampaPrzegladOkresowyEKKRBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaPrzegladOkresowyEKKRBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaPrzegladOkresowyEKKRBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout parameters; attachment is handled separately
        // below.
        View root = inflater.inflate(R.layout.activity_stampa_przeglad_okresowy__e_k_k_r, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaPrzegladOkresowyEKKRBinding bind(@NonNull View rootView) {
        // An explicit check, since no child lookup exists here to fail first; the message is just
        // the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ScrollView.
        return new ActivityStampaPrzegladOkresowyEKKRBinding((ScrollView) rootView);
    }
}
