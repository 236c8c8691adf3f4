/*
 * Binds the activity_error layout: a ScrollView holding a Button, an EditText and a TextView. The
 * inflate overloads create the view tree and pass its root to bind. bind confirms that the three
 * children exist before building the binding. The fields never change afterwards, and getRoot
 * returns the root for display.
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

public final class ActivityErrorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bWyslijOpisBledu;

  @NonNull
  public final EditText eOpisBledu;

  @NonNull
  public final TextView tOpisBledu;

  /**
   * Private; only bind creates instances, after it has found each of the three views.
   */
  private ActivityErrorBinding(@NonNull ScrollView rootView, @NonNull Button bWyslijOpisBledu,
      @NonNull EditText eOpisBledu, @NonNull TextView tOpisBledu) {
    this.rootView = rootView;
    this.bWyslijOpisBledu = bWyslijOpisBledu;
    this.eOpisBledu = eOpisBledu;
    this.tOpisBledu = tOpisBledu;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; a parent, if given, only
    // provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in field order, with id updated first each time. If tOpisBledu were missing, the
    // first two succeed and the break leaves id = R.id.tOpisBledu for the message.
    missingId: {
      id = R.id.bWyslijOpisBledu;
      Button bWyslijOpisBledu = ViewBindings.findChildViewById(rootView, id);
      if (bWyslijOpisBledu == null) {
        break missingId;
      }

      id = R.id.eOpisBledu;
      EditText eOpisBledu = ViewBindings.findChildViewById(rootView, id);
      if (eOpisBledu == null) {
        break missingId;
      }

      id = R.id.tOpisBledu;
      TextView tOpisBledu = ViewBindings.findChildViewById(rootView, id);
      if (tOpisBledu == null) {
        break missingId;
      }

      // Only reached when all three views exist; rootView is cast to ScrollView and must be this
      // layout's root.
      return new ActivityErrorBinding((ScrollView) rootView, bWyslijOpisBledu, eOpisBledu,
          tOpisBledu);
    }
    // Resolves the id where the search stopped into a resource name, so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
