/*
 * Binds the activity_instaluj_kasy_wybieraj_nagrody layout, a ScrollView containing a button and a
 * text view, to an object with a typed field for each. The inflate overloads create the views and
 * call bind, which looks up the two children by id and either returns the filled object or throws
 * naming the first absent id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityInstalujKasyWybierajNagrodyBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button buttonZarejestrujSie;

    @NonNull
    public final TextView tInstalujKasy;

    private ActivityInstalujKasyWybierajNagrodyBinding(@NonNull ScrollView rootView,
                                                       @NonNull Button buttonZarejestrujSie,
                                                       @NonNull TextView tInstalujKasy) {
        this.rootView = rootView;
        this.buttonZarejestrujSie = buttonZarejestrujSie;
        this.tInstalujKasy = tInstalujKasy;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInstalujKasyWybierajNagrodyBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root carries no container layout parameters and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInstalujKasyWybierajNagrodyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater; the flag is handled below with addView, which
        // needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_instaluj_kasy_wybieraj_nagrody, parent, false
        );
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInstalujKasyWybierajNagrodyBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.buttonZarejestrujSie;
            Button buttonZarejestrujSie = ViewBindings.findChildViewById(rootView, id);
            if (buttonZarejestrujSie == null) {
                break missingId;
            }

            // This lookup is reached only after buttonZarejestrujSie was found, so when both views
            // are missing, only buttonZarejestrujSie is reported.
            id = R.id.tInstalujKasy;
            TextView tInstalujKasy = ViewBindings.findChildViewById(rootView, id);
            if (tInstalujKasy == null) {
                break missingId;
            }

            // The root must really be a ScrollView, or this cast throws ClassCastException after
            // both children have been found.
            return new ActivityInstalujKasyWybierajNagrodyBinding((ScrollView) rootView,
                    buttonZarejestrujSie, tInstalujKasy);
        }
        // id holds whichever lookup failed last before the break, and getResourceName turns it
        // into a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
