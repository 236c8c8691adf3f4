/*
 * Binds the activity_history layout, whose ScrollView root must hold one LinearLayout with the id
 * historyContainer. Either inflate the layout or pass an existing root to bind; both routes check
 * for that child and throw if it is missing.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityHistoryBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout historyContainer;

    private ActivityHistoryBinding(@NonNull ScrollView rootView,
                                   @NonNull LinearLayout historyContainer) {
        this.rootView = rootView;
        this.historyContainer = historyContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching it and then added only when attachToParent is
        // true; in that case parent must not be null.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.historyContainer;
            LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyContainer == null) {
                break missingId;
            }

            // Because historyContainer was checked just above, the object built here never carries
            // a null container; the cast requires the root to be a ScrollView.
            return new ActivityHistoryBinding((ScrollView) rootView, historyContainer);
        }
        // There is only one lookup, so any failure here always reports historyContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
