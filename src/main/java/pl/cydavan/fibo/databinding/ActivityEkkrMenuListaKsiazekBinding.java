/*
 * Binds a layout whose root is a ScrollView to typed fields for its ten buttons and one plain
 * view, so callers use them without looking each one up by id. Both inflate overloads build the
 * layout and pass its root to bind. bind finds every child by id in a fixed order and throws on
 * the first one that is absent. All references are final and set once by the private constructor,
 * so a binding never holds a null view. The root is cast to ScrollView, so a layout with another
 * root type fails in bind rather than later.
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

public final class ActivityEkkrMenuListaKsiazekBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bmDuplikatKsiazki;

  @NonNull
  public final Button bmInformacjeOKasie;

  @NonNull
  public final Button bmInstalacja;

  @NonNull
  public final Button bmInterwencje;

  @NonNull
  public final Button bmPrzeglad;

  @NonNull
  public final Button bmSerwisanci;

  @NonNull
  public final Button bmWyrejestrowanie;

  @NonNull
  public final Button bmZapisaneInterwencne;

  @NonNull
  public final Button bmZapisanePrzeglady;

  @NonNull
  public final Button bmZmianyOpcje;

  /**
   * Typed as View, not Button, so bind accepts whatever widget carries this id.
   */
  @NonNull
  public final View kreskaInstalacja;

  /**
   * Same object as rootView: bind casts the root twice and passes it for both, exposing it
   * publicly under this name.
   */
  @NonNull
  public final ScrollView scroll;

  private ActivityEkkrMenuListaKsiazekBinding(@NonNull ScrollView rootView,
      @NonNull Button bmDuplikatKsiazki, @NonNull Button bmInformacjeOKasie,
      @NonNull Button bmInstalacja, @NonNull Button bmInterwencje, @NonNull Button bmPrzeglad,
      @NonNull Button bmSerwisanci, @NonNull Button bmWyrejestrowanie,
      @NonNull Button bmZapisaneInterwencne, @NonNull Button bmZapisanePrzeglady,
      @NonNull Button bmZmianyOpcje, @NonNull View kreskaInstalacja, @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.bmDuplikatKsiazki = bmDuplikatKsiazki;
    this.bmInformacjeOKasie = bmInformacjeOKasie;
    this.bmInstalacja = bmInstalacja;
    this.bmInterwencje = bmInterwencje;
    this.bmPrzeglad = bmPrzeglad;
    this.bmSerwisanci = bmSerwisanci;
    this.bmWyrejestrowanie = bmWyrejestrowanie;
    this.bmZapisaneInterwencne = bmZapisaneInterwencne;
    this.bmZapisanePrzeglady = bmZapisanePrzeglady;
    this.bmZmianyOpcje = bmZmianyOpcje;
    this.kreskaInstalacja = kreskaInstalacja;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrMenuListaKsiazekBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrMenuListaKsiazekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand. That way bind gets the
    // layout root itself, not the parent that the inflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_ekkr_menu_lista_ksiazek, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrMenuListaKsiazekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so when a null breaks out of this block, id still
    // names the first missing view. Views after it are never searched.
    missingId: {
      id = R.id.bmDuplikatKsiazki;
      Button bmDuplikatKsiazki = ViewBindings.findChildViewById(rootView, id);
      if (bmDuplikatKsiazki == null) {
        break missingId;
      }

      id = R.id.bmInformacjeOKasie;
      Button bmInformacjeOKasie = ViewBindings.findChildViewById(rootView, id);
      if (bmInformacjeOKasie == null) {
        break missingId;
      }

      id = R.id.bmInstalacja;
      Button bmInstalacja = ViewBindings.findChildViewById(rootView, id);
      if (bmInstalacja == null) {
        break missingId;
      }

      id = R.id.bmInterwencje;
      Button bmInterwencje = ViewBindings.findChildViewById(rootView, id);
      if (bmInterwencje == null) {
        break missingId;
      }

      id = R.id.bmPrzeglad;
      Button bmPrzeglad = ViewBindings.findChildViewById(rootView, id);
      if (bmPrzeglad == null) {
        break missingId;
      }

      id = R.id.bmSerwisanci;
      Button bmSerwisanci = ViewBindings.findChildViewById(rootView, id);
      if (bmSerwisanci == null) {
        break missingId;
      }

      id = R.id.bmWyrejestrowanie;
      Button bmWyrejestrowanie = ViewBindings.findChildViewById(rootView, id);
      if (bmWyrejestrowanie == null) {
        break missingId;
      }

      id = R.id.bmZapisaneInterwencne;
      Button bmZapisaneInterwencne = ViewBindings.findChildViewById(rootView, id);
      if (bmZapisaneInterwencne == null) {
        break missingId;
      }

      id = R.id.bmZapisanePrzeglady;
      Button bmZapisanePrzeglady = ViewBindings.findChildViewById(rootView, id);
      if (bmZapisanePrzeglady == null) {
        break missingId;
      }

      id = R.id.bmZmianyOpcje;
      Button bmZmianyOpcje = ViewBindings.findChildViewById(rootView, id);
      if (bmZmianyOpcje == null) {
        break missingId;
      }

      id = R.id.kreskaInstalacja;
      View kreskaInstalacja = ViewBindings.findChildViewById(rootView, id);
      if (kreskaInstalacja == null) {
        break missingId;
      }

      // The root is not looked up but cast. A root of another type throws ClassCastException here,
      // after all child lookups have succeeded.
      ScrollView scroll = (ScrollView) rootView;

      return new ActivityEkkrMenuListaKsiazekBinding((ScrollView) rootView, bmDuplikatKsiazki,
          bmInformacjeOKasie, bmInstalacja, bmInterwencje, bmPrzeglad, bmSerwisanci, bmWyrejestrowanie,
          bmZapisaneInterwencne, bmZapisanePrzeglady, bmZmianyOpcje, kreskaInstalacja, scroll);
    }
    // Reached only through a break. The resource name of id makes the message name the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
