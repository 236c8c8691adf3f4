/*
 * Binds the views of the activity_ustawienia_przeglad layout to typed fields. inflate produces the
 * view tree and passes its root to bind, which looks up fifteen children by id and only then
 * constructs the instance. Each binding holds references into one view tree, and nothing is shared
 * between instances. A missing child makes bind throw a NullPointerException naming the first id
 * not found, and a root that is not a ScrollView fails the final cast.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * Instances exist only after bind has found every child, so none of the public view fields is ever
 * null.
 */
public final class ActivityUstawieniaPrzegladBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Fields are final and set once by the private constructor; only the references are fixed, and
   * the view objects they point to stay mutable.
   */
  @NonNull
  public final Button bZapisDoEKKR;

  @NonNull
  public final Button buttonUstawieniaPrzegladuOdczyt;

  @NonNull
  public final Button buttonUstawieniaPrzegladuZapis;

  @NonNull
  public final Button buttonUsunDatePrzegladu;

  @NonNull
  public final Button buttonZmienDatePrzegladu;

  @NonNull
  public final EditText eIdSerwisanta;

  @NonNull
  public final LinearLayout lDaneSerwisantaOnline;

  @NonNull
  public final LinearLayout lLayoutEKKR;

  @NonNull
  public final TextView lTekstDowydrukowania;

  @NonNull
  public final TextView tDataPrzegladu;

  @NonNull
  public final EditText tPrzegladTekstDoWydrukowania1;

  @NonNull
  public final EditText tPrzegladTekstDoWydrukowania2;

  @NonNull
  public final EditText tPrzegladTekstDoWydrukowania3;

  @NonNull
  public final EditText tPrzegladTekstDoWydrukowania4;

  @NonNull
  public final EditText tPrzegladTekstDoWyswietlenia;

  /**
   * Stores each argument in the field of the same name with no checks; bind is its only caller and
   * has already rejected nulls.
   */
  private ActivityUstawieniaPrzegladBinding(@NonNull ScrollView rootView,
      @NonNull Button bZapisDoEKKR, @NonNull Button buttonUstawieniaPrzegladuOdczyt,
      @NonNull Button buttonUstawieniaPrzegladuZapis, @NonNull Button buttonUsunDatePrzegladu,
      @NonNull Button buttonZmienDatePrzegladu, @NonNull EditText eIdSerwisanta,
      @NonNull LinearLayout lDaneSerwisantaOnline, @NonNull LinearLayout lLayoutEKKR,
      @NonNull TextView lTekstDowydrukowania, @NonNull TextView tDataPrzegladu,
      @NonNull EditText tPrzegladTekstDoWydrukowania1,
      @NonNull EditText tPrzegladTekstDoWydrukowania2,
      @NonNull EditText tPrzegladTekstDoWydrukowania3,
      @NonNull EditText tPrzegladTekstDoWydrukowania4,
      @NonNull EditText tPrzegladTekstDoWyswietlenia) {
    this.rootView = rootView;
    this.bZapisDoEKKR = bZapisDoEKKR;
    this.buttonUstawieniaPrzegladuOdczyt = buttonUstawieniaPrzegladuOdczyt;
    this.buttonUstawieniaPrzegladuZapis = buttonUstawieniaPrzegladuZapis;
    this.buttonUsunDatePrzegladu = buttonUsunDatePrzegladu;
    this.buttonZmienDatePrzegladu = buttonZmienDatePrzegladu;
    this.eIdSerwisanta = eIdSerwisanta;
    this.lDaneSerwisantaOnline = lDaneSerwisantaOnline;
    this.lLayoutEKKR = lLayoutEKKR;
    this.lTekstDowydrukowania = lTekstDowydrukowania;
    this.tDataPrzegladu = tDataPrzegladu;
    this.tPrzegladTekstDoWydrukowania1 = tPrzegladTekstDoWydrukowania1;
    this.tPrzegladTekstDoWydrukowania2 = tPrzegladTekstDoWydrukowania2;
    this.tPrzegladTekstDoWydrukowania3 = tPrzegladTekstDoWydrukowania3;
    this.tPrzegladTekstDoWydrukowania4 = tPrzegladTekstDoWydrukowania4;
    this.tPrzegladTekstDoWyswietlenia = tPrzegladTekstDoWyswietlenia;
  }

  /**
   * Returns the ScrollView type instead of plain View, sparing callers a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach, so the returned root has
   * no parent.
   */
  @NonNull
  public static ActivityUstawieniaPrzegladBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent fails at parent.addView with a
   * NullPointerException.
   */
  @NonNull
  public static ActivityUstawieniaPrzegladBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root instead of parent; when a
    // parent is given, it still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_ustawienia_przeglad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Throws rather than returning null when a view is missing; the lookup order below decides which
   * id the message names.
   */
  @NonNull
  public static ActivityUstawieniaPrzegladBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // break exits this block to the error path with id set to the failed lookup; control can't
    // fall off the end, because the block ends in a return.
    missingId: {
      id = R.id.bZapisDoEKKR;
      // A view found under this id but of a different class fails with ClassCastException at this
      // assignment, not through the missing-id path.
      Button bZapisDoEKKR = ViewBindings.findChildViewById(rootView, id);
      if (bZapisDoEKKR == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaPrzegladuOdczyt;
      Button buttonUstawieniaPrzegladuOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaPrzegladuOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaPrzegladuZapis;
      Button buttonUstawieniaPrzegladuZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaPrzegladuZapis == null) {
        break missingId;
      }

      id = R.id.buttonUsunDatePrzegladu;
      Button buttonUsunDatePrzegladu = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsunDatePrzegladu == null) {
        break missingId;
      }

      id = R.id.buttonZmienDatePrzegladu;
      Button buttonZmienDatePrzegladu = ViewBindings.findChildViewById(rootView, id);
      if (buttonZmienDatePrzegladu == null) {
        break missingId;
      }

      id = R.id.eIdSerwisanta;
      EditText eIdSerwisanta = ViewBindings.findChildViewById(rootView, id);
      if (eIdSerwisanta == null) {
        break missingId;
      }

      id = R.id.lDaneSerwisantaOnline;
      LinearLayout lDaneSerwisantaOnline = ViewBindings.findChildViewById(rootView, id);
      if (lDaneSerwisantaOnline == null) {
        break missingId;
      }

      id = R.id.lLayoutEKKR;
      LinearLayout lLayoutEKKR = ViewBindings.findChildViewById(rootView, id);
      if (lLayoutEKKR == null) {
        break missingId;
      }

      id = R.id.lTekstDowydrukowania;
      TextView lTekstDowydrukowania = ViewBindings.findChildViewById(rootView, id);
      if (lTekstDowydrukowania == null) {
        break missingId;
      }

      id = R.id.tDataPrzegladu;
      TextView tDataPrzegladu = ViewBindings.findChildViewById(rootView, id);
      if (tDataPrzegladu == null) {
        break missingId;
      }

      id = R.id.tPrzegladTekstDoWydrukowania1;
      EditText tPrzegladTekstDoWydrukowania1 = ViewBindings.findChildViewById(rootView, id);
      if (tPrzegladTekstDoWydrukowania1 == null) {
        break missingId;
      }

      id = R.id.tPrzegladTekstDoWydrukowania2;
      EditText tPrzegladTekstDoWydrukowania2 = ViewBindings.findChildViewById(rootView, id);
      if (tPrzegladTekstDoWydrukowania2 == null) {
        break missingId;
      }

      id = R.id.tPrzegladTekstDoWydrukowania3;
      EditText tPrzegladTekstDoWydrukowania3 = ViewBindings.findChildViewById(rootView, id);
      if (tPrzegladTekstDoWydrukowania3 == null) {
        break missingId;
      }

      id = R.id.tPrzegladTekstDoWydrukowania4;
      EditText tPrzegladTekstDoWydrukowania4 = ViewBindings.findChildViewById(rootView, id);
      if (tPrzegladTekstDoWydrukowania4 == null) {
        break missingId;
      }

      // Last lookup: if only tPrzegladTekstDoWyswietlenia is absent, the fourteen earlier lookups
      // succeed and the message names this id.
      id = R.id.tPrzegladTekstDoWyswietlenia;
      EditText tPrzegladTekstDoWyswietlenia = ViewBindings.findChildViewById(rootView, id);
      if (tPrzegladTekstDoWyswietlenia == null) {
        break missingId;
      }

      // The ScrollView cast is checked here, after all child lookups, so a wrong root type
      // together with a missing child reports the missing child first.
      return new ActivityUstawieniaPrzegladBinding((ScrollView) rootView, bZapisDoEKKR,
          buttonUstawieniaPrzegladuOdczyt, buttonUstawieniaPrzegladuZapis, buttonUsunDatePrzegladu,
          buttonZmienDatePrzegladu, eIdSerwisanta, lDaneSerwisantaOnline, lLayoutEKKR,
          lTekstDowydrukowania, tDataPrzegladu, tPrzegladTekstDoWydrukowania1,
          tPrzegladTekstDoWydrukowania2, tPrzegladTekstDoWydrukowania3,
          tPrzegladTekstDoWydrukowania4, tPrzegladTekstDoWyswietlenia);
    }
    // getResourceName gives the package:type/entry form, so the message ends with id/eIdSerwisanta
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
