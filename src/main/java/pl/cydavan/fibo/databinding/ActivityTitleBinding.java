/*
 * Inflates or wraps the title layout, a LinearLayout root holding one required ImageView named
 * icon, and returns a binding that keeps both references. Every path through inflate ends in bind,
 * which either finds the icon and builds the binding or throws.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * A view binding class to do safe lookup of views when accessing resources by id in a type-safe
 * manner.
 *
 * <p>Note: This class has been generated from contents of activity_title.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityTitleBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding variable representing a view whose id is {@code icon}.
     */
    @NonNull
    public final ImageView icon;

    private ActivityTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that inflate returns the layout root itself.
        // Attaching to parent happens next, only on request, and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that a missing icon leads to an exception naming
            // R.id.icon.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Throws ClassCastException if the supplied root is not a LinearLayout.
            return new ActivityTitleBinding((LinearLayout) rootView, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name, so it always identifies
        // the icon id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
