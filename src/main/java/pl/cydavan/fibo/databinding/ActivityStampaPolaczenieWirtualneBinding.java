/*
 * Wraps an inflated screen layout whose root is a ScrollView and gives typed access to its seven
 * buttons. Either inflate method builds the view tree and hands it to bind, which looks up each
 * button by id in declaration order and fails with a NullPointerException naming the first id it
 * cannot find. After bind succeeds, every public field is non-null and refers to a view inside the
 * tree returned by getRoot, so callers can attach listeners without further lookups.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaPolaczenieWirtualneBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button bD10Zeta;
    @NonNull
    public final Button bDrukarkaOnline;
    @NonNull
    public final Button bKasaK10;
    @NonNull
    public final Button bKasaKasaOnline;
    @NonNull
    public final Button bMeraPlus;
    @NonNull
    public final Button bSigma;
    @NonNull
    public final Button bTeta;
    /**
     * Holds the same object as rootView, because bind casts the root view itself instead of
     * searching for a child with this name.
     */
    @NonNull
    public final ScrollView scroll;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so no field can
     * ever be null.
     */
    private ActivityStampaPolaczenieWirtualneBinding(@NonNull ScrollView rootView,
            @NonNull Button bD10Zeta, @NonNull Button bDrukarkaOnline, @NonNull Button bKasaK10,
            @NonNull Button bKasaKasaOnline, @NonNull Button bMeraPlus, @NonNull Button bSigma,
            @NonNull Button bTeta, @NonNull ScrollView scroll) {
        this.rootView = rootView;
        this.bD10Zeta = bD10Zeta;
        this.bDrukarkaOnline = bDrukarkaOnline;
        this.bKasaK10 = bKasaK10;
        this.bKasaKasaOnline = bKasaKasaOnline;
        this.bMeraPlus = bMeraPlus;
        this.bSigma = bSigma;
        this.bTeta = bTeta;
        this.scroll = scroll;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaPolaczenieWirtualneBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means nothing is attached and the root's layout parameters are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaPolaczenieWirtualneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent lets its LayoutParams type be used for the root, while
        // attachToRoot stays false so the call returns the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.activity_stampa_polaczenie_wirtualne, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaPolaczenieWirtualneBinding bind(@NonNull View rootView) {
        int id;
        // A break from this labeled block skips the constructor and jumps to the error path, with
        // id still holding the id whose lookup just failed.
        missingId: {
            id = R.id.bD10Zeta;
            Button bD10Zeta = ViewBindings.findChildViewById(rootView, id);
            // Lookups run in field order and stop at the first miss; if bKasaK10 were absent, the
            // error would name it and bKasaKasaOnline, bMeraPlus, bSigma and bTeta would never be
            // looked up.
            if (bD10Zeta == null) {
                break missingId;
            }

            id = R.id.bDrukarkaOnline;
            Button bDrukarkaOnline = ViewBindings.findChildViewById(rootView, id);
            if (bDrukarkaOnline == null) {
                break missingId;
            }

            id = R.id.bKasaK10;
            Button bKasaK10 = ViewBindings.findChildViewById(rootView, id);
            if (bKasaK10 == null) {
                break missingId;
            }

            id = R.id.bKasaKasaOnline;
            Button bKasaKasaOnline = ViewBindings.findChildViewById(rootView, id);
            if (bKasaKasaOnline == null) {
                break missingId;
            }

            id = R.id.bMeraPlus;
            Button bMeraPlus = ViewBindings.findChildViewById(rootView, id);
            if (bMeraPlus == null) {
                break missingId;
            }

            id = R.id.bSigma;
            Button bSigma = ViewBindings.findChildViewById(rootView, id);
            if (bSigma == null) {
                break missingId;
            }

            id = R.id.bTeta;
            Button bTeta = ViewBindings.findChildViewById(rootView, id);
            if (bTeta == null) {
                break missingId;
            }

            // This cast throws ClassCastException rather than the missing-view error if the root
            // is not a ScrollView.
            ScrollView scroll = (ScrollView) rootView;

            return new ActivityStampaPolaczenieWirtualneBinding((ScrollView) rootView, bD10Zeta,
                    bDrukarkaOnline, bKasaK10, bKasaKasaOnline, bMeraPlus, bSigma, bTeta, scroll);
        }
        // Converts the numeric id left by the failed step into its resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
