/*
 * Binds the views of the activity_ekkr_duplikat layout to typed fields, so callers can use them
 * without looking each one up. Callers either inflate the layout through one of the inflate
 * overloads, which hand the new root to bind, or pass a root they inflated themselves straight to
 * bind. bind finds all nineteen required child views by resource ID and only then calls the
 * private constructor, so a binding always holds every view. If any view is absent, bind throws
 * instead of returning a partial binding. The root must be a ScrollView, because bind casts it to
 * one.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrDuplikatBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every view field is final and set once by the constructor, so it points at the view found by
   * bind for the whole life of the binding. None is ever null, because bind throws before
   * construction when a lookup fails.
   */
  @NonNull
  public final Button buttonZamowKsiazke;

  @NonNull
  public final CheckBox cAkceptuje;

  @NonNull
  public final EditText eNazwaMiejscowosciUS;

  @NonNull
  public final EditText eNazwaPodatnika;

  @NonNull
  public final EditText eNumerFabryczny;

  @NonNull
  public final EditText eNumerUnikatowy;

  @NonNull
  public final EditText ePrzyczynaInna;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduNU;

  @NonNull
  public final ImageButton iButtonOdczytajZKoduSN;

  @NonNull
  public final TextView lDataZgloszenia;

  @NonNull
  public final TextView lDataZgloszeniaLabel;

  @NonNull
  public final LinearLayout layoutNumerySerwisant;

  /**
   * The seven RadioButton fields are held separately, and the binding tracks no selection among
   * them; to learn which one is checked, query the views themselves.
   */
  @NonNull
  public final RadioButton rDuplikat;

  @NonNull
  public final RadioButton rInna;

  @NonNull
  public final RadioButton rKontynuacja;

  @NonNull
  public final RadioButton rKradziez;

  @NonNull
  public final RadioButton rOsobiscieWZabrzu;

  @NonNull
  public final RadioButton rPocztaKurierska;

  @NonNull
  public final RadioButton rZgubienie;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument order of the new call in bind: many parameters
   * share a type, so a swap would still compile but bind the wrong view.
   */
  private ActivityEkkrDuplikatBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonZamowKsiazke, @NonNull CheckBox cAkceptuje,
      @NonNull EditText eNazwaMiejscowosciUS, @NonNull EditText eNazwaPodatnika,
      @NonNull EditText eNumerFabryczny, @NonNull EditText eNumerUnikatowy,
      @NonNull EditText ePrzyczynaInna, @NonNull ImageButton iButtonOdczytajZKoduNU,
      @NonNull ImageButton iButtonOdczytajZKoduSN, @NonNull TextView lDataZgloszenia,
      @NonNull TextView lDataZgloszeniaLabel, @NonNull LinearLayout layoutNumerySerwisant,
      @NonNull RadioButton rDuplikat, @NonNull RadioButton rInna, @NonNull RadioButton rKontynuacja,
      @NonNull RadioButton rKradziez, @NonNull RadioButton rOsobiscieWZabrzu,
      @NonNull RadioButton rPocztaKurierska, @NonNull RadioButton rZgubienie) {
    this.rootView = rootView;
    this.buttonZamowKsiazke = buttonZamowKsiazke;
    this.cAkceptuje = cAkceptuje;
    this.eNazwaMiejscowosciUS = eNazwaMiejscowosciUS;
    this.eNazwaPodatnika = eNazwaPodatnika;
    this.eNumerFabryczny = eNumerFabryczny;
    this.eNumerUnikatowy = eNumerUnikatowy;
    this.ePrzyczynaInna = ePrzyczynaInna;
    this.iButtonOdczytajZKoduNU = iButtonOdczytajZKoduNU;
    this.iButtonOdczytajZKoduSN = iButtonOdczytajZKoduSN;
    this.lDataZgloszenia = lDataZgloszenia;
    this.lDataZgloszeniaLabel = lDataZgloszeniaLabel;
    this.layoutNumerySerwisant = layoutNumerySerwisant;
    this.rDuplikat = rDuplikat;
    this.rInna = rInna;
    this.rKontynuacja = rKontynuacja;
    this.rKradziez = rKradziez;
    this.rOsobiscieWZabrzu = rOsobiscieWZabrzu;
    this.rPocztaKurierska = rPocztaKurierska;
    this.rZgubienie = rZgubienie;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact root passed to bind. Narrowing the return type from View lets callers use
    // it as a ScrollView without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityEkkrDuplikatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrDuplikatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is forced off
    // here, so the call returns the layout root rather than the parent, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_ekkr_duplikat, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so if a view is missing the exception is thrown while
    // the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrDuplikatBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just tried.
    // That skips the constructor and falls through to the throw below; the return inside the block
    // runs only when all nineteen lookups succeed.
    missingId: {
      id = R.id.buttonZamowKsiazke;
      // Lookups run in this fixed order. If both buttonZamowKsiazke and cAkceptuje are missing,
      // the error names only buttonZamowKsiazke, because the first break ends the search.
      Button buttonZamowKsiazke = ViewBindings.findChildViewById(rootView, id);
      if (buttonZamowKsiazke == null) {
        break missingId;
      }

      id = R.id.cAkceptuje;
      CheckBox cAkceptuje = ViewBindings.findChildViewById(rootView, id);
      if (cAkceptuje == null) {
        break missingId;
      }

      id = R.id.eNazwaMiejscowosciUS;
      EditText eNazwaMiejscowosciUS = ViewBindings.findChildViewById(rootView, id);
      if (eNazwaMiejscowosciUS == null) {
        break missingId;
      }

      id = R.id.eNazwaPodatnika;
      EditText eNazwaPodatnika = ViewBindings.findChildViewById(rootView, id);
      if (eNazwaPodatnika == null) {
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

      id = R.id.ePrzyczynaInna;
      EditText ePrzyczynaInna = ViewBindings.findChildViewById(rootView, id);
      if (ePrzyczynaInna == null) {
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

      id = R.id.lDataZgloszenia;
      TextView lDataZgloszenia = ViewBindings.findChildViewById(rootView, id);
      if (lDataZgloszenia == null) {
        break missingId;
      }

      id = R.id.lDataZgloszeniaLabel;
      TextView lDataZgloszeniaLabel = ViewBindings.findChildViewById(rootView, id);
      if (lDataZgloszeniaLabel == null) {
        break missingId;
      }

      id = R.id.layoutNumerySerwisant;
      LinearLayout layoutNumerySerwisant = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumerySerwisant == null) {
        break missingId;
      }

      id = R.id.rDuplikat;
      RadioButton rDuplikat = ViewBindings.findChildViewById(rootView, id);
      if (rDuplikat == null) {
        break missingId;
      }

      id = R.id.rInna;
      RadioButton rInna = ViewBindings.findChildViewById(rootView, id);
      if (rInna == null) {
        break missingId;
      }

      id = R.id.rKontynuacja;
      RadioButton rKontynuacja = ViewBindings.findChildViewById(rootView, id);
      if (rKontynuacja == null) {
        break missingId;
      }

      id = R.id.rKradziez;
      RadioButton rKradziez = ViewBindings.findChildViewById(rootView, id);
      if (rKradziez == null) {
        break missingId;
      }

      id = R.id.rOsobiscieWZabrzu;
      RadioButton rOsobiscieWZabrzu = ViewBindings.findChildViewById(rootView, id);
      if (rOsobiscieWZabrzu == null) {
        break missingId;
      }

      id = R.id.rPocztaKurierska;
      RadioButton rPocztaKurierska = ViewBindings.findChildViewById(rootView, id);
      if (rPocztaKurierska == null) {
        break missingId;
      }

      id = R.id.rZgubienie;
      RadioButton rZgubienie = ViewBindings.findChildViewById(rootView, id);
      if (rZgubienie == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of any other type fails with ClassCastException
      // even after all nineteen children were found.
      return new ActivityEkkrDuplikatBinding((ScrollView) rootView, buttonZamowKsiazke, cAkceptuje,
          eNazwaMiejscowosciUS, eNazwaPodatnika, eNumerFabryczny, eNumerUnikatowy,
          ePrzyczynaInna, iButtonOdczytajZKoduNU, iButtonOdczytajZKoduSN, lDataZgloszenia,
          lDataZgloszeniaLabel, layoutNumerySerwisant, rDuplikat, rInna, rKontynuacja, rKradziez,
          rOsobiscieWZabrzu, rPocztaKurierska, rZgubienie);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name; for
    // example, a missing rZgubienie gives a name ending in id/rZgubienie.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
