/*
 * Binds a ScrollView screen with four buttons and a text view, and exposes the root a second time
 * as the scroll field. inflate builds the tree and hands its root to bind, which looks up the
 * children in order. Unlike the other fields, scroll comes from casting the root, not from an id
 * lookup, so it can never be reported missing. In a returned binding, scroll and getRoot() are
 * always the same object.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEkkrChooseOperationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bHistoriaUrzadzenia;

  @NonNull
  public final Button bInterwencja;

  @NonNull
  public final Button bPrzeglad;

  @NonNull
  public final Button bZlomowanie;

  /**
   * Same instance as rootView, made public so it can be used without calling getRoot.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tDaneUrzadzenia;

  /**
   * Receives the root twice, once as rootView and once as scroll.
   */
  private ActivityEkkrChooseOperationBinding(@NonNull ScrollView rootView,
      @NonNull Button bHistoriaUrzadzenia, @NonNull Button bInterwencja, @NonNull Button bPrzeglad,
      @NonNull Button bZlomowanie, @NonNull ScrollView scroll, @NonNull TextView tDaneUrzadzenia) {
    this.rootView = rootView;
    this.bHistoriaUrzadzenia = bHistoriaUrzadzenia;
    this.bInterwencja = bInterwencja;
    this.bPrzeglad = bPrzeglad;
    this.bZlomowanie = bZlomowanie;
    this.scroll = scroll;
    this.tDaneUrzadzenia = tDaneUrzadzenia;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrChooseOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrChooseOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is what bind receives; attaching, if requested, follows.
    View root = inflater.inflate(R.layout.activity_ekkr_choose_operation, parent, false);
    // parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrChooseOperationBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out with id still set to that view's id, so the return below is
    // skipped.
    missingId: {
      id = R.id.bHistoriaUrzadzenia;
      Button bHistoriaUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (bHistoriaUrzadzenia == null) {
        break missingId;
      }

      id = R.id.bInterwencja;
      Button bInterwencja = ViewBindings.findChildViewById(rootView, id);
      if (bInterwencja == null) {
        break missingId;
      }

      id = R.id.bPrzeglad;
      Button bPrzeglad = ViewBindings.findChildViewById(rootView, id);
      if (bPrzeglad == null) {
        break missingId;
      }

      id = R.id.bZlomowanie;
      Button bZlomowanie = ViewBindings.findChildViewById(rootView, id);
      if (bZlomowanie == null) {
        break missingId;
      }

      // The root view itself is the "scroll" view.
      ScrollView scroll = (ScrollView) rootView;

      // Runs after the root cast above, so a root that is not a ScrollView throws
      // ClassCastException before tDaneUrzadzenia is checked, even if that view is also absent.
      id = R.id.tDaneUrzadzenia;
      TextView tDaneUrzadzenia = ViewBindings.findChildViewById(rootView, id);
      if (tDaneUrzadzenia == null) {
        break missingId;
      }

      // After the earlier cast, the first argument and scroll are the same object.
      return new ActivityEkkrChooseOperationBinding((ScrollView) rootView, bHistoriaUrzadzenia,
          bInterwencja, bPrzeglad, bZlomowanie, scroll, tDaneUrzadzenia);
    }
    // If only bZlomowanie is missing, id stays at R.id.bZlomowanie, and neither the cast nor the
    // tDaneUrzadzenia lookup happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
