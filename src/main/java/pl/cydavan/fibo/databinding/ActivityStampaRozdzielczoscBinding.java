/*
 * Binds a LinearLayout-rooted layout with two text views, two buttons and two number pickers,
 * giving typed fields for each. The inflate overloads create the views and delegate to bind, which
 * resolves the six children by id in declaration order. A missing child stops binding with a
 * NullPointerException naming its id; otherwise every field is non-null. The pickers are only
 * referenced here, so their ranges and values are whatever the layout or the calling code sets.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaRozdzielczoscBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Field names match the resource ids id0003 and id0004 as declared.
     */
    @NonNull
    public final TextView id0003;
    @NonNull
    public final TextView id0004;
    @NonNull
    public final Button numberChooserButtonAnuluj;
    @NonNull
    public final Button numberChooserButtonUstaw;
    /**
     * Held as a NumberPicker type; no minimum, maximum or value is set in this class.
     */
    @NonNull
    public final NumberPicker rSzerokosc;
    @NonNull
    public final NumberPicker rWysokosc;

    /**
     * Private, so instances exist only through bind, with all six views already checked for null.
     */
    private ActivityStampaRozdzielczoscBinding(@NonNull LinearLayout rootView, @NonNull TextView id0003,
            @NonNull TextView id0004, @NonNull Button numberChooserButtonAnuluj,
            @NonNull Button numberChooserButtonUstaw, @NonNull NumberPicker rSzerokosc,
            @NonNull NumberPicker rWysokosc) {
        this.rootView = rootView;
        this.id0003 = id0003;
        this.id0004 = id0004;
        this.numberChooserButtonAnuluj = numberChooserButtonAnuluj;
        this.numberChooserButtonUstaw = numberChooserButtonUstaw;
        this.rSzerokosc = rSzerokosc;
        this.rWysokosc = rWysokosc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaRozdzielczoscBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is neither attached nor given parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaRozdzielczoscBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root proper layout parameters while
        // still returning the root itself.
        View root = inflater.inflate(R.layout.activity_stampa_rozdzielczosc, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaRozdzielczoscBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id variable is reassigned before each lookup so the error path always sees the
            // id that failed.
            id = R.id.id0003;
            TextView id0003 = ViewBindings.findChildViewById(rootView, id);
            if (id0003 == null) {
                break missingId;
            }

            id = R.id.id0004;
            TextView id0004 = ViewBindings.findChildViewById(rootView, id);
            if (id0004 == null) {
                break missingId;
            }

            id = R.id.numberChooserButtonAnuluj;
            Button numberChooserButtonAnuluj = ViewBindings.findChildViewById(rootView, id);
            if (numberChooserButtonAnuluj == null) {
                break missingId;
            }

            id = R.id.numberChooserButtonUstaw;
            Button numberChooserButtonUstaw = ViewBindings.findChildViewById(rootView, id);
            if (numberChooserButtonUstaw == null) {
                break missingId;
            }

            // Lookups stop at the first null; if both pickers were absent, only rSzerokosc would
            // be reported and rWysokosc would not be searched for.
            id = R.id.rSzerokosc;
            NumberPicker rSzerokosc = ViewBindings.findChildViewById(rootView, id);
            if (rSzerokosc == null) {
                break missingId;
            }

            id = R.id.rWysokosc;
            NumberPicker rWysokosc = ViewBindings.findChildViewById(rootView, id);
            if (rWysokosc == null) {
                break missingId;
            }

            // Unlike most screens, this one expects a LinearLayout root; another root type throws
            // ClassCastException here.
            return new ActivityStampaRozdzielczoscBinding((LinearLayout) rootView, id0003, id0004,
                    numberChooserButtonAnuluj, numberChooserButtonUstaw, rSzerokosc, rWysokosc);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
