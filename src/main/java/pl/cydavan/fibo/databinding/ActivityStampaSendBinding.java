/*
 * Binds a layout whose root is a CoordinatorLayout holding a Material floating action button and a
 * Material toolbar. The inflate overloads create the views and pass the root to bind, which finds
 * both children by id. Binding fails with a NullPointerException naming the missing id; otherwise
 * both fields are non-null and getRoot returns the coordinator.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.cydavan.fibo.R;

public final class ActivityStampaSendBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so each instance comes from bind with fab and toolbar already checked.
     */
    private ActivityStampaSendBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton fab, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the returned view is the coordinator
        // root, not the parent.
        View root = inflater.inflate(R.layout.activity_stampa_send, parent, false);
        // Requires a non-null parent when attachment is requested.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaSendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // fab is looked up first, so if both views were missing the error names fab and the
            // toolbar lookup never runs.
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            // The lookup is typed as MaterialToolbar, so the view with this id must be of that
            // class.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
            return new ActivityStampaSendBinding((CoordinatorLayout) rootView, fab, toolbar);
        }
        // Turns the failing integer id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
