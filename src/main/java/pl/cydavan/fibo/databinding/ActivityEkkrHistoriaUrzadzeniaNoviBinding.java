/*
 * Binds the activity_ekkr_historia_urzadzenia_novi layout, rooted in a ScrollView, to four
 * Buttons, three EditTexts and two ImageButtons. Both inflate overloads inflate the layout without
 * letting the inflater attach it, optionally add it to the given parent, and then delegate to
 * bind. bind can also be called on a root inflated elsewhere. bind resolves the nine views in
 * declaration order and builds the binding only when every one exists, so an instance is either
 * complete or never created.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrHistoriaUrzadzeniaNoviBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Public and final, so callers reach the views directly, and each reference stays fixed to the
   * view that bind found.
   */
  @NonNull
  public final Button bInformacjeONaprawach;

  @NonNull
  public final Button bInformacjeOPrzegladach;

  @NonNull
  public final Button bInformacjeOUpowaznieniach;

  @NonNull
  public final Button bInformacjeOUrzadzeniu;

  @NonNull
  public final EditText eNIPFirmy;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  /**
   * Called only from bind, with arguments already null-checked. Four Buttons, three EditTexts and
   * two ImageButtons arrive in sequence, so this parameter order must match the argument order in
   * bind, or views of the same type would be bound to the wrong fields.
   */
  private ActivityEkkrHistoriaUrzadzeniaNoviBinding(@NonNull ScrollView rootView,
      @NonNull Button bInformacjeONaprawach, @NonNull Button bInformacjeOPrzegladach,
      @NonNull Button bInformacjeOUpowaznieniach, @NonNull Button bInformacjeOUrzadzeniu,
      @NonNull EditText eNIPFirmy, @NonNull EditText eNumerFabryczny,
      @NonNull EditText eNumerUnikatowy, @NonNull ImageButton iButtonOdczytajZKoduNU,
      @NonNull ImageButton iButtonOdczytajZKoduSN) {
    this.rootView = rootView;
    this.bInformacjeONaprawach = bInformacjeONaprawach;
    this.bInformacjeOPrzegladach = bInformacjeOPrzegladach;
    this.bInformacjeOUpowaznieniach = bInformacjeOUpowaznieniach;
    this.bInformacjeOUrzadzeniu = bInformacjeOUrzadzeniu;
    this.eNIPFirmy = eNIPFirmy;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root given to bind, typed as ScrollView so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityEkkrHistoriaUrzadzeniaNoviBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attaching; the caller adds the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrHistoriaUrzadzeniaNoviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is forced off so that the
    // inflated root, not the parent, is returned.
    View root = inflater.inflate(R.layout.activity_ekkr_historia_urzadzenia_novi, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrHistoriaUrzadzeniaNoviBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id set to the lookup that failed. That skips the constructor
    // and reaches the throw after the block; only a run with all nine lookups found reaches the
    // return.
    missingId: {
      id = R.id.bInformacjeONaprawach;
      Button bInformacjeONaprawach = ViewBindings.findChildViewById(rootView, id);
      if (bInformacjeONaprawach == null) {
        break missingId;
      }

      id = R.id.bInformacjeOPrzegladach;
      Button bInformacjeOPrzegladach = ViewBindings.findChildViewById(rootView, id);
      if (bInformacjeOPrzegladach == null) {
        break missingId;
      }

      id = R.id.bInformacjeOUpowaznieniach;
      Button bInformacjeOUpowaznieniach = ViewBindings.findChildViewById(rootView, id);
      if (bInformacjeOUpowaznieniach == null) {
        break missingId;
      }

      id = R.id.bInformacjeOUrzadzeniu;
      Button bInformacjeOUrzadzeniu = ViewBindings.findChildViewById(rootView, id);
      if (bInformacjeOUrzadzeniu == null) {
        break missingId;
      }

      id = R.id.eNIPFirmy;
      EditText eNIPFirmy = ViewBindings.findChildViewById(rootView, id);
      if (eNIPFirmy == null) {
        break missingId;
      }

      id = R.id.eNumerFabryczny;
      EditText eNumerFabryczny = ViewBindings.findChildViewById(rootView, id);
      if (eNumerFabryczny == null) {
        break missingId;
      }

      id = R.id.eNumerUnikatowy;
      EditText eNumerUnikatowy = ViewBindings.findChildViewById(rootView, id);
      if (eNumerUnikatowy == null) {
        break missingId;
      }

      // Example: if every view up to eNumerUnikatowy exists but iButtonOdczytajZKoduNU does not,
      // id holds R.id.iButtonOdczytajZKoduNU here. The break then skips the iButtonOdczytajZKoduSN
      // lookup, so the message names only iButtonOdczytajZKoduNU even if both are missing.
      id = R.id.iButtonOdczytajZKoduNU;
      ImageButton iButtonOdczytajZKoduNU = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduNU == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKoduSN;
      ImageButton iButtonOdczytajZKoduSN = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKoduSN == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all nine lookups, so a wrongly typed root still fails,
      // with ClassCastException.
      return new ActivityEkkrHistoriaUrzadzeniaNoviBinding((ScrollView) rootView,
          bInformacjeONaprawach, bInformacjeOPrzegladach, bInformacjeOUpowaznieniach,
          bInformacjeOUrzadzeniu, eNIPFirmy, eNumerFabryczny, eNumerUnikatowy,
          iButtonOdczytajZKoduNU, iButtonOdczytajZKoduSN);
    }
    // Converts the failing numeric id to its full resource name, such as one ending in
    // id/eNIPFirmy, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind from ever returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
