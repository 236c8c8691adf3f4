/*
 * Gives typed access to four buttons in a layout whose root is a ScrollView. The inflate overloads
 * inflate the layout resource and pass its root to bind, which looks up each button by id in the
 * order the fields are declared. If any is absent, binding stops with a NullPointerException that
 * names the first missing id; otherwise every field is non-null. The buttons are only exposed
 * here, so their click handling belongs to the code that uses this binding.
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

public final class ActivityStampaUprawnieniaD10Binding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button buttonUprawnieniaAdministrator;
    @NonNull
    public final Button buttonUprawnieniaKasjer;
    @NonNull
    public final Button buttonUprawnieniaKierownik;
    @NonNull
    public final Button buttonUprawnieniaStarszyKasjer;

    /**
     * Called only from bind after all four lookups succeed, so the fields are never null.
     */
    private ActivityStampaUprawnieniaD10Binding(@NonNull ScrollView rootView,
            @NonNull Button buttonUprawnieniaAdministrator,
            @NonNull Button buttonUprawnieniaKasjer, @NonNull Button buttonUprawnieniaKierownik,
            @NonNull Button buttonUprawnieniaStarszyKasjer) {
        this.rootView = rootView;
        this.buttonUprawnieniaAdministrator = buttonUprawnieniaAdministrator;
        this.buttonUprawnieniaKasjer = buttonUprawnieniaKasjer;
        this.buttonUprawnieniaKierownik = buttonUprawnieniaKierownik;
        this.buttonUprawnieniaStarszyKasjer = buttonUprawnieniaStarszyKasjer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaUprawnieniaD10Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is not attached and its root layout parameters are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaUprawnieniaD10Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false sizes the root for that parent but returns
        // the root, not the parent.
        View root = inflater.inflate(R.layout.activity_stampa__uprawnienia_d10, parent, false);
        // A true flag must come with a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaUprawnieniaD10Binding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out here, leaving id on the view that was not found.
        missingId: {
            id = R.id.buttonUprawnieniaAdministrator;
            Button buttonUprawnieniaAdministrator = ViewBindings.findChildViewById(rootView, id);
            if (buttonUprawnieniaAdministrator == null) {
                break missingId;
            }

            id = R.id.buttonUprawnieniaKasjer;
            Button buttonUprawnieniaKasjer = ViewBindings.findChildViewById(rootView, id);
            if (buttonUprawnieniaKasjer == null) {
                break missingId;
            }

            id = R.id.buttonUprawnieniaKierownik;
            Button buttonUprawnieniaKierownik = ViewBindings.findChildViewById(rootView, id);
            if (buttonUprawnieniaKierownik == null) {
                break missingId;
            }

            // Checked last: if buttonUprawnieniaKasjer were also missing, it would be reported
            // first and this lookup would not run.
            id = R.id.buttonUprawnieniaStarszyKasjer;
            Button buttonUprawnieniaStarszyKasjer = ViewBindings.findChildViewById(rootView, id);
            if (buttonUprawnieniaStarszyKasjer == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ScrollView.
            return new ActivityStampaUprawnieniaD10Binding((ScrollView) rootView,
                    buttonUprawnieniaAdministrator, buttonUprawnieniaKasjer,
                    buttonUprawnieniaKierownik, buttonUprawnieniaStarszyKasjer);
        }
        // Builds the exception message from the failing id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
