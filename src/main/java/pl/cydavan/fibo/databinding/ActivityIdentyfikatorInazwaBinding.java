/*
 * Wraps the activity_identyfikator_inazwa layout in an object: a ScrollView root with two buttons,
 * two check boxes and two text fields. The inflate methods create the view hierarchy and hand it
 * to bind, and bind can also wrap a hierarchy built elsewhere. bind finds all six children by id
 * in declaration order and returns an instance only when each one exists. The first missing child
 * stops the search, and its resource name is put in a NullPointerException, so a partly matching
 * layout can never produce a half-filled binding.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityIdentyfikatorInazwaBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button buttonIDNazwaOdczyt;

    @NonNull
    public final Button buttonIDNazwaZapis;

    @NonNull
    public final CheckBox checkboxIdJednorazowo;

    @NonNull
    public final CheckBox checkboxNazwaJednorazowo;

    @NonNull
    public final EditText liniaIdentyfikatora;

    @NonNull
    public final EditText liniaNazwaObslugujacego;

    /**
     * The arguments come straight from bind's lookups, in the same order as the fields, and are
     * stored unchanged; the constructor does no checks of its own because bind has already done
     * them.
     */
    private ActivityIdentyfikatorInazwaBinding(@NonNull ScrollView rootView,
                                               @NonNull Button buttonIDNazwaOdczyt,
                                               @NonNull Button buttonIDNazwaZapis,
                                               @NonNull CheckBox checkboxIdJednorazowo,
                                               @NonNull CheckBox checkboxNazwaJednorazowo,
                                               @NonNull EditText liniaIdentyfikatora,
                                               @NonNull EditText liniaNazwaObslugujacego) {
        this.rootView = rootView;
        this.buttonIDNazwaOdczyt = buttonIDNazwaOdczyt;
        this.buttonIDNazwaZapis = buttonIDNazwaZapis;
        this.checkboxIdJednorazowo = checkboxIdJednorazowo;
        this.checkboxNazwaJednorazowo = checkboxNazwaJednorazowo;
        this.liniaIdentyfikatora = liniaIdentyfikatora;
        this.liniaNazwaObslugujacego = liniaNazwaObslugujacego;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIdentyfikatorInazwaBinding inflate(@NonNull LayoutInflater inflater) {
        // This is a shortcut for inflating with no parent and no attachment; the result's root is
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIdentyfikatorInazwaBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater only uses parent for layout
        // parameters; the attachToParent flag is acted on separately below and needs a non-null
        // parent when true.
        View root = inflater.inflate(R.layout.activity_identyfikator_inazwa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIdentyfikatorInazwaBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // Each lookup first stores its id in id, so that a break at any step leaves the
            // failing id behind for the error message.
            id = R.id.buttonIDNazwaOdczyt;
            Button buttonIDNazwaOdczyt = ViewBindings.findChildViewById(rootView, id);
            if (buttonIDNazwaOdczyt == null) {
                break missingId;
            }

            id = R.id.buttonIDNazwaZapis;
            Button buttonIDNazwaZapis = ViewBindings.findChildViewById(rootView, id);
            if (buttonIDNazwaZapis == null) {
                break missingId;
            }

            id = R.id.checkboxIdJednorazowo;
            CheckBox checkboxIdJednorazowo = ViewBindings.findChildViewById(rootView, id);
            if (checkboxIdJednorazowo == null) {
                break missingId;
            }

            // Both check boxes are required. A layout that defines checkboxIdJednorazowo but not
            // checkboxNazwaJednorazowo still fails at this step.
            id = R.id.checkboxNazwaJednorazowo;
            CheckBox checkboxNazwaJednorazowo = ViewBindings.findChildViewById(rootView, id);
            if (checkboxNazwaJednorazowo == null) {
                break missingId;
            }

            id = R.id.liniaIdentyfikatora;
            EditText liniaIdentyfikatora = ViewBindings.findChildViewById(rootView, id);
            if (liniaIdentyfikatora == null) {
                break missingId;
            }

            id = R.id.liniaNazwaObslugujacego;
            EditText liniaNazwaObslugujacego = ViewBindings.findChildViewById(rootView, id);
            if (liniaNazwaObslugujacego == null) {
                break missingId;
            }

            // This is reached only when all six lookups succeeded; the cast to ScrollView throws
            // ClassCastException if the layout's root is any other view type.
            return new ActivityIdentyfikatorInazwaBinding((ScrollView) rootView, buttonIDNazwaOdczyt,
                    buttonIDNazwaZapis, checkboxIdJednorazowo, checkboxNazwaJednorazowo,
                    liniaIdentyfikatora, liniaNazwaObslugujacego);
        }
        // Only one missing view is ever reported. If liniaIdentyfikatora and
        // liniaNazwaObslugujacego are both absent, the message names liniaIdentyfikatora, and the
        // later lookup is never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
