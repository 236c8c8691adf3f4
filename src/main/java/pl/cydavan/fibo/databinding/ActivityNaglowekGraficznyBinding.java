/*
 * Gives typed access to the views of the activity_naglowek_graficzny layout: a ScrollView root and
 * thirty descendants. These are eleven buttons, two checkboxes, an image view, a text view, a
 * nested LinearLayout, eleven radio buttons, two spinners and a seek bar. Both inflate overloads
 * build the view tree and pass its root to bind, which resolves every child by id in a fixed
 * sequence before calling the private constructor. Any absent id stops the sequence and raises an
 * exception naming that id, so no instance exists with an unset field. The class holds only
 * references; it adds no listeners and keeps no widget state.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityNaglowekGraficznyBinding implements ViewBinding {
  /**
   * The ScrollView root is private and reachable only through getRoot, unlike the thirty child
   * views below, which are public so callers reach each widget directly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bOdczytBitmapyZDrukarki;

  @NonNull
  public final Button bOdczytUstawienZDrukarki;

  @NonNull
  public final Button bOdczytUstawienZDrukarkiStopka;

  @NonNull
  public final Button bOdczytZPliku;

  @NonNull
  public final Button bWklejZeschowka;

  @NonNull
  public final Button bWybierzObraz;

  @NonNull
  public final Button bZapisDoDrukarki;

  @NonNull
  public final Button bZapisDoPliku;

  @NonNull
  public final Button bZapisUstawienDoDrukarki;

  @NonNull
  public final Button bZapisUstawienDoDrukarkiStopka;

  @NonNull
  public final Button bZrobZdjecie;

  @NonNull
  public final CheckBox cNegatyw;

  @NonNull
  public final CheckBox cWymusNadpisanieBitmapy;

  @NonNull
  public final ImageView iNaglowekGraficzny;

  @NonNull
  public final TextView labelInnaRozdzelczosc;

  /**
   * This field is bound like the widgets even though it is itself a container. It is looked up by
   * id under the ScrollView root, must exist, and is a different object from rootView.
   */
  @NonNull
  public final LinearLayout layoutGrafikaWStopce;

  /**
   * r192x64 through rInna are eleven separate RadioButton fields. This class keeps no record of
   * grouping or of which one is checked, so reading a choice means querying each button.
   */
  @NonNull
  public final RadioButton r192x64;

  @NonNull
  public final RadioButton r384x128;

  @NonNull
  public final RadioButton rBitmapa1;

  @NonNull
  public final RadioButton rBitmapa2;

  @NonNull
  public final RadioButton rBitmapa3;

  @NonNull
  public final RadioButton rBitmapa4;

  @NonNull
  public final RadioButton rBitmapa5;

  @NonNull
  public final RadioButton rBitmapa6;

  @NonNull
  public final RadioButton rBitmapa7;

  @NonNull
  public final RadioButton rBitmapa8;

  @NonNull
  public final RadioButton rInna;

  @NonNull
  public final Spinner sNumerGrafiki;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Spinner spinerNumerGrafikiWStopce;

  /**
   * The constructor is private, so an instance can only be obtained through bind, which passes
   * each argument only after confirming it is non-null. The argument order must mirror the call at
   * the end of bind, because many adjacent parameters share a type and a swapped pair would still
   * compile.
   */
  private ActivityNaglowekGraficznyBinding(@NonNull ScrollView rootView,
      @NonNull Button bOdczytBitmapyZDrukarki, @NonNull Button bOdczytUstawienZDrukarki,
      @NonNull Button bOdczytUstawienZDrukarkiStopka, @NonNull Button bOdczytZPliku,
      @NonNull Button bWklejZeschowka, @NonNull Button bWybierzObraz,
      @NonNull Button bZapisDoDrukarki, @NonNull Button bZapisDoPliku,
      @NonNull Button bZapisUstawienDoDrukarki, @NonNull Button bZapisUstawienDoDrukarkiStopka,
      @NonNull Button bZrobZdjecie, @NonNull CheckBox cNegatyw,
      @NonNull CheckBox cWymusNadpisanieBitmapy, @NonNull ImageView iNaglowekGraficzny,
      @NonNull TextView labelInnaRozdzelczosc, @NonNull LinearLayout layoutGrafikaWStopce,
      @NonNull RadioButton r192x64, @NonNull RadioButton r384x128, @NonNull RadioButton rBitmapa1,
      @NonNull RadioButton rBitmapa2, @NonNull RadioButton rBitmapa3, @NonNull RadioButton rBitmapa4,
      @NonNull RadioButton rBitmapa5, @NonNull RadioButton rBitmapa6, @NonNull RadioButton rBitmapa7,
      @NonNull RadioButton rBitmapa8, @NonNull RadioButton rInna, @NonNull Spinner sNumerGrafiki,
      @NonNull SeekBar seekBar, @NonNull Spinner spinerNumerGrafikiWStopce) {
    this.rootView = rootView;
    this.bOdczytBitmapyZDrukarki = bOdczytBitmapyZDrukarki;
    this.bOdczytUstawienZDrukarki = bOdczytUstawienZDrukarki;
    this.bOdczytUstawienZDrukarkiStopka = bOdczytUstawienZDrukarkiStopka;
    this.bOdczytZPliku = bOdczytZPliku;
    this.bWklejZeschowka = bWklejZeschowka;
    this.bWybierzObraz = bWybierzObraz;
    this.bZapisDoDrukarki = bZapisDoDrukarki;
    this.bZapisDoPliku = bZapisDoPliku;
    this.bZapisUstawienDoDrukarki = bZapisUstawienDoDrukarki;
    this.bZapisUstawienDoDrukarkiStopka = bZapisUstawienDoDrukarkiStopka;
    this.bZrobZdjecie = bZrobZdjecie;
    this.cNegatyw = cNegatyw;
    this.cWymusNadpisanieBitmapy = cWymusNadpisanieBitmapy;
    this.iNaglowekGraficzny = iNaglowekGraficzny;
    this.labelInnaRozdzelczosc = labelInnaRozdzelczosc;
    this.layoutGrafikaWStopce = layoutGrafikaWStopce;
    this.r192x64 = r192x64;
    this.r384x128 = r384x128;
    this.rBitmapa1 = rBitmapa1;
    this.rBitmapa2 = rBitmapa2;
    this.rBitmapa3 = rBitmapa3;
    this.rBitmapa4 = rBitmapa4;
    this.rBitmapa5 = rBitmapa5;
    this.rBitmapa6 = rBitmapa6;
    this.rBitmapa7 = rBitmapa7;
    this.rBitmapa8 = rBitmapa8;
    this.rInna = rInna;
    this.sNumerGrafiki = sNumerGrafiki;
    this.seekBar = seekBar;
    this.spinerNumerGrafikiWStopce = spinerNumerGrafikiWStopce;
  }

  /**
   * Returns the ScrollView type rather than View, narrowing the ViewBinding return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNaglowekGraficznyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNaglowekGraficznyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater lets it derive layout params for the root. attachToRoot
    // stays false so the add is done only under the caller's flag. A true flag with a null parent
    // ends in NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_naglowek_graficzny, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs. If bind then throws for a missing view, the root
      // has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNaglowekGraficznyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Java keeps labels apart from variable names, so this label and the String missingId below do
    // not clash. The thirty lookups run in field order, and a layout missing several views reports
    // only the first. For example, with cNegatyw and seekBar both absent, the break leaves id at
    // R.id.cNegatyw and the later lookups never run.
    missingId: {
      id = R.id.bOdczytBitmapyZDrukarki;
      // findChildViewById returns null rather than throwing when nothing under rootView has the
      // id, which is what lets each step test the result and break.
      Button bOdczytBitmapyZDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bOdczytBitmapyZDrukarki == null) {
        break missingId;
      }

      id = R.id.bOdczytUstawienZDrukarki;
      Button bOdczytUstawienZDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bOdczytUstawienZDrukarki == null) {
        break missingId;
      }

      id = R.id.bOdczytUstawienZDrukarkiStopka;
      Button bOdczytUstawienZDrukarkiStopka = ViewBindings.findChildViewById(rootView, id);
      if (bOdczytUstawienZDrukarkiStopka == null) {
        break missingId;
      }

      id = R.id.bOdczytZPliku;
      Button bOdczytZPliku = ViewBindings.findChildViewById(rootView, id);
      if (bOdczytZPliku == null) {
        break missingId;
      }

      id = R.id.bWklejZeschowka;
      Button bWklejZeschowka = ViewBindings.findChildViewById(rootView, id);
      if (bWklejZeschowka == null) {
        break missingId;
      }

      id = R.id.bWybierzObraz;
      Button bWybierzObraz = ViewBindings.findChildViewById(rootView, id);
      if (bWybierzObraz == null) {
        break missingId;
      }

      id = R.id.bZapisDoDrukarki;
      Button bZapisDoDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bZapisDoDrukarki == null) {
        break missingId;
      }

      id = R.id.bZapisDoPliku;
      Button bZapisDoPliku = ViewBindings.findChildViewById(rootView, id);
      if (bZapisDoPliku == null) {
        break missingId;
      }

      id = R.id.bZapisUstawienDoDrukarki;
      Button bZapisUstawienDoDrukarki = ViewBindings.findChildViewById(rootView, id);
      if (bZapisUstawienDoDrukarki == null) {
        break missingId;
      }

      id = R.id.bZapisUstawienDoDrukarkiStopka;
      Button bZapisUstawienDoDrukarkiStopka = ViewBindings.findChildViewById(rootView, id);
      if (bZapisUstawienDoDrukarkiStopka == null) {
        break missingId;
      }

      id = R.id.bZrobZdjecie;
      Button bZrobZdjecie = ViewBindings.findChildViewById(rootView, id);
      if (bZrobZdjecie == null) {
        break missingId;
      }

      id = R.id.cNegatyw;
      CheckBox cNegatyw = ViewBindings.findChildViewById(rootView, id);
      if (cNegatyw == null) {
        break missingId;
      }

      id = R.id.cWymusNadpisanieBitmapy;
      CheckBox cWymusNadpisanieBitmapy = ViewBindings.findChildViewById(rootView, id);
      if (cWymusNadpisanieBitmapy == null) {
        break missingId;
      }

      id = R.id.iNaglowekGraficzny;
      ImageView iNaglowekGraficzny = ViewBindings.findChildViewById(rootView, id);
      if (iNaglowekGraficzny == null) {
        break missingId;
      }

      id = R.id.labelInnaRozdzelczosc;
      TextView labelInnaRozdzelczosc = ViewBindings.findChildViewById(rootView, id);
      if (labelInnaRozdzelczosc == null) {
        break missingId;
      }

      // The generic result of findChildViewById takes its type from this declaration. A view with
      // this id but a different class would throw ClassCastException at this assignment rather
      // than reach the break.
      id = R.id.layoutGrafikaWStopce;
      LinearLayout layoutGrafikaWStopce = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrafikaWStopce == null) {
        break missingId;
      }

      id = R.id.r192x64;
      RadioButton r192x64 = ViewBindings.findChildViewById(rootView, id);
      if (r192x64 == null) {
        break missingId;
      }

      id = R.id.r384x128;
      RadioButton r384x128 = ViewBindings.findChildViewById(rootView, id);
      if (r384x128 == null) {
        break missingId;
      }

      id = R.id.rBitmapa1;
      RadioButton rBitmapa1 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa1 == null) {
        break missingId;
      }

      id = R.id.rBitmapa2;
      RadioButton rBitmapa2 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa2 == null) {
        break missingId;
      }

      id = R.id.rBitmapa3;
      RadioButton rBitmapa3 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa3 == null) {
        break missingId;
      }

      id = R.id.rBitmapa4;
      RadioButton rBitmapa4 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa4 == null) {
        break missingId;
      }

      id = R.id.rBitmapa5;
      RadioButton rBitmapa5 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa5 == null) {
        break missingId;
      }

      id = R.id.rBitmapa6;
      RadioButton rBitmapa6 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa6 == null) {
        break missingId;
      }

      id = R.id.rBitmapa7;
      RadioButton rBitmapa7 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa7 == null) {
        break missingId;
      }

      id = R.id.rBitmapa8;
      RadioButton rBitmapa8 = ViewBindings.findChildViewById(rootView, id);
      if (rBitmapa8 == null) {
        break missingId;
      }

      id = R.id.rInna;
      RadioButton rInna = ViewBindings.findChildViewById(rootView, id);
      if (rInna == null) {
        break missingId;
      }

      id = R.id.sNumerGrafiki;
      Spinner sNumerGrafiki = ViewBindings.findChildViewById(rootView, id);
      if (sNumerGrafiki == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.spinerNumerGrafikiWStopce;
      Spinner spinerNumerGrafikiWStopce = ViewBindings.findChildViewById(rootView, id);
      if (spinerNumerGrafikiWStopce == null) {
        break missingId;
      }

      // This is the only place rootView is cast. A root of another type passes every lookup above
      // and then fails here with ClassCastException, after all thirty searches.
      return new ActivityNaglowekGraficznyBinding((ScrollView) rootView, bOdczytBitmapyZDrukarki,
          bOdczytUstawienZDrukarki, bOdczytUstawienZDrukarkiStopka, bOdczytZPliku, bWklejZeschowka,
          bWybierzObraz, bZapisDoDrukarki, bZapisDoPliku, bZapisUstawienDoDrukarki,
          bZapisUstawienDoDrukarkiStopka, bZrobZdjecie, cNegatyw, cWymusNadpisanieBitmapy,
          iNaglowekGraficzny, labelInnaRozdzelczosc, layoutGrafikaWStopce, r192x64, r384x128,
          rBitmapa1, rBitmapa2, rBitmapa3, rBitmapa4, rBitmapa5, rBitmapa6, rBitmapa7, rBitmapa8,
          rInna, sNumerGrafiki, seekBar, spinerNumerGrafikiWStopce);
    }
    // getResourceName maps the integer id back to its package:type/entry name, so the message
    // identifies the view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return honest; an incomplete layout
    // yields no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
