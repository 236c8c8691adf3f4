/*
 * Inflates or wraps the report-viewer layout, whose root is a ScrollView, and exposes its single
 * tTekstRaportu text view. inflate always delegates to bind. bind either finds that text view
 * under the root and builds the binding, or throws an exception naming its id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * A view binding class to do safe lookup of views when accessing resources by id in a type-safe
 * manner.
 *
 * <p>Note: This class has been generated from contents of activity_text_viewer.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityTextViewerBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * A binding variable representing a view whose id is {@code tTekstRaportu}.
     */
    @NonNull
    public final TextView tTekstRaportu;

    private ActivityTextViewerBinding(@NonNull ScrollView rootView, @NonNull TextView tTekstRaportu) {
        this.rootView = rootView;
        this.tTekstRaportu = tTekstRaportu;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextViewerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view equal to the layout root, so
        // bind receives the ScrollView itself rather than the parent.
        View root = inflater.inflate(R.layout.activity_text_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextViewerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tTekstRaportu;
            // With only one required view, id can only ever name tTekstRaportu when the error path
            // is reached.
            TextView tTekstRaportu = ViewBindings.findChildViewById(rootView, id);
            if (tTekstRaportu == null) {
                break missingId;
            }

            // Binding a root view that is not a ScrollView throws ClassCastException at this cast.
            return new ActivityTextViewerBinding((ScrollView) rootView, tTekstRaportu);
        }
        // getResourceName turns the numeric id into a readable package:type/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
