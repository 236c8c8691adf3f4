/*
 * Binds the activity_ekkr_ekran_ustawien_novi layout to three Button fields and three EditText
 * fields; the layout's root must be a ScrollView. Callers inflate through either inflate overload
 * or pass an existing root to bind, and both paths end in bind. bind resolves the six views in a
 * fixed order and builds the binding only when all are present. A missing view ends the lookup at
 * once with a NullPointerException naming that view's resource, so the public fields are never
 * null.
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

public final class ActivityEkkrEkranUstawienNoviBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonWklejZeSchowka;

  @NonNull
  public final Button buttonZapiszUstawieniaNovi;

  @NonNull
  public final Button buttonZrobZdjecie;

  @NonNull
  public final EditText eDaneOSerwisie;

  @NonNull
  public final EditText eKluczDoAPI;

  @NonNull
  public final EditText eNumerSAP;

  /**
   * Same-typed parameters sit side by side, so this order must stay in step with the call in bind;
   * swapping two Buttons or two EditTexts would compile and quietly bind the wrong view.
   */
  private ActivityEkkrEkranUstawienNoviBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonWklejZeSchowka, @NonNull Button buttonZapiszUstawieniaNovi,
      @NonNull Button buttonZrobZdjecie, @NonNull EditText eDaneOSerwisie,
      @NonNull EditText eKluczDoAPI, @NonNull EditText eNumerSAP) {
    this.rootView = rootView;
    this.buttonWklejZeSchowka = buttonWklejZeSchowka;
    this.buttonZapiszUstawieniaNovi = buttonZapiszUstawieniaNovi;
    this.buttonZrobZdjecie = buttonZrobZdjecie;
    this.eDaneOSerwisie = eDaneOSerwisie;
    this.eKluczDoAPI = eKluczDoAPI;
    this.eNumerSAP = eNumerSAP;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrEkranUstawienNoviBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrEkranUstawienNoviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ekkr_ekran_ustawien_novi, parent, false);
    // parent must be non-null whenever this flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind fails here, the root has already been added to parent and stays there.
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrEkranUstawienNoviBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.buttonWklejZeSchowka;
      Button buttonWklejZeSchowka = ViewBindings.findChildViewById(rootView, id);
      if (buttonWklejZeSchowka == null) {
        break missingId;
      }

      id = R.id.buttonZapiszUstawieniaNovi;
      Button buttonZapiszUstawieniaNovi = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszUstawieniaNovi == null) {
        break missingId;
      }

      id = R.id.buttonZrobZdjecie;
      Button buttonZrobZdjecie = ViewBindings.findChildViewById(rootView, id);
      if (buttonZrobZdjecie == null) {
        break missingId;
      }

      id = R.id.eDaneOSerwisie;
      EditText eDaneOSerwisie = ViewBindings.findChildViewById(rootView, id);
      if (eDaneOSerwisie == null) {
        break missingId;
      }

      id = R.id.eKluczDoAPI;
      EditText eKluczDoAPI = ViewBindings.findChildViewById(rootView, id);
      if (eKluczDoAPI == null) {
        break missingId;
      }

      id = R.id.eNumerSAP;
      EditText eNumerSAP = ViewBindings.findChildViewById(rootView, id);
      if (eNumerSAP == null) {
        break missingId;
      }

      // The ScrollView cast is the last check. A root of another type fails with
      // ClassCastException even after all six lookups succeed.
      return new ActivityEkkrEkranUstawienNoviBinding((ScrollView) rootView, buttonWklejZeSchowka,
          buttonZapiszUstawieniaNovi, buttonZrobZdjecie, eDaneOSerwisie, eKluczDoAPI, eNumerSAP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
