/*
 * Wraps the activity_nowa_linia_opakowan layout, whose root is a ScrollView holding one button,
 * three EditText fields and two RadioButtons. inflate creates the views from the layout and
 * delegates to bind. bind finds each of the six children by id, stops at the first one absent, and
 * builds the holder only when all were found. The fields are final and set once in the private
 * constructor, so each keeps pointing at the view found during bind.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityNowaLiniaOpakowanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonDodajPozycjeOpakowania;

  @NonNull
  public final EditText eCenaOpakowania;

  @NonNull
  public final EditText eIloscOpakowania;

  @NonNull
  public final EditText eNumerOpakowania;

  /**
   * rSprzedazOpakowania and rZwrotOpakowania are bound as two separate RadioButtons; nothing here
   * ties their checked states together.
   */
  @NonNull
  public final RadioButton rSprzedazOpakowania;

  @NonNull
  public final RadioButton rZwrotOpakowania;

  private ActivityNowaLiniaOpakowanBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonDodajPozycjeOpakowania, @NonNull EditText eCenaOpakowania,
      @NonNull EditText eIloscOpakowania, @NonNull EditText eNumerOpakowania,
      @NonNull RadioButton rSprzedazOpakowania, @NonNull RadioButton rZwrotOpakowania) {
    this.rootView = rootView;
    this.buttonDodajPozycjeOpakowania = buttonDodajPozycjeOpakowania;
    this.eCenaOpakowania = eCenaOpakowania;
    this.eIloscOpakowania = eIloscOpakowania;
    this.eNumerOpakowania = eNumerOpakowania;
    this.rSprzedazOpakowania = rSprzedazOpakowania;
    this.rZwrotOpakowania = rZwrotOpakowania;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNowaLiniaOpakowanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the attach path, which needs a
    // non-null parent, is never taken from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNowaLiniaOpakowanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with a parent given, attachToRoot stays false so the add happens in the explicit step
    // below, under the caller's flag.
    View root = inflater.inflate(R.layout.activity_nowa_linia_opakowan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNowaLiniaOpakowanBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each lookup writes id before searching, which lets the code after the block know which view
    // failed. If eIloscOpakowania is missing, id equals R.id.eIloscOpakowania at the break and the
    // last three views are never searched.
    missingId: {
      id = R.id.buttonDodajPozycjeOpakowania;
      Button buttonDodajPozycjeOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (buttonDodajPozycjeOpakowania == null) {
        break missingId;
      }

      id = R.id.eCenaOpakowania;
      EditText eCenaOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (eCenaOpakowania == null) {
        break missingId;
      }

      id = R.id.eIloscOpakowania;
      EditText eIloscOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (eIloscOpakowania == null) {
        break missingId;
      }

      id = R.id.eNumerOpakowania;
      EditText eNumerOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (eNumerOpakowania == null) {
        break missingId;
      }

      id = R.id.rSprzedazOpakowania;
      RadioButton rSprzedazOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (rSprzedazOpakowania == null) {
        break missingId;
      }

      id = R.id.rZwrotOpakowania;
      RadioButton rZwrotOpakowania = ViewBindings.findChildViewById(rootView, id);
      if (rZwrotOpakowania == null) {
        break missingId;
      }

      // A matching set of ids under a root that is not a ScrollView still fails here with
      // ClassCastException.
      return new ActivityNowaLiniaOpakowanBinding((ScrollView) rootView,
          buttonDodajPozycjeOpakowania, eCenaOpakowania, eIloscOpakowania, eNumerOpakowania,
          rSprzedazOpakowania, rZwrotOpakowania);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
