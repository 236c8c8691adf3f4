/*
 * Wraps the activity_haslo_serwisowe layout, a ScrollView with a button, a text field, an image
 * button and a label, in an object with one typed field per view. Inflating with either inflate
 * method or binding an existing root both go through bind. bind checks the four ids in a fixed
 * order and fails on the first one missing, so a successful instance always holds all four views
 * together with its root.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityHasloSerwisoweBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button bGenerujHaslo;

    @NonNull
    public final EditText eNumerUnikatowy;

    @NonNull
    public final ImageButton iButtonOdczytajZKoduNU;

    @NonNull
    public final TextView labelPodajDane;

    /**
     * This is private, so bind is the only way to get an instance; it passes the views it has
     * already checked as non-null.
     */
    private ActivityHasloSerwisoweBinding(@NonNull ScrollView rootView, @NonNull Button bGenerujHaslo,
                                          @NonNull EditText eNumerUnikatowy,
                                          @NonNull ImageButton iButtonOdczytajZKoduNU,
                                          @NonNull TextView labelPodajDane) {
        this.rootView = rootView;
        this.bGenerujHaslo = bGenerujHaslo;
        this.eNumerUnikatowy = eNumerUnikatowy;
        this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
        this.labelPodajDane = labelPodajDane;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHasloSerwisoweBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is left
        // detached; the caller decides where to put it, typically through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHasloSerwisoweBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately means the inflater never attaches the
        // view itself; when attachToParent is true, a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_haslo_serwisowe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHasloSerwisoweBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.bGenerujHaslo;
            Button bGenerujHaslo = ViewBindings.findChildViewById(rootView, id);
            if (bGenerujHaslo == null) {
                break missingId;
            }

            id = R.id.eNumerUnikatowy;
            EditText eNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
            if (eNumerUnikatowy == null) {
                break missingId;
            }

            // The order of these checks decides which id is reported. If both
            // iButtonOdczytajZKoduNU and labelPodajDane are missing, only iButtonOdczytajZKoduNU
            // appears in the error.
            id = R.id.iButtonOdczytajZKoduNU;
            ImageButton iButtonOdczytajZKoduNU = ViewBindings.findChildViewById(rootView, id);
            if (iButtonOdczytajZKoduNU == null) {
                break missingId;
            }

            id = R.id.labelPodajDane;
            TextView labelPodajDane = ViewBindings.findChildViewById(rootView, id);
            if (labelPodajDane == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails this cast with ClassCastException, even after
            // all four children were found.
            return new ActivityHasloSerwisoweBinding((ScrollView) rootView, bGenerujHaslo,
                    eNumerUnikatowy, iButtonOdczytajZKoduNU, labelPodajDane);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, which makes
        // the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
