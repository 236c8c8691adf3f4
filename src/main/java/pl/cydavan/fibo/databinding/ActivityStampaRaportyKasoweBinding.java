/*
 * Gives typed access to three buttons inside a layout whose root is a ScrollView. The inflate
 * overloads build the layout and pass its root to bind, which resolves the buttons by id in a
 * fixed order. Any missing button ends binding with a NullPointerException that names its id, so a
 * returned instance always holds three non-null buttons.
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

public final class ActivityStampaRaportyKasoweBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button buttonRaportWplata;
    @NonNull
    public final Button buttonRaportWyplata;
    @NonNull
    public final Button buttonRaportZamkniecieZmiany;

    /**
     * Reached only from bind after all three lookups have returned non-null views.
     */
    private ActivityStampaRaportyKasoweBinding(@NonNull ScrollView rootView,
            @NonNull Button buttonRaportWplata, @NonNull Button buttonRaportWyplata,
            @NonNull Button buttonRaportZamkniecieZmiany) {
        this.rootView = rootView;
        this.buttonRaportWplata = buttonRaportWplata;
        this.buttonRaportWyplata = buttonRaportWyplata;
        this.buttonRaportZamkniecieZmiany = buttonRaportZamkniecieZmiany;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaRaportyKasoweBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaRaportyKasoweBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching makes the call return the layout's own
        // root, with layout parameters suited to that parent.
        View root = inflater.inflate(R.layout.activity_stampa_raporty_kasowe, parent, false);
        // Callers passing true must also pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaRaportyKasoweBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id set to the id that failed.
        missingId: {
            id = R.id.buttonRaportWplata;
            Button buttonRaportWplata = ViewBindings.findChildViewById(rootView, id);
            if (buttonRaportWplata == null) {
                break missingId;
            }

            id = R.id.buttonRaportWyplata;
            Button buttonRaportWyplata = ViewBindings.findChildViewById(rootView, id);
            if (buttonRaportWyplata == null) {
                break missingId;
            }

            id = R.id.buttonRaportZamkniecieZmiany;
            Button buttonRaportZamkniecieZmiany = ViewBindings.findChildViewById(rootView, id);
            if (buttonRaportZamkniecieZmiany == null) {
                // The order of the checks decides which id is reported: if both
                // buttonRaportWyplata and buttonRaportZamkniecieZmiany were absent, only
                // buttonRaportWyplata would be named.
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a ScrollView.
            return new ActivityStampaRaportyKasoweBinding((ScrollView) rootView, buttonRaportWplata,
                    buttonRaportWyplata, buttonRaportZamkniecieZmiany);
        }
        // Builds the message from the resource name rather than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
