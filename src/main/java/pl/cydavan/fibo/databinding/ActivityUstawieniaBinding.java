/*
 * Inflates or wraps the settings layout, a ScrollView root holding eight buttons, and exposes each
 * button as a final field. Both inflate overloads feed the new root into bind. bind checks for
 * each button in the order the fields are declared and throws a NullPointerException naming the
 * first one absent. It calls the private constructor only after all eight are found, so every
 * button field of a returned binding is non-null. The binding holds view references only; it sets
 * no listeners and keeps no other state.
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

/**
 * A view binding class to do safe lookup of views when accessing resources by id in a type-safe
 * manner.
 *
 * <p>Note: This class has been generated from contents of activity_ustawienia.xml
 * and modifying it directly is not recommended.
 */
public final class ActivityUstawieniaBinding implements ViewBinding {
    /**
     * The root view of this binding.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawienaSystemowe}.
     */
    @NonNull
    public final Button buttonUstawienaSystemowe;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaEParagonu}.
     */
    @NonNull
    public final Button buttonUstawieniaEParagonu;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaLacznosci}.
     */
    @NonNull
    public final Button buttonUstawieniaLacznosci;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaLacznosciOnline}.
     */
    @NonNull
    public final Button buttonUstawieniaLacznosciOnline;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaPrzeglad}.
     */
    @NonNull
    public final Button buttonUstawieniaPrzeglad;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaUslugOnline}.
     */
    @NonNull
    public final Button buttonUstawieniaUslugOnline;

    /**
     * A binding variable representing a view whose id is {@code buttonUstawieniaWaluta}.
     */
    @NonNull
    public final Button buttonUstawieniaWaluta;

    /**
     * A binding variable representing a view whose id is {@code buttonustawieniaWyswietlaczy}.
     */
    @NonNull
    public final Button buttonustawieniaWyswietlaczy;

    /**
     * The parameter order must match the argument order in the return statement of bind. All eight
     * parameters are Buttons, so a swap would still compile but would bind fields to the wrong
     * views.
     */
    private ActivityUstawieniaBinding(@NonNull ScrollView rootView,
                                      @NonNull Button buttonUstawienaSystemowe,
                                      @NonNull Button buttonUstawieniaEParagonu,
                                      @NonNull Button buttonUstawieniaLacznosci,
                                      @NonNull Button buttonUstawieniaLacznosciOnline,
                                      @NonNull Button buttonUstawieniaPrzeglad,
                                      @NonNull Button buttonUstawieniaUslugOnline,
                                      @NonNull Button buttonUstawieniaWaluta,
                                      @NonNull Button buttonustawieniaWyswietlaczy) {
        this.rootView = rootView;
        this.buttonUstawienaSystemowe = buttonUstawienaSystemowe;
        this.buttonUstawieniaEParagonu = buttonUstawieniaEParagonu;
        this.buttonUstawieniaLacznosci = buttonUstawieniaLacznosci;
        this.buttonUstawieniaLacznosciOnline = buttonUstawieniaLacznosciOnline;
        this.buttonUstawieniaPrzeglad = buttonUstawieniaPrzeglad;
        this.buttonUstawieniaUslugOnline = buttonUstawieniaUslugOnline;
        this.buttonUstawieniaWaluta = buttonUstawieniaWaluta;
        this.buttonustawieniaWyswietlaczy = buttonustawieniaWyswietlaczy;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUstawieniaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the settings root is created detached from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUstawieniaBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the returned View is always the
        // ScrollView root. If attachToParent is true, parent must be non-null for the addView call
        // below.
        View root = inflater.inflate(R.layout.activity_ustawienia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUstawieniaBinding bind(@NonNull View rootView) {
        int id;
        // id records the id of the lookup in progress, and every break leaves the block with that
        // id intact for the error message.
        missingId: {
            // Each R.id constant used here comes from the ids in the layout, so renaming or
            // removing an id in the layout alone stops this code from compiling.
            id = R.id.buttonUstawienaSystemowe;
            Button buttonUstawienaSystemowe = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawienaSystemowe == null) {
                break missingId;
            }

            id = R.id.buttonUstawieniaEParagonu;
            Button buttonUstawieniaEParagonu = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaEParagonu == null) {
                break missingId;
            }

            id = R.id.buttonUstawieniaLacznosci;
            Button buttonUstawieniaLacznosci = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaLacznosci == null) {
                break missingId;
            }

            id = R.id.buttonUstawieniaLacznosciOnline;
            Button buttonUstawieniaLacznosciOnline = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaLacznosciOnline == null) {
                break missingId;
            }

            id = R.id.buttonUstawieniaPrzeglad;
            Button buttonUstawieniaPrzeglad = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaPrzeglad == null) {
                break missingId;
            }

            id = R.id.buttonUstawieniaUslugOnline;
            Button buttonUstawieniaUslugOnline = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaUslugOnline == null) {
                break missingId;
            }

            // Example: with seven buttons present and only buttonUstawieniaWaluta missing, the six
            // earlier lookups succeed and id is set to R.id.buttonUstawieniaWaluta. The break then
            // skips buttonustawieniaWyswietlaczy, and the thrown message names
            // buttonUstawieniaWaluta.
            id = R.id.buttonUstawieniaWaluta;
            Button buttonUstawieniaWaluta = ViewBindings.findChildViewById(rootView, id);
            if (buttonUstawieniaWaluta == null) {
                break missingId;
            }

            id = R.id.buttonustawieniaWyswietlaczy;
            Button buttonustawieniaWyswietlaczy = ViewBindings.findChildViewById(rootView, id);
            if (buttonustawieniaWyswietlaczy == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed. The cast makes a root that is not a
            // ScrollView fail with ClassCastException rather than with the missing-view error.
            return new ActivityUstawieniaBinding((ScrollView) rootView, buttonUstawienaSystemowe,
                    buttonUstawieniaEParagonu, buttonUstawieniaLacznosci,
                    buttonUstawieniaLacznosciOnline, buttonUstawieniaPrzeglad,
                    buttonUstawieniaUslugOnline, buttonUstawieniaWaluta, buttonustawieniaWyswietlaczy);
        }
        // Resolves the resource name of the failing id for the message; the exception type is
        // NullPointerException even though the cause is a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
