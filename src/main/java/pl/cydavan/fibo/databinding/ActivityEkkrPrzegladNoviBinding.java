/*
 * Binds the eleven widgets of the activity_ekkr_przeglad_novi layout, rooted in a ScrollView and
 * including the Spinner sSerwisant, to typed non-null fields. inflate creates the tree from the
 * layout and passes the root to bind. bind finds each widget by id in declaration order and builds
 * the object only when none is missing. A missing widget stops binding with an exception naming
 * its id, so callers never receive an instance with a null field.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrPrzegladNoviBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. The cast in bind makes a root that is not a
   * ScrollView fail with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDoPlikuNowyPrzeglad;

  @NonNull
  public final Button buttonZapiszNowyPrzeglad;

  @NonNull
  public final EditText eNIPFirmy;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final EditText eStanUrzadzenia;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  @NonNull
  public final TextView lDataPrzegladu;

  @NonNull
  public final TextView lDataPrzegladuLabel;

  /**
   * Typed as Spinner, so bind also fails with ClassCastException if the view under R.id.sSerwisant
   * is of another class.
   */
  @NonNull
  public final Spinner sSerwisant;

  /**
   * Private; bind is the only caller and passes only views it has checked against null.
   */
  private ActivityEkkrPrzegladNoviBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDoPlikuNowyPrzeglad, @NonNull Button buttonZapiszNowyPrzeglad,
      @NonNull EditText eNIPFirmy, @NonNull EditText eNumerFabryczny,
      @NonNull EditText eNumerUnikatowy, @NonNull EditText eStanUrzadzenia,
      @NonNull ImageButton iButtonOdczytajZKoduNU, @NonNull ImageButton iButtonOdczytajZKoduSN,
      @NonNull TextView lDataPrzegladu, @NonNull TextView lDataPrzegladuLabel,
      @NonNull Spinner sSerwisant) {
    this.rootView = rootView;
    this.buttonZapiszDoPlikuNowyPrzeglad = buttonZapiszDoPlikuNowyPrzeglad;
    this.buttonZapiszNowyPrzeglad = buttonZapiszNowyPrzeglad;
    this.eNIPFirmy = eNIPFirmy;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.eStanUrzadzenia = eStanUrzadzenia;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lDataPrzegladu = lDataPrzegladu;
    this.lDataPrzegladuLabel = lDataPrzegladuLabel;
    this.sSerwisant = sSerwisant;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, leaving the caller to place getRoot() into its
   * window or container.
   */
  @NonNull
  public static ActivityEkkrPrzegladNoviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrPrzegladNoviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToRoot stays false so the inflater
    // returns the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.activity_ekkr_przeglad_novi, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrPrzegladNoviBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several views are missing: the
      // first one in this sequence wins, because the block is left at once.
      id = R.id.buttonZapiszDoPlikuNowyPrzeglad;
      Button buttonZapiszDoPlikuNowyPrzeglad = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDoPlikuNowyPrzeglad == null) {
        break missingId;
      }

      id = R.id.buttonZapiszNowyPrzeglad;
      Button buttonZapiszNowyPrzeglad = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszNowyPrzeglad == null) {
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

      id = R.id.eStanUrzadzenia;
      EditText eStanUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (eStanUrzadzenia == null) {
        break missingId;
      }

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

      id = R.id.lDataPrzegladu;
      TextView lDataPrzegladu = ViewBindings.findChildViewById(rootView, id);
      if (lDataPrzegladu == null) {
        break missingId;
      }

      id = R.id.lDataPrzegladuLabel;
      TextView lDataPrzegladuLabel = ViewBindings.findChildViewById(rootView, id);
      if (lDataPrzegladuLabel == null) {
        break missingId;
      }

      // Last lookup; a missing Spinner is reported only if all ten views before it were found.
      id = R.id.sSerwisant;
      Spinner sSerwisant = ViewBindings.findChildViewById(rootView, id);
      if (sSerwisant == null) {
        break missingId;
      }

      // Reached only when every one of the eleven references is non-null.
      return new ActivityEkkrPrzegladNoviBinding((ScrollView) rootView,
          buttonZapiszDoPlikuNowyPrzeglad, buttonZapiszNowyPrzeglad, eNIPFirmy, eNumerFabryczny,
          eNumerUnikatowy, eStanUrzadzenia, iButtonOdczytajZKoduNU, iButtonOdczytajZKoduSN,
          lDataPrzegladu, lDataPrzegladuLabel, sSerwisant);
    }
    // Maps the id back to its name of the form package:id/entry for the message, for example
    // ending in id/sSerwisant when the Spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
