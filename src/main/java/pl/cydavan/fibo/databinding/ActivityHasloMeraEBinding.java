/*
 * Turns the activity_haslo_mera_e layout, a ScrollView holding a button, a text field and a label,
 * into one object with typed references. Both inflate methods end in bind, and bind can also be
 * called on a root that already exists. bind looks up each required view by id and builds the
 * object only if all three are found; otherwise it throws.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityHasloMeraEBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button bGenerujHaslo;

    @NonNull
    public final EditText eKodMeraE;

    @NonNull
    public final TextView labelPodajDane;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so none of the final
     * fields is ever null.
     */
    private ActivityHasloMeraEBinding(@NonNull ScrollView rootView, @NonNull Button bGenerujHaslo,
                                      @NonNull EditText eKodMeraE, @NonNull TextView labelPodajDane) {
        this.rootView = rootView;
        this.bGenerujHaslo = bGenerujHaslo;
        this.eKodMeraE = eKodMeraE;
        this.labelPodajDane = labelPodajDane;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHasloMeraEBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so parent only supplies layout parameters and the
     * view is added by hand afterwards; parent must therefore be non-null whenever attachToParent
     * is true.
     */
    @NonNull
    public static ActivityHasloMeraEBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_haslo_mera_e, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHasloMeraEBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.bGenerujHaslo;
            Button bGenerujHaslo = ViewBindings.findChildViewById(rootView, id);
            if (bGenerujHaslo == null) {
                break missingId;
            }

            id = R.id.eKodMeraE;
            EditText eKodMeraE = ViewBindings.findChildViewById(rootView, id);
            if (eKodMeraE == null) {
                break missingId;
            }

            id = R.id.labelPodajDane;
            TextView labelPodajDane = ViewBindings.findChildViewById(rootView, id);
            if (labelPodajDane == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ScrollView; a root of any other type throws
            // ClassCastException here.
            return new ActivityHasloMeraEBinding((ScrollView) rootView, bGenerujHaslo, eKodMeraE,
                    labelPodajDane);
        }
        // id still holds the first id that failed. For example, if eKodMeraE is absent, the block
        // exits there, labelPodajDane is never looked up, and the message names only eKodMeraE.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
