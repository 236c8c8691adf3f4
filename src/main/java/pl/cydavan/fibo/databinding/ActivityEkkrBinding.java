/*
 * Binds a layout of eleven buttons under a ScrollView root and exposes each as a public final
 * field, so callers reach any of them directly. Creation flows one way: an inflate overload builds
 * the tree, bind resolves all eleven ids against it, and only a full set of views reaches the
 * private constructor. The fields are never reassigned, so a binding always refers to the tree it
 * was built from. Any missing id aborts bind with an exception naming that id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, typed as ScrollView rather than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonDuplikatKsiazki;

  @NonNull
  public final Button buttonInterwencje;

  @NonNull
  public final Button buttonListaKsiazek;

  @NonNull
  public final Button buttonListaPodatnikow;

  @NonNull
  public final Button buttonNowaKsiazka;

  @NonNull
  public final Button buttonPrzegladOkresowy;

  @NonNull
  public final Button buttonPrzegladyOkresowe;

  @NonNull
  public final Button buttonSerwisant;

  @NonNull
  public final Button buttonWyrejestrowanieKasy;

  @NonNull
  public final Button buttonZapisanePlikiEKKR;

  @NonNull
  public final Button buttonZmianyOpcje;

  /**
   * Argument order must match the call in bind. Every parameter after the root is a Button, so
   * swapping two would still compile but put the wrong views into the fields.
   */
  private ActivityEkkrBinding(@NonNull ScrollView rootView, @NonNull Button buttonDuplikatKsiazki,
      @NonNull Button buttonInterwencje, @NonNull Button buttonListaKsiazek,
      @NonNull Button buttonListaPodatnikow, @NonNull Button buttonNowaKsiazka,
      @NonNull Button buttonPrzegladOkresowy, @NonNull Button buttonPrzegladyOkresowe,
      @NonNull Button buttonSerwisant, @NonNull Button buttonWyrejestrowanieKasy,
      @NonNull Button buttonZapisanePlikiEKKR, @NonNull Button buttonZmianyOpcje) {
    this.rootView = rootView;
    this.buttonDuplikatKsiazki = buttonDuplikatKsiazki;
    this.buttonInterwencje = buttonInterwencje;
    this.buttonListaKsiazek = buttonListaKsiazek;
    this.buttonListaPodatnikow = buttonListaPodatnikow;
    this.buttonNowaKsiazka = buttonNowaKsiazka;
    this.buttonPrzegladOkresowy = buttonPrzegladOkresowy;
    this.buttonPrzegladyOkresowe = buttonPrzegladyOkresowe;
    this.buttonSerwisant = buttonSerwisant;
    this.buttonWyrejestrowanieKasy = buttonWyrejestrowanieKasy;
    this.buttonZapisanePlikiEKKR = buttonZapisanePlikiEKKR;
    this.buttonZmianyOpcje = buttonZmianyOpcje;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; a non-null parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.activity_ekkr, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id unchanged, which skips the constructor
    // call and leads to the error path.
    missingId: {
      // Checked first, so if several ids are absent, the error names buttonDuplikatKsiazki ahead
      // of the rest.
      id = R.id.buttonDuplikatKsiazki;
      Button buttonDuplikatKsiazki = ViewBindings.findChildViewById(rootView, id);
      if (buttonDuplikatKsiazki == null) {
        break missingId;
      }

      id = R.id.buttonInterwencje;
      Button buttonInterwencje = ViewBindings.findChildViewById(rootView, id);
      if (buttonInterwencje == null) {
        break missingId;
      }

      id = R.id.buttonListaKsiazek;
      Button buttonListaKsiazek = ViewBindings.findChildViewById(rootView, id);
      if (buttonListaKsiazek == null) {
        break missingId;
      }

      id = R.id.buttonListaPodatnikow;
      Button buttonListaPodatnikow = ViewBindings.findChildViewById(rootView, id);
      if (buttonListaPodatnikow == null) {
        break missingId;
      }

      id = R.id.buttonNowaKsiazka;
      Button buttonNowaKsiazka = ViewBindings.findChildViewById(rootView, id);
      if (buttonNowaKsiazka == null) {
        break missingId;
      }

      id = R.id.buttonPrzegladOkresowy;
      Button buttonPrzegladOkresowy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrzegladOkresowy == null) {
        break missingId;
      }

      id = R.id.buttonPrzegladyOkresowe;
      Button buttonPrzegladyOkresowe = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrzegladyOkresowe == null) {
        break missingId;
      }

      id = R.id.buttonSerwisant;
      Button buttonSerwisant = ViewBindings.findChildViewById(rootView, id);
      if (buttonSerwisant == null) {
        break missingId;
      }

      id = R.id.buttonWyrejestrowanieKasy;
      Button buttonWyrejestrowanieKasy = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyrejestrowanieKasy == null) {
        break missingId;
      }

      id = R.id.buttonZapisanePlikiEKKR;
      Button buttonZapisanePlikiEKKR = ViewBindings.findChildViewById(rootView, id);
      if (buttonZapisanePlikiEKKR == null) {
        break missingId;
      }

      id = R.id.buttonZmianyOpcje;
      Button buttonZmianyOpcje = ViewBindings.findChildViewById(rootView, id);
      if (buttonZmianyOpcje == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind receives something other than a
      // ScrollView, even if all buttons were found.
      return new ActivityEkkrBinding((ScrollView) rootView, buttonDuplikatKsiazki,
          buttonInterwencje, buttonListaKsiazek, buttonListaPodatnikow, buttonNowaKsiazka,
          buttonPrzegladOkresowy, buttonPrzegladyOkresowe, buttonSerwisant,
          buttonWyrejestrowanieKasy, buttonZapisanePlikiEKKR, buttonZmianyOpcje);
    }
    // With ten buttons present and only buttonZmianyOpcje absent, every earlier check passes and
    // id ends at R.id.buttonZmianyOpcje. getResourceName then yields its
    // package:id/buttonZmianyOpcje form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with missing
    // buttons.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
