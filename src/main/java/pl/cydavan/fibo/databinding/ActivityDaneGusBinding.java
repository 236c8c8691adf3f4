/*
 * Holds typed references to the views of the activity_dane_gus layout: a ScrollView root, the
 * buttonSprawdzDaneGUS button, the cWstawDaneDoAdresu checkbox and the daneGUSNIP text field.
 * inflate builds the layout and passes it to bind. bind requires all three views and throws with
 * the resource name of the first one missing.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityDaneGusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSprawdzDaneGUS;

  @NonNull
  public final CheckBox cWstawDaneDoAdresu;

  @NonNull
  public final EditText daneGUSNIP;

  private ActivityDaneGusBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSprawdzDaneGUS, @NonNull CheckBox cWstawDaneDoAdresu,
      @NonNull EditText daneGUSNIP) {
    this.rootView = rootView;
    this.buttonSprawdzDaneGUS = buttonSprawdzDaneGUS;
    this.cWstawDaneDoAdresu = cWstawDaneDoAdresu;
    this.daneGUSNIP = daneGUSNIP;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaneGusBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaneGusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and attachToParent alone decides whether parent receives it;
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_dane_gus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaneGusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The check order is buttonSprawdzDaneGUS, cWstawDaneDoAdresu, daneGUSNIP; if two views are
      // missing, only the first is reported.
      id = R.id.buttonSprawdzDaneGUS;
      Button buttonSprawdzDaneGUS = ViewBindings.findChildViewById(rootView, id);
      if (buttonSprawdzDaneGUS == null) {
        break missingId;
      }

      id = R.id.cWstawDaneDoAdresu;
      CheckBox cWstawDaneDoAdresu = ViewBindings.findChildViewById(rootView, id);
      if (cWstawDaneDoAdresu == null) {
        break missingId;
      }

      id = R.id.daneGUSNIP;
      EditText daneGUSNIP = ViewBindings.findChildViewById(rootView, id);
      if (daneGUSNIP == null) {
        break missingId;
      }

      // Reached only when all three views are found; the root must be a ScrollView.
      return new ActivityDaneGusBinding((ScrollView) rootView, buttonSprawdzDaneGUS,
          cWstawDaneDoAdresu, daneGUSNIP);
    }
    // When the block is left by break, id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
