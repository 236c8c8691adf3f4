/*
 * Holds typed references to the views of the activity_ekkr_zezlomowanie_urzadzenia_novi layout,
 * whose root is a ScrollView. Callers either inflate the layout through an inflate overload or
 * pass an already inflated root to bind. Both routes end in bind, which finds all eleven child
 * views by id and hands them to the private constructor. The object then never changes: each view
 * is a public final field, and getRoot returns the ScrollView for the caller to show or attach.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityEkkrZezlomowanieUrzadzeniaNoviBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts the passed view to ScrollView, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonZapiszDoPlikuNoweZakoczenie;

  @NonNull
  public final Button buttonZapiszNoweZakonczenia;

  @NonNull
  public final CheckBox cZlomowanie;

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

  @NonNull
  public final TextView lDataZakonczenia;

  @NonNull
  public final TextView lDataZakonczeniaLabel;

  @NonNull
  public final Spinner sPrzyczynaZakonczenia;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private ActivityEkkrZezlomowanieUrzadzeniaNoviBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZapiszDoPlikuNoweZakoczenie, @NonNull Button buttonZapiszNoweZakonczenia,
      @NonNull CheckBox cZlomowanie, @NonNull EditText eNIPFirmy,
      @NonNull EditText eNumerFabryczny, @NonNull EditText eNumerUnikatowy,
      @NonNull ImageButton iButtonOdczytajZKoduNU, @NonNull ImageButton iButtonOdczytajZKoduSN,
      @NonNull TextView lDataZakonczenia, @NonNull TextView lDataZakonczeniaLabel,
      @NonNull Spinner sPrzyczynaZakonczenia) {
    this.rootView = rootView;
    this.buttonZapiszDoPlikuNoweZakoczenie = buttonZapiszDoPlikuNoweZakoczenie;
    this.buttonZapiszNoweZakonczenia = buttonZapiszNoweZakonczenia;
    this.cZlomowanie = cZlomowanie;
    this.eNIPFirmy = eNIPFirmy;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lDataZakonczenia = lDataZakonczenia;
    this.lDataZakonczeniaLabel = lDataZakonczeniaLabel;
    this.sPrzyczynaZakonczenia = sPrzyczynaZakonczenia;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityEkkrZezlomowanieUrzadzeniaNoviBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrZezlomowanieUrzadzeniaNoviBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent, if any, only supplies LayoutParams, and the
    // inflater returns the layout root rather than the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_ekkr_zezlomowanie_urzadzenia_novi, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast rather than returning a partly filled binding: either all eleven views are found or
   * an exception is thrown.
   */
  @NonNull
  public static ActivityEkkrZezlomowanieUrzadzeniaNoviBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in the shared variable before it checks the result. A break out of
    // this labelled block therefore leaves id naming the first missing view, and the ids after it
    // are never looked up.
    missingId: {
      // Lookups run in field order. If the layout lacked cZlomowanie, the two button lookups would
      // succeed, the third would break with id equal to R.id.cZlomowanie, and the exception text
      // would end in id/cZlomowanie.
      id = R.id.buttonZapiszDoPlikuNoweZakoczenie;
      Button buttonZapiszDoPlikuNoweZakoczenie = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszDoPlikuNoweZakoczenie == null) {
        break missingId;
      }

      id = R.id.buttonZapiszNoweZakonczenia;
      Button buttonZapiszNoweZakonczenia = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapiszNoweZakonczenia == null) {
        break missingId;
      }

      id = R.id.cZlomowanie;
      CheckBox cZlomowanie = ViewBindings.findChildViewById(rootView, id);
      if (cZlomowanie == null) {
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

      id = R.id.lDataZakonczenia;
      TextView lDataZakonczenia = ViewBindings.findChildViewById(rootView, id);
      if (lDataZakonczenia == null) {
        break missingId;
      }

      id = R.id.lDataZakonczeniaLabel;
      TextView lDataZakonczeniaLabel = ViewBindings.findChildViewById(rootView, id);
      if (lDataZakonczeniaLabel == null) {
        break missingId;
      }

      id = R.id.sPrzyczynaZakonczenia;
      Spinner sPrzyczynaZakonczenia = ViewBindings.findChildViewById(rootView, id);
      if (sPrzyczynaZakonczenia == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast assumes rootView is this layout's
      // ScrollView root.
      return new ActivityEkkrZezlomowanieUrzadzeniaNoviBinding((ScrollView) rootView,
          buttonZapiszDoPlikuNoweZakoczenie, buttonZapiszNoweZakonczenia, cZlomowanie, eNIPFirmy,
          eNumerFabryczny, eNumerUnikatowy, iButtonOdczytajZKoduNU, iButtonOdczytajZKoduSN,
          lDataZakonczenia, lDataZakonczeniaLabel, sPrzyczynaZakonczenia);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as an exception, which is why no binding instance ever holds a
    // null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
