/*
 * Binds the activity_k10_aktualizacja_wifi layout, a ScrollView with one button and two radio
 * buttons, to an object holding typed references to them. Whether it is reached by inflating or by
 * passing an existing root, construction always goes through bind. bind requires all three ids to
 * be present and throws on the first one that is missing.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityK10AktualizacjaWifiBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button buttonAktualizuj;

    /**
     * Both radio buttons are held as separate required fields; this class keeps no state of its
     * own about which one is checked, so that must be read from the views.
     */
    @NonNull
    public final RadioButton rModulWewnetrzny;

    @NonNull
    public final RadioButton rModulZewnetrzny;

    private ActivityK10AktualizacjaWifiBinding(@NonNull ScrollView rootView,
                                               @NonNull Button buttonAktualizuj,
                                               @NonNull RadioButton rModulWewnetrzny,
                                               @NonNull RadioButton rModulZewnetrzny) {
        this.rootView = rootView;
        this.buttonAktualizuj = buttonAktualizuj;
        this.rModulWewnetrzny = rModulWewnetrzny;
        this.rModulZewnetrzny = rModulZewnetrzny;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityK10AktualizacjaWifiBinding inflate(@NonNull LayoutInflater inflater) {
        // This delegates with a null parent and no attachment; the caller places the returned
        // root, for example through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityK10AktualizacjaWifiBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is asked never to attach the view; attachment happens only through the
        // explicit addView below, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.activity_k10_aktualizacja_wifi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityK10AktualizacjaWifiBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.buttonAktualizuj;
            Button buttonAktualizuj = ViewBindings.findChildViewById(rootView, id);
            if (buttonAktualizuj == null) {
                break missingId;
            }

            id = R.id.rModulWewnetrzny;
            RadioButton rModulWewnetrzny = ViewBindings.findChildViewById(rootView, id);
            if (rModulWewnetrzny == null) {
                break missingId;
            }

            // The external radio button is checked last. Its absence is reported only when
            // buttonAktualizuj and rModulWewnetrzny were both found.
            id = R.id.rModulZewnetrzny;
            RadioButton rModulZewnetrzny = ViewBindings.findChildViewById(rootView, id);
            if (rModulZewnetrzny == null) {
                break missingId;
            }

            // Every field passed here has already been checked as non-null; the ScrollView cast
            // throws ClassCastException for a layout with a different root type.
            return new ActivityK10AktualizacjaWifiBinding((ScrollView) rootView, buttonAktualizuj,
                    rModulWewnetrzny, rModulZewnetrzny);
        }
        // The failing id is turned into its full resource name. For example, a missing
        // rModulWewnetrzny yields a message ending in that entry name, and rModulZewnetrzny is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
