/*
 * Binds a ScrollView-rooted layout with a button, a port-number edit field and two text views,
 * exposing each as a typed field. The inflate overloads build the views and delegate to bind,
 * which finds the four children by id and stops at the first missing one with a
 * NullPointerException naming it. The port field is exposed as a view only; its text is not parsed
 * or range-checked in this class.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaTunelowanieBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button buttonTuneluj;
    @NonNull
    public final EditText eNumerPortu;
    @NonNull
    public final TextView lStatus;
    @NonNull
    public final TextView tDaneIP;

    /**
     * Private, so instances come only from bind with every view confirmed present.
     */
    private ActivityStampaTunelowanieBinding(@NonNull ScrollView rootView,
            @NonNull Button buttonTuneluj, @NonNull EditText eNumerPortu, @NonNull TextView lStatus,
            @NonNull TextView tDaneIP) {
        this.rootView = rootView;
        this.buttonTuneluj = buttonTuneluj;
        this.eNumerPortu = eNumerPortu;
        this.lStatus = lStatus;
        this.tDaneIP = tDaneIP;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaTunelowanieBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaTunelowanieBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false returns the root itself while giving it
        // that parent's layout parameters.
        View root = inflater.inflate(R.layout.activity_stampa_tunelowanie, parent, false);
        // When true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaTunelowanieBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any lookup jump straight to the error path with id still holding
        // its value.
        missingId: {
            id = R.id.buttonTuneluj;
            Button buttonTuneluj = ViewBindings.findChildViewById(rootView, id);
            if (buttonTuneluj == null) {
                break missingId;
            }

            id = R.id.eNumerPortu;
            EditText eNumerPortu = ViewBindings.findChildViewById(rootView, id);
            if (eNumerPortu == null) {
                break missingId;
            }

            id = R.id.lStatus;
            TextView lStatus = ViewBindings.findChildViewById(rootView, id);
            if (lStatus == null) {
                break missingId;
            }

            // Checked last, so it is reported only when the three earlier views were all found.
            id = R.id.tDaneIP;
            TextView tDaneIP = ViewBindings.findChildViewById(rootView, id);
            if (tDaneIP == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ScrollView.
            return new ActivityStampaTunelowanieBinding((ScrollView) rootView, buttonTuneluj,
                    eNumerPortu, lStatus, tDaneIP);
        }
        // Turns the id into its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
