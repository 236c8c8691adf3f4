/*
 * Inflates or wraps the text-preview layout and exposes its bMinus and bPlus buttons, the
 * ePoleEdycji text view and an optional scroll view as final fields. Both inflate overloads end in
 * bind. bind looks up each id under the given root, stops at the first required view it cannot
 * find, and calls the private constructor only when all of them are found. A returned binding
 * therefore always holds non-null buttons and text view; only scrollViewZoom may be null.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
 * <p>Note: This class has been generated from contents of activity_text_preview.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityTextPreviewBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding variable representing a view whose id is {@code bMinus}.
     */
    @NonNull
    public final Button bMinus;

    /**
     * A binding variable representing a view whose id is {@code bPlus}.
     */
    @NonNull
    public final Button bPlus;

    /**
     * A binding variable representing a view whose id is {@code ePoleEdycji}.
     */
    @NonNull
    public final TextView ePoleEdycji;

    /**
     * A binding variable representing a view whose id is {@code scrollViewZoom}.
     * It is not present in every layout variant and may be null.
     */
    @Nullable
    public final ScrollView scrollViewZoom;

    /**
     * Only bind calls this, after the three required lookups succeeded, so nothing here checks for
     * null.
     */
    private ActivityTextPreviewBinding(@NonNull LinearLayout rootView, @NonNull Button bMinus,
                                       @NonNull Button bPlus, @NonNull TextView ePoleEdycji,
                                       @Nullable ScrollView scrollViewZoom) {
        this.rootView = rootView;
        this.bMinus = bMinus;
        this.bPlus = bPlus;
        this.ePoleEdycji = ePoleEdycji;
        this.scrollViewZoom = scrollViewZoom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so the root is only attached by hand
        // below. A true flag with a null parent reaches addView on null and throws.
        View root = inflater.inflate(R.layout.activity_text_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextPreviewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the error code after it, with id still
        // holding the failing id. For example, if bMinus is found but bPlus is not, the throw
        // names bPlus and ePoleEdycji is never searched.
        missingId: {
            id = R.id.bMinus;
            Button bMinus = ViewBindings.findChildViewById(rootView, id);
            if (bMinus == null) {
                break missingId;
            }

            id = R.id.bPlus;
            Button bPlus = ViewBindings.findChildViewById(rootView, id);
            if (bPlus == null) {
                break missingId;
            }

            id = R.id.ePoleEdycji;
            TextView ePoleEdycji = ViewBindings.findChildViewById(rootView, id);
            if (ePoleEdycji == null) {
                break missingId;
            }

            // This lookup neither updates id nor checks for null, so a missing scroll view never
            // fails the bind.
            ScrollView scrollViewZoom = ViewBindings.findChildViewById(rootView, R.id.scrollViewZoom);

            // The cast requires the layout root to be a LinearLayout; any other type throws
            // ClassCastException here.
            return new ActivityTextPreviewBinding((LinearLayout) rootView, bMinus, bPlus,
                    ePoleEdycji, scrollViewZoom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
