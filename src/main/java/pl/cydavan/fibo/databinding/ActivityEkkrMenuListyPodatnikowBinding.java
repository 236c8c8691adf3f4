/*
 * Binds a layout with a ScrollView root to typed fields for its five buttons. Either inflate
 * overload builds the layout and hands its root to bind. bind finds each button by id in declared
 * order and throws, naming the first one missing. Only after all five are found is the private
 * constructor called, so every field is non-null. The root is held twice: as rootView for getRoot
 * and as the public scroll.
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

public final class ActivityEkkrMenuListyPodatnikowBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bEdytuj;

  @NonNull
  public final Button bNowaKsiazka;

  @NonNull
  public final Button bUsun;

  @NonNull
  public final Button bUsunWszystkie;

  @NonNull
  public final Button bWszystkieKsiazki;

  /**
   * Same object as rootView, passed again by bind after one cast.
   */
  @NonNull
  public final ScrollView scroll;

  private ActivityEkkrMenuListyPodatnikowBinding(@NonNull ScrollView rootView,
      @NonNull Button bEdytuj, @NonNull Button bNowaKsiazka, @NonNull Button bUsun,
      @NonNull Button bUsunWszystkie, @NonNull Button bWszystkieKsiazki,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.bEdytuj = bEdytuj;
    this.bNowaKsiazka = bNowaKsiazka;
    this.bUsun = bUsun;
    this.bUsunWszystkie = bUsunWszystkie;
    this.bWszystkieKsiazki = bWszystkieKsiazki;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrMenuListyPodatnikowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrMenuListyPodatnikowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The view is added manually below so that bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ekkr_menu_listy_podatnikow, parent, false);
    // Requires a non-null parent when the flag is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrMenuListyPodatnikowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so breaking out of this block on a null leaves it holding the
    // missing view's id for the message below.
    missingId: {
      id = R.id.bEdytuj;
      Button bEdytuj = ViewBindings.findChildViewById(rootView, id);
      if (bEdytuj == null) {
        break missingId;
      }

      id = R.id.bNowaKsiazka;
      Button bNowaKsiazka = ViewBindings.findChildViewById(rootView, id);
      if (bNowaKsiazka == null) {
        break missingId;
      }

      id = R.id.bUsun;
      Button bUsun = ViewBindings.findChildViewById(rootView, id);
      if (bUsun == null) {
        break missingId;
      }

      id = R.id.bUsunWszystkie;
      Button bUsunWszystkie = ViewBindings.findChildViewById(rootView, id);
      if (bUsunWszystkie == null) {
        break missingId;
      }

      id = R.id.bWszystkieKsiazki;
      Button bWszystkieKsiazki = ViewBindings.findChildViewById(rootView, id);
      if (bWszystkieKsiazki == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here.
      ScrollView scroll = (ScrollView) rootView;

      return new ActivityEkkrMenuListyPodatnikowBinding((ScrollView) rootView, bEdytuj, bNowaKsiazka,
          bUsun, bUsunWszystkie, bWszystkieKsiazki, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
