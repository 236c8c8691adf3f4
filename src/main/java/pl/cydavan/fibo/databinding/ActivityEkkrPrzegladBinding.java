/*
 * Holds typed, non-null references to the ten widgets of the activity_ekkr_przeglad layout, whose
 * root is a ScrollView, so an activity can read and wire them without its own lookups. inflate
 * builds the tree from that layout and hands its root to bind; bind can also be called directly on
 * an existing tree. bind resolves the widgets by id in a fixed order and constructs the object
 * only when every one is present. Otherwise it throws, naming the first absent id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrPrzegladBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so a layout with a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDoPlikuNowyPrzeglad;

  @NonNull
  public final Button buttonZapiszNowyPrzeglad;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final EditText eSerwisant;

  @NonNull
  public final EditText eStwierdzoneNieprawidlowosci;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  @NonNull
  public final TextView lDataPrzegladu;

  @NonNull
  public final TextView lDataPrzegladuLabel;

  private ActivityEkkrPrzegladBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDoPlikuNowyPrzeglad, @NonNull Button buttonZapiszNowyPrzeglad,
      @NonNull EditText eNumerFabryczny, @NonNull EditText eNumerUnikatowy,
      @NonNull EditText eSerwisant, @NonNull EditText eStwierdzoneNieprawidlowosci,
      @NonNull ImageButton iButtonOdczytajZKoduNU, @NonNull ImageButton iButtonOdczytajZKoduSN,
      @NonNull TextView lDataPrzegladu, @NonNull TextView lDataPrzegladuLabel) {
    this.rootView = rootView;
    this.buttonZapiszDoPlikuNowyPrzeglad = buttonZapiszDoPlikuNowyPrzeglad;
    this.buttonZapiszNowyPrzeglad = buttonZapiszNowyPrzeglad;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.eSerwisant = eSerwisant;
    this.eStwierdzoneNieprawidlowosci = eStwierdzoneNieprawidlowosci;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lDataPrzegladu = lDataPrzegladu;
    this.lDataPrzegladuLabel = lDataPrzegladuLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root stays detached and gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityEkkrPrzegladBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrPrzegladBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never requested from the inflater, because it would then return the parent.
    // bind needs the root itself, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ekkr_przeglad, parent, false);
    // parent is @Nullable in the signature but must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrPrzegladBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its id, so after a break the variable identifies the missing
      // view. For example, if eSerwisant is absent, the first four lookups succeed, id holds
      // R.id.eSerwisant and the remaining checks never run.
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

      id = R.id.eSerwisant;
      EditText eSerwisant = ViewBindings.findChildViewById(rootView, id);
      if (eSerwisant == null) {
        break missingId;
      }

      id = R.id.eStwierdzoneNieprawidlowosci;
      EditText eStwierdzoneNieprawidlowosci = ViewBindings.findChildViewById(rootView, id);
      if (eStwierdzoneNieprawidlowosci == null) {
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

      // All ten lookups succeeded; the cast is the last point at which binding can fail.
      return new ActivityEkkrPrzegladBinding((ScrollView) rootView,
          buttonZapiszDoPlikuNowyPrzeglad, buttonZapiszNowyPrzeglad, eNumerFabryczny,
          eNumerUnikatowy, eSerwisant, eStwierdzoneNieprawidlowosci, iButtonOdczytajZKoduNU,
          iButtonOdczytajZKoduSN, lDataPrzegladu, lDataPrzegladuLabel);
    }
    // The resource name, of the form package:id/entry, makes the message readable instead of
    // showing a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
