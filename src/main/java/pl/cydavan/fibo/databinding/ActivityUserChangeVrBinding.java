/*
 * Inflates or wraps the user-change layout, whose ScrollView root contains
 * buttonZapiszUzytkownika, the eNazwaUzytkownika edit text, the lHasloDoMenu linear layout and the
 * sNumerUzytkownika spinner. Callers get a binding from inflate or bind. inflate builds the view
 * tree and passes its root to bind, which looks up the four views in order and throws on the first
 * missing one. All four fields are final and required, so code holding the binding can use them
 * without null checks.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * A view binding class to do safe lookup of views when accessing resources by id in a type-safe
 * manner.
 *
 * <p>Note: This class has been generated from contents of activity_user_change_vr.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityUserChangeVrBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * A binding variable representing a view whose id is {@code buttonZapiszUzytkownika}.
     */
    @NonNull
    public final Button buttonZapiszUzytkownika;

    /**
     * A binding variable representing a view whose id is {@code eNazwaUzytkownika}.
     */
    @NonNull
    public final EditText eNazwaUzytkownika;

    /**
     * A binding variable representing a view whose id is {@code lHasloDoMenu}.
     */
    @NonNull
    public final LinearLayout lHasloDoMenu;

    /**
     * A binding variable representing a view whose id is {@code sNumerUzytkownika}.
     */
    @NonNull
    public final Spinner sNumerUzytkownika;

    /**
     * Takes views that bind has already verified; nothing here checks for null.
     */
    private ActivityUserChangeVrBinding(@NonNull ScrollView rootView,
                                        @NonNull Button buttonZapiszUzytkownika, @NonNull EditText eNazwaUzytkownika,
                                        @NonNull LinearLayout lHasloDoMenu, @NonNull Spinner sNumerUzytkownika) {
        this.rootView = rootView;
        this.buttonZapiszUzytkownika = buttonZapiszUzytkownika;
        this.eNazwaUzytkownika = eNazwaUzytkownika;
        this.lHasloDoMenu = lHasloDoMenu;
        this.sNumerUzytkownika = sNumerUzytkownika;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserChangeVrBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root is inflated detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserChangeVrBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without attaching the root. Attachment, if asked for, follows as a separate addView
        // call.
        View root = inflater.inflate(R.layout.activity_user_change_vr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserChangeVrBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break means a lookup failed; reaching the return inside it means
        // all four lookups succeeded.
        missingId: {
            id = R.id.buttonZapiszUzytkownika;
            Button buttonZapiszUzytkownika = ViewBindings.findChildViewById(rootView, id);
            if (buttonZapiszUzytkownika == null) {
                break missingId;
            }

            id = R.id.eNazwaUzytkownika;
            EditText eNazwaUzytkownika = ViewBindings.findChildViewById(rootView, id);
            if (eNazwaUzytkownika == null) {
                break missingId;
            }

            // The view found under this id is assigned to a LinearLayout variable. A view of
            // another type therefore fails with ClassCastException rather than with the
            // missing-view error.
            id = R.id.lHasloDoMenu;
            LinearLayout lHasloDoMenu = ViewBindings.findChildViewById(rootView, id);
            if (lHasloDoMenu == null) {
                break missingId;
            }

            id = R.id.sNumerUzytkownika;
            Spinner sNumerUzytkownika = ViewBindings.findChildViewById(rootView, id);
            if (sNumerUzytkownika == null) {
                break missingId;
            }

            // The root must be a ScrollView for this cast to succeed.
            return new ActivityUserChangeVrBinding((ScrollView) rootView, buttonZapiszUzytkownika,
                    eNazwaUzytkownika, lHasloDoMenu, sNumerUzytkownika);
        }
        // For example, if eNazwaUzytkownika is absent, id still holds R.id.eNazwaUzytkownika, and
        // lHasloDoMenu and sNumerUzytkownika are never looked up. The exception message then ends
        // with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
