/*
 * Holds typed references to the views of the activity_bajty_statusu layout: a ScrollView root, a
 * refresh button and a text view. inflate builds the layout and passes it to bind. bind looks up
 * each required view by id and fails at once, naming the id's resource, if one is missing.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityBajtyStatusuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonBajtyOdswiez;

  @NonNull
  public final TextView tBajtyStatusu;

  private ActivityBajtyStatusuBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonBajtyOdswiez, @NonNull TextView tBajtyStatusu) {
    this.rootView = rootView;
    this.buttonBajtyOdswiez = buttonBajtyOdswiez;
    this.tBajtyStatusu = tBajtyStatusu;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBajtyStatusuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBajtyStatusuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because attaching is done below; parent must
    // therefore not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bajty_statusu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBajtyStatusuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Views are looked up in field order; the first missing one leaves its id in id and breaks
      // out of the block.
      id = R.id.buttonBajtyOdswiez;
      Button buttonBajtyOdswiez = ViewBindings.findChildViewById(rootView, id);
      if (buttonBajtyOdswiez == null) {
        break missingId;
      }

      id = R.id.tBajtyStatusu;
      TextView tBajtyStatusu = ViewBindings.findChildViewById(rootView, id);
      if (tBajtyStatusu == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so binding a view of another type throws a
      // ClassCastException.
      return new ActivityBajtyStatusuBinding((ScrollView) rootView, buttonBajtyOdswiez,
          tBajtyStatusu);
    }
    // Reached only when a lookup fails; the resource name lets the exception message name the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
