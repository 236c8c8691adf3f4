/*
 * Gives typed access to an action button, two radio buttons and two text views inside a
 * ScrollView-rooted layout. The inflate overloads produce the layout and call bind, which looks up
 * the five children by id in declaration order. The first missing one is reported in a
 * NullPointerException, so a returned binding never holds a null field. Which radio button is
 * checked, and what the text views show, is left entirely to the calling code.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaTestWysuwuBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button bWykonaj;
    /**
     * Only its presence is required here; no radio group or checked state is set up in this class.
     */
    @NonNull
    public final RadioButton rWsuniecie;
    @NonNull
    public final RadioButton rWysuniecie;
    @NonNull
    public final TextView tIloscLinii;
    @NonNull
    public final TextView tIloscLiniiLabel;

    /**
     * Reached only after bind has found all five views.
     */
    private ActivityStampaTestWysuwuBinding(@NonNull ScrollView rootView, @NonNull Button bWykonaj,
            @NonNull RadioButton rWsuniecie, @NonNull RadioButton rWysuniecie,
            @NonNull TextView tIloscLinii, @NonNull TextView tIloscLiniiLabel) {
        this.rootView = rootView;
        this.bWykonaj = bWykonaj;
        this.rWsuniecie = rWsuniecie;
        this.rWysuniecie = rWysuniecie;
        this.tIloscLinii = tIloscLinii;
        this.tIloscLiniiLabel = tIloscLiniiLabel;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaTestWysuwuBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root gets no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaTestWysuwuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes the root's layout parameters, while attachment is done by the step
        // below.
        View root = inflater.inflate(R.layout.activity_stampa_test_wysuwu, parent, false);
        // A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaTestWysuwuBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id set to the id that failed, leading to the error
        // path.
        missingId: {
            id = R.id.bWykonaj;
            Button bWykonaj = ViewBindings.findChildViewById(rootView, id);
            if (bWykonaj == null) {
                break missingId;
            }

            id = R.id.rWsuniecie;
            RadioButton rWsuniecie = ViewBindings.findChildViewById(rootView, id);
            if (rWsuniecie == null) {
                break missingId;
            }

            // If both radio buttons were missing, rWsuniecie fails first and this lookup never
            // runs, so only that id is reported.
            id = R.id.rWysuniecie;
            RadioButton rWysuniecie = ViewBindings.findChildViewById(rootView, id);
            if (rWysuniecie == null) {
                break missingId;
            }

            id = R.id.tIloscLinii;
            TextView tIloscLinii = ViewBindings.findChildViewById(rootView, id);
            if (tIloscLinii == null) {
                break missingId;
            }

            id = R.id.tIloscLiniiLabel;
            TextView tIloscLiniiLabel = ViewBindings.findChildViewById(rootView, id);
            if (tIloscLiniiLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ScrollView.
            return new ActivityStampaTestWysuwuBinding((ScrollView) rootView, bWykonaj, rWsuniecie,
                    rWysuniecie, tIloscLinii, tIloscLiniiLabel);
        }
        // Names the failing resource in the exception so a layout mismatch is easy to trace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
