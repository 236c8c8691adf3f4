/*
 * Looks up every view that the activity_nowa_linia_paragonowa layout must contain and holds them
 * in one immutable object whose root is a ScrollView. Control runs one way: either inflate
 * overload inflates the layout and passes the root to bind. bind searches for each id in a fixed
 * order and calls the private constructor only when all thirty-five views were found. A missing
 * view stops the search at that id and throws a NullPointerException that names it, so no instance
 * ever holds a null field.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityNowaLiniaParagonowaBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the view it receives to ScrollView, so this is the same
   * object getRoot returns and the top of the hierarchy in which every other field was found.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, this is set once in the constructor and is never null, because
   * bind builds an instance only after each lookup returned a view.
   */
  @NonNull
  public final Button buttonDodajPozycjeParagonowa;

  /**
   * Each CheckBox is located by id anywhere below the root, independently of the LinearLayout
   * fields. Moving one into another container in the layout therefore does not affect binding.
   * With duplicate ids, the first match in the depth-first search wins.
   */
  @NonNull
  public final CheckBox cPozycjaApteczna;

  @NonNull
  public final CheckBox cPozycjaAptecznaRefundacja;

  @NonNull
  public final CheckBox cPozycjaAptecznaUzywabufora;

  @NonNull
  public final CheckBox cRozliczenieZaliczki;

  /**
   * Fifteen EditText fields follow. The binding only exposes them, so reading, parsing or
   * validating their text is left to callers.
   */
  @NonNull
  public final EditText eCenaWParagonie;

  @NonNull
  public final EditText eIloscTowaruWParagonie;

  @NonNull
  public final EditText eJednostkaWParagonie;

  @NonNull
  public final EditText eKwotaZaliczki;

  @NonNull
  public final EditText eLiniaDodatkowa1;

  @NonNull
  public final EditText eLiniaDodatkowa2;

  @NonNull
  public final EditText eLiniaDodatkowa3;

  @NonNull
  public final EditText eNazwaTowaruWParagonie;

  @NonNull
  public final EditText eNumerRecepty;

  @NonNull
  public final EditText eRabatNarzutParagonKwota;

  @NonNull
  public final EditText eRabatNarzutParagonOpis;

  @NonNull
  public final EditText eRabatNarzutParagonProcent;

  @NonNull
  public final EditText eTypRecepty;

  @NonNull
  public final EditText eWartoscRecepty;

  @NonNull
  public final EditText eZnizkaWartosciPozycji;

  /**
   * The RadioGroup and the six RadioButton fields further down are bound separately. Nothing here
   * checks that the buttons sit inside the group, so which buttons exclude each other depends on
   * the layout hierarchy alone.
   */
  @NonNull
  public final RadioGroup grupaRabatParagon;

  @NonNull
  public final TextView lNumerRecepty;

  @NonNull
  public final TextView lTypRecepty;

  @NonNull
  public final TextView lWartoscPorefundacji;

  @NonNull
  public final TextView lZnizkaWartosci;

  /**
   * These containers are typed LinearLayout because the lookup assigns to that type. A view with
   * one of these ids but another class makes bind fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutPozycjaApteczna;

  @NonNull
  public final LinearLayout layoutRabat;

  @NonNull
  public final LinearLayout layoutZaliczka;

  @NonNull
  public final RadioButton rRabatNarzutNarzutParagonKwotowy;

  @NonNull
  public final RadioButton rRabatNarzutNarzutParagonProcentowy;

  @NonNull
  public final RadioButton rRabatNarzutParagonBrak;

  @NonNull
  public final RadioButton rRabatNarzutParagonWylaczonaZRabatu;

  @NonNull
  public final RadioButton rRabatNarzutRabatParagonKwotowy;

  @NonNull
  public final RadioButton rRabatNarzutRabatParagonProcentowy;

  /**
   * The Spinner is the last lookup in bind, so its id is reported only when every earlier view was
   * found.
   */
  @NonNull
  public final Spinner sStawkiPodatku;

  /**
   * Being private, this constructor can be reached only through bind. It copies references without
   * checks and relies on bind to pass non-null views in this parameter order. Swapping two
   * arguments of the same type, such as two EditTexts, would still compile but would bind the
   * wrong widgets.
   */
  private ActivityNowaLiniaParagonowaBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonDodajPozycjeParagonowa, @NonNull CheckBox cPozycjaApteczna,
      @NonNull CheckBox cPozycjaAptecznaRefundacja, @NonNull CheckBox cPozycjaAptecznaUzywabufora,
      @NonNull CheckBox cRozliczenieZaliczki, @NonNull EditText eCenaWParagonie,
      @NonNull EditText eIloscTowaruWParagonie, @NonNull EditText eJednostkaWParagonie,
      @NonNull EditText eKwotaZaliczki, @NonNull EditText eLiniaDodatkowa1,
      @NonNull EditText eLiniaDodatkowa2, @NonNull EditText eLiniaDodatkowa3,
      @NonNull EditText eNazwaTowaruWParagonie, @NonNull EditText eNumerRecepty,
      @NonNull EditText eRabatNarzutParagonKwota, @NonNull EditText eRabatNarzutParagonOpis,
      @NonNull EditText eRabatNarzutParagonProcent, @NonNull EditText eTypRecepty,
      @NonNull EditText eWartoscRecepty, @NonNull EditText eZnizkaWartosciPozycji,
      @NonNull RadioGroup grupaRabatParagon, @NonNull TextView lNumerRecepty,
      @NonNull TextView lTypRecepty, @NonNull TextView lWartoscPorefundacji,
      @NonNull TextView lZnizkaWartosci, @NonNull LinearLayout layoutPozycjaApteczna,
      @NonNull LinearLayout layoutRabat, @NonNull LinearLayout layoutZaliczka,
      @NonNull RadioButton rRabatNarzutNarzutParagonKwotowy,
      @NonNull RadioButton rRabatNarzutNarzutParagonProcentowy,
      @NonNull RadioButton rRabatNarzutParagonBrak,
      @NonNull RadioButton rRabatNarzutParagonWylaczonaZRabatu,
      @NonNull RadioButton rRabatNarzutRabatParagonKwotowy,
      @NonNull RadioButton rRabatNarzutRabatParagonProcentowy, @NonNull Spinner sStawkiPodatku) {
    this.rootView = rootView;
    this.buttonDodajPozycjeParagonowa = buttonDodajPozycjeParagonowa;
    this.cPozycjaApteczna = cPozycjaApteczna;
    this.cPozycjaAptecznaRefundacja = cPozycjaAptecznaRefundacja;
    this.cPozycjaAptecznaUzywabufora = cPozycjaAptecznaUzywabufora;
    this.cRozliczenieZaliczki = cRozliczenieZaliczki;
    this.eCenaWParagonie = eCenaWParagonie;
    this.eIloscTowaruWParagonie = eIloscTowaruWParagonie;
    this.eJednostkaWParagonie = eJednostkaWParagonie;
    this.eKwotaZaliczki = eKwotaZaliczki;
    this.eLiniaDodatkowa1 = eLiniaDodatkowa1;
    this.eLiniaDodatkowa2 = eLiniaDodatkowa2;
    this.eLiniaDodatkowa3 = eLiniaDodatkowa3;
    this.eNazwaTowaruWParagonie = eNazwaTowaruWParagonie;
    this.eNumerRecepty = eNumerRecepty;
    this.eRabatNarzutParagonKwota = eRabatNarzutParagonKwota;
    this.eRabatNarzutParagonOpis = eRabatNarzutParagonOpis;
    this.eRabatNarzutParagonProcent = eRabatNarzutParagonProcent;
    this.eTypRecepty = eTypRecepty;
    this.eWartoscRecepty = eWartoscRecepty;
    this.eZnizkaWartosciPozycji = eZnizkaWartosciPozycji;
    this.grupaRabatParagon = grupaRabatParagon;
    this.lNumerRecepty = lNumerRecepty;
    this.lTypRecepty = lTypRecepty;
    this.lWartoscPorefundacji = lWartoscPorefundacji;
    this.lZnizkaWartosci = lZnizkaWartosci;
    this.layoutPozycjaApteczna = layoutPozycjaApteczna;
    this.layoutRabat = layoutRabat;
    this.layoutZaliczka = layoutZaliczka;
    this.rRabatNarzutNarzutParagonKwotowy = rRabatNarzutNarzutParagonKwotowy;
    this.rRabatNarzutNarzutParagonProcentowy = rRabatNarzutNarzutParagonProcentowy;
    this.rRabatNarzutParagonBrak = rRabatNarzutParagonBrak;
    this.rRabatNarzutParagonWylaczonaZRabatu = rRabatNarzutParagonWylaczonaZRabatu;
    this.rRabatNarzutRabatParagonKwotowy = rRabatNarzutRabatParagonKwotowy;
    this.rRabatNarzutRabatParagonProcentowy = rRabatNarzutRabatParagonProcentowy;
    this.sStawkiPodatku = sStawkiPodatku;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use ScrollView methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent from which to build layout parameters for the
   * root. Root attributes that need a parent's LayoutParams are therefore dropped.
   */
  @NonNull
  public static ActivityNowaLiniaParagonowaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent is dereferenced when the
   * root is attached.
   */
  @NonNull
  public static ActivityNowaLiniaParagonowaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout parameters from
    // parent without adding the view. The inflated root, not the parent, comes back, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_nowa_linia_paragonowa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so the same lookups apply whether or not the root was added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNowaLiniaParagonowaBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so after a break it still names
    // the view that was not found.
    int id;
    // Each step stores the id, searches below rootView and breaks out of this labeled block on
    // null. The return at the end is reached only if all 35 lookups succeed. Because the order is
    // fixed, with several views missing the first one in order is reported. For example, if
    // eNumerRecepty and sStawkiPodatku are both absent, the message names eNumerRecepty.
    missingId: {
      id = R.id.buttonDodajPozycjeParagonowa;
      // findChildViewById returns a generic type, so a view of another class under this id throws
      // ClassCastException here rather than the NullPointerException below.
      Button buttonDodajPozycjeParagonowa = ViewBindings.findChildViewById(rootView, id);
      if (buttonDodajPozycjeParagonowa == null) {
        break missingId;
      }

      id = R.id.cPozycjaApteczna;
      CheckBox cPozycjaApteczna = ViewBindings.findChildViewById(rootView, id);
      if (cPozycjaApteczna == null) {
        break missingId;
      }

      id = R.id.cPozycjaAptecznaRefundacja;
      CheckBox cPozycjaAptecznaRefundacja = ViewBindings.findChildViewById(rootView, id);
      if (cPozycjaAptecznaRefundacja == null) {
        break missingId;
      }

      id = R.id.cPozycjaAptecznaUzywabufora;
      CheckBox cPozycjaAptecznaUzywabufora = ViewBindings.findChildViewById(rootView, id);
      if (cPozycjaAptecznaUzywabufora == null) {
        break missingId;
      }

      id = R.id.cRozliczenieZaliczki;
      CheckBox cRozliczenieZaliczki = ViewBindings.findChildViewById(rootView, id);
      if (cRozliczenieZaliczki == null) {
        break missingId;
      }

      id = R.id.eCenaWParagonie;
      EditText eCenaWParagonie = ViewBindings.findChildViewById(rootView, id);
      if (eCenaWParagonie == null) {
        break missingId;
      }

      id = R.id.eIloscTowaruWParagonie;
      EditText eIloscTowaruWParagonie = ViewBindings.findChildViewById(rootView, id);
      if (eIloscTowaruWParagonie == null) {
        break missingId;
      }

      id = R.id.eJednostkaWParagonie;
      EditText eJednostkaWParagonie = ViewBindings.findChildViewById(rootView, id);
      if (eJednostkaWParagonie == null) {
        break missingId;
      }

      id = R.id.eKwotaZaliczki;
      EditText eKwotaZaliczki = ViewBindings.findChildViewById(rootView, id);
      if (eKwotaZaliczki == null) {
        break missingId;
      }

      id = R.id.eLiniaDodatkowa1;
      EditText eLiniaDodatkowa1 = ViewBindings.findChildViewById(rootView, id);
      if (eLiniaDodatkowa1 == null) {
        break missingId;
      }

      id = R.id.eLiniaDodatkowa2;
      EditText eLiniaDodatkowa2 = ViewBindings.findChildViewById(rootView, id);
      if (eLiniaDodatkowa2 == null) {
        break missingId;
      }

      id = R.id.eLiniaDodatkowa3;
      EditText eLiniaDodatkowa3 = ViewBindings.findChildViewById(rootView, id);
      if (eLiniaDodatkowa3 == null) {
        break missingId;
      }

      id = R.id.eNazwaTowaruWParagonie;
      EditText eNazwaTowaruWParagonie = ViewBindings.findChildViewById(rootView, id);
      if (eNazwaTowaruWParagonie == null) {
        break missingId;
      }

      id = R.id.eNumerRecepty;
      EditText eNumerRecepty = ViewBindings.findChildViewById(rootView, id);
      if (eNumerRecepty == null) {
        break missingId;
      }

      id = R.id.eRabatNarzutParagonKwota;
      EditText eRabatNarzutParagonKwota = ViewBindings.findChildViewById(rootView, id);
      if (eRabatNarzutParagonKwota == null) {
        break missingId;
      }

      id = R.id.eRabatNarzutParagonOpis;
      EditText eRabatNarzutParagonOpis = ViewBindings.findChildViewById(rootView, id);
      if (eRabatNarzutParagonOpis == null) {
        break missingId;
      }

      id = R.id.eRabatNarzutParagonProcent;
      EditText eRabatNarzutParagonProcent = ViewBindings.findChildViewById(rootView, id);
      if (eRabatNarzutParagonProcent == null) {
        break missingId;
      }

      id = R.id.eTypRecepty;
      EditText eTypRecepty = ViewBindings.findChildViewById(rootView, id);
      if (eTypRecepty == null) {
        break missingId;
      }

      id = R.id.eWartoscRecepty;
      EditText eWartoscRecepty = ViewBindings.findChildViewById(rootView, id);
      if (eWartoscRecepty == null) {
        break missingId;
      }

      id = R.id.eZnizkaWartosciPozycji;
      EditText eZnizkaWartosciPozycji = ViewBindings.findChildViewById(rootView, id);
      if (eZnizkaWartosciPozycji == null) {
        break missingId;
      }

      id = R.id.grupaRabatParagon;
      RadioGroup grupaRabatParagon = ViewBindings.findChildViewById(rootView, id);
      if (grupaRabatParagon == null) {
        break missingId;
      }

      id = R.id.lNumerRecepty;
      TextView lNumerRecepty = ViewBindings.findChildViewById(rootView, id);
      if (lNumerRecepty == null) {
        break missingId;
      }

      id = R.id.lTypRecepty;
      TextView lTypRecepty = ViewBindings.findChildViewById(rootView, id);
      if (lTypRecepty == null) {
        break missingId;
      }

      id = R.id.lWartoscPorefundacji;
      TextView lWartoscPorefundacji = ViewBindings.findChildViewById(rootView, id);
      if (lWartoscPorefundacji == null) {
        break missingId;
      }

      id = R.id.lZnizkaWartosci;
      TextView lZnizkaWartosci = ViewBindings.findChildViewById(rootView, id);
      if (lZnizkaWartosci == null) {
        break missingId;
      }

      id = R.id.layoutPozycjaApteczna;
      LinearLayout layoutPozycjaApteczna = ViewBindings.findChildViewById(rootView, id);
      if (layoutPozycjaApteczna == null) {
        break missingId;
      }

      id = R.id.layoutRabat;
      LinearLayout layoutRabat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRabat == null) {
        break missingId;
      }

      id = R.id.layoutZaliczka;
      LinearLayout layoutZaliczka = ViewBindings.findChildViewById(rootView, id);
      if (layoutZaliczka == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutNarzutParagonKwotowy;
      RadioButton rRabatNarzutNarzutParagonKwotowy = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutNarzutParagonKwotowy == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutNarzutParagonProcentowy;
      RadioButton rRabatNarzutNarzutParagonProcentowy = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutNarzutParagonProcentowy == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutParagonBrak;
      RadioButton rRabatNarzutParagonBrak = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutParagonBrak == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutParagonWylaczonaZRabatu;
      RadioButton rRabatNarzutParagonWylaczonaZRabatu = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutParagonWylaczonaZRabatu == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutRabatParagonKwotowy;
      RadioButton rRabatNarzutRabatParagonKwotowy = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutRabatParagonKwotowy == null) {
        break missingId;
      }

      id = R.id.rRabatNarzutRabatParagonProcentowy;
      RadioButton rRabatNarzutRabatParagonProcentowy = ViewBindings.findChildViewById(rootView, id);
      if (rRabatNarzutRabatParagonProcentowy == null) {
        break missingId;
      }

      id = R.id.sStawkiPodatku;
      Spinner sStawkiPodatku = ViewBindings.findChildViewById(rootView, id);
      if (sStawkiPodatku == null) {
        break missingId;
      }

      // The root cast is checked only now, after all children were found. A root of another class
      // fails with ClassCastException instead of the missing-view error.
      return new ActivityNowaLiniaParagonowaBinding((ScrollView) rootView, buttonDodajPozycjeParagonowa,
          cPozycjaApteczna, cPozycjaAptecznaRefundacja, cPozycjaAptecznaUzywabufora,
          cRozliczenieZaliczki, eCenaWParagonie, eIloscTowaruWParagonie, eJednostkaWParagonie,
          eKwotaZaliczki, eLiniaDodatkowa1, eLiniaDodatkowa2, eLiniaDodatkowa3,
          eNazwaTowaruWParagonie, eNumerRecepty, eRabatNarzutParagonKwota, eRabatNarzutParagonOpis,
          eRabatNarzutParagonProcent, eTypRecepty, eWartoscRecepty, eZnizkaWartosciPozycji,
          grupaRabatParagon, lNumerRecepty, lTypRecepty, lWartoscPorefundacji, lZnizkaWartosci,
          layoutPozycjaApteczna, layoutRabat, layoutZaliczka, rRabatNarzutNarzutParagonKwotowy,
          rRabatNarzutNarzutParagonProcentowy, rRabatNarzutParagonBrak,
          rRabatNarzutParagonWylaczonaZRabatu, rRabatNarzutRabatParagonKwotowy,
          rRabatNarzutRabatParagonProcentowy, sStawkiPodatku);
    }
    // Converts the numeric id into its full resource name in the package:id/entry form. A missing
    // spinner, for example, yields a message ending in id/sStawkiPodatku.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no instance is ever returned with a missing view. Code that inflates
    // this layout either lets the exception propagate or must catch NullPointerException itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
