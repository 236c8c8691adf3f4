/*
 * Binds a ScrollView screen with one button and two text input fields and gives callers typed
 * references to all three. inflate creates the view tree and passes the root to bind, which
 * resolves each id in turn and builds the binding only if every view is present. Otherwise it
 * throws, naming the first missing id.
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

public final class ActivityEkkrDaneNowegoPodatnikaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDanePodatnika;

  @NonNull
  public final EditText eDanePodatnika;

  @NonNull
  public final EditText eDanePodatnikaNIP;

  /**
   * Both EditText parameters share a type, so the argument order in bind decides which field gets
   * which view.
   */
  private ActivityEkkrDaneNowegoPodatnikaBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDanePodatnika, @NonNull EditText eDanePodatnika,
      @NonNull EditText eDanePodatnikaNIP) {
    this.rootView = rootView;
    this.buttonZapiszDanePodatnika = buttonZapiszDanePodatnika;
    this.eDanePodatnika = eDanePodatnika;
    this.eDanePodatnikaNIP = eDanePodatnikaNIP;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrDaneNowegoPodatnikaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrDaneNowegoPodatnikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; a parent, when given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.activity_ekkr_dane_nowego_podatnika, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrDaneNowegoPodatnikaBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // A null lookup exits this block with id unchanged, bypassing the constructor and reaching the
    // error path.
    missingId: {
      id = R.id.buttonZapiszDanePodatnika;
      Button buttonZapiszDanePodatnika = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDanePodatnika == null) {
        break missingId;
      }

      id = R.id.eDanePodatnika;
      EditText eDanePodatnika = ViewBindings.findChildViewById(rootView, id);
      if (eDanePodatnika == null) {
        break missingId;
      }

      // Checked last, so if both EditText views are absent, the error names eDanePodatnika
      // instead.
      id = R.id.eDanePodatnikaNIP;
      EditText eDanePodatnikaNIP = ViewBindings.findChildViewById(rootView, id);
      if (eDanePodatnikaNIP == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ScrollView.
      return new ActivityEkkrDaneNowegoPodatnikaBinding((ScrollView) rootView,
          buttonZapiszDanePodatnika, eDanePodatnika, eDanePodatnikaNIP);
    }
    // If the button is missing, id is still R.id.buttonZapiszDanePodatnika and neither EditText is
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
