/*
 * Gives typed access to a send button and an info text field inside a ScrollView-rooted layout.
 * The inflate overloads build the layout and delegate to bind, which finds both views by id and
 * refuses to build the binding if either is absent. The text field is exposed as a view only;
 * nothing here reads or checks its contents.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityStampaSend2Binding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final Button bWyslij;
    @NonNull
    public final EditText editTextInfo;

    /**
     * Called only from bind once both children have been found.
     */
    private ActivityStampaSend2Binding(@NonNull ScrollView rootView, @NonNull Button bWyslij,
            @NonNull EditText editTextInfo) {
        this.rootView = rootView;
        this.bWyslij = bWyslij;
        this.editTextInfo = editTextInfo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStampaSend2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStampaSend2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching returns the layout root itself, sized for
        // that parent.
        View root = inflater.inflate(R.layout.activity_stampa_send2, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStampaSend2Binding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips construction and leaves id on the lookup that failed.
        missingId: {
            id = R.id.bWyslij;
            Button bWyslij = ViewBindings.findChildViewById(rootView, id);
            if (bWyslij == null) {
                break missingId;
            }

            id = R.id.editTextInfo;
            EditText editTextInfo = ViewBindings.findChildViewById(rootView, id);
            if (editTextInfo == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ScrollView.
            return new ActivityStampaSend2Binding((ScrollView) rootView, bWyslij, editTextInfo);
        }
        // Produces a message that names the first missing view, bWyslij before editTextInfo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
