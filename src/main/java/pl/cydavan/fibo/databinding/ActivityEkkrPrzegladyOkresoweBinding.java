/*
 * Binds the widgets of the activity_ekkr_przeglady_okresowe layout, whose root is a LinearLayout,
 * to typed fields. Six widgets are required and non-null. The four lFiltruj and
 * tOstatniaAktualizacja views are @Nullable and are simply null when the inflated layout lacks
 * them. inflate builds the tree and passes its root to bind, which checks the required ids in
 * order and throws on the first missing one. It never fails over the nullable ones.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrPrzegladyOkresoweBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPobierzAktualneDane;

  @NonNull
  public final EditText eFiltr;

  @NonNull
  public final ImageButton iButtonOdczytajZKodu;

  @Nullable
  public final LinearLayout lFiltrujPionowy;

  @Nullable
  public final LinearLayout lFiltrujPoziomy;

  @NonNull
  public final ListView lListaKasDoPrzegladu;

  @NonNull
  public final ProgressBar pProgres;

  @Nullable
  public final TextView tOstatniaAktualizacjaPionowa;

  @Nullable
  public final TextView tOstatniaAktualizacjaPozioma;

  @NonNull
  public final TextView tZasadyWyswietlania;

  /**
   * Private; only bind calls it, after checking the six required arguments, while the four
   * nullable ones pass through as found.
   */
  private ActivityEkkrPrzegladyOkresoweBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPobierzAktualneDane, @NonNull EditText eFiltr,
      @NonNull ImageButton iButtonOdczytajZKodu, @Nullable LinearLayout lFiltrujPionowy,
      @Nullable LinearLayout lFiltrujPoziomy, @NonNull ListView lListaKasDoPrzegladu,
      @NonNull ProgressBar pProgres, @Nullable TextView tOstatniaAktualizacjaPionowa,
      @Nullable TextView tOstatniaAktualizacjaPozioma, @NonNull TextView tZasadyWyswietlania) {
    this.rootView = rootView;
    this.buttonPobierzAktualneDane = buttonPobierzAktualneDane;
    this.eFiltr = eFiltr;
    this.iButtonOdczytajZKodu = iButtonOdczytajZKodu;
    this.lFiltrujPionowy = lFiltrujPionowy;
    this.lFiltrujPoziomy = lFiltrujPoziomy;
    this.lListaKasDoPrzegladu = lListaKasDoPrzegladu;
    this.pProgres = pProgres;
    this.tOstatniaAktualizacjaPionowa = tOstatniaAktualizacjaPionowa;
    this.tOstatniaAktualizacjaPozioma = tOstatniaAktualizacjaPozioma;
    this.tZasadyWyswietlania = tZasadyWyswietlania;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityEkkrPrzegladyOkresoweBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrPrzegladyOkresoweBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind needs;
    // the parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_ekkr_przeglady_okresowe, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrPrzegladyOkresoweBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the orientation-specific views may be absent.
    int id;
    missingId: {
      id = R.id.buttonPobierzAktualneDane;
      Button buttonPobierzAktualneDane = ViewBindings.findChildViewById(rootView, id);
      if (buttonPobierzAktualneDane == null) {
        break missingId;
      }

      id = R.id.eFiltr;
      EditText eFiltr = ViewBindings.findChildViewById(rootView, id);
      if (eFiltr == null) {
        break missingId;
      }

      id = R.id.iButtonOdczytajZKodu;
      ImageButton iButtonOdczytajZKodu = ViewBindings.findChildViewById(rootView, id);
      if (iButtonOdczytajZKodu == null) {
        break missingId;
      }

      // Looked up directly by R.id, without touching id and without a null check. A failure on a
      // later required view therefore still reports that view, not this one.
      LinearLayout lFiltrujPionowy = ViewBindings.findChildViewById(rootView, R.id.lFiltrujPionowy);

      LinearLayout lFiltrujPoziomy = ViewBindings.findChildViewById(rootView, R.id.lFiltrujPoziomy);

      id = R.id.lListaKasDoPrzegladu;
      ListView lListaKasDoPrzegladu = ViewBindings.findChildViewById(rootView, id);
      if (lListaKasDoPrzegladu == null) {
        break missingId;
      }

      id = R.id.pProgres;
      ProgressBar pProgres = ViewBindings.findChildViewById(rootView, id);
      if (pProgres == null) {
        break missingId;
      }

      // Same pattern as the lFiltruj lookups: the result, possibly null, goes straight to the
      // constructor.
      TextView tOstatniaAktualizacjaPionowa = ViewBindings.findChildViewById(rootView,
          R.id.tOstatniaAktualizacjaPionowa);

      TextView tOstatniaAktualizacjaPozioma = ViewBindings.findChildViewById(rootView,
          R.id.tOstatniaAktualizacjaPozioma);

      // For example, if only tZasadyWyswietlania is missing, all earlier required lookups succeed,
      // id becomes R.id.tZasadyWyswietlania and the block is left here. Absent optional views
      // never cause this.
      id = R.id.tZasadyWyswietlania;
      TextView tZasadyWyswietlania = ViewBindings.findChildViewById(rootView, id);
      if (tZasadyWyswietlania == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type fails here with
      // ClassCastException.
      return new ActivityEkkrPrzegladyOkresoweBinding((LinearLayout) rootView,
          buttonPobierzAktualneDane, eFiltr, iButtonOdczytajZKodu, lFiltrujPionowy, lFiltrujPoziomy,
          lListaKasDoPrzegladu, pProgres, tOstatniaAktualizacjaPionowa, tOstatniaAktualizacjaPozioma,
          tZasadyWyswietlania);
    }
    // The message carries the resource name of the failed id, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
