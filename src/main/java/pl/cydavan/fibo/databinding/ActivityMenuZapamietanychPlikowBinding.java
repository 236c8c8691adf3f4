/*
 * Gives typed access to the three buttons of the activity_menu_zapamietanych_plikow layout and to
 * its LinearLayout root. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each button by id and constructs the holder only when all three are found.
 * Otherwise it throws, naming the first absent id. getRoot returns the same root view that bind
 * received.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityMenuZapamietanychPlikowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bEdytuj;

  @NonNull
  public final Button bSkasuj;

  @NonNull
  public final Button bWyslij;

  private ActivityMenuZapamietanychPlikowBinding(@NonNull LinearLayout rootView,
      @NonNull Button bEdytuj, @NonNull Button bSkasuj, @NonNull Button bWyslij) {
    this.rootView = rootView;
    this.bEdytuj = bEdytuj;
    this.bSkasuj = bSkasuj;
    this.bWyslij = bWyslij;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuZapamietanychPlikowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuZapamietanychPlikowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the addView below. With attachToParent true and a null parent, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_menu_zapamietanych_plikow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuZapamietanychPlikowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bEdytuj;
      Button bEdytuj = ViewBindings.findChildViewById(rootView, id);
      if (bEdytuj == null) {
        break missingId;
      }

      id = R.id.bSkasuj;
      Button bSkasuj = ViewBindings.findChildViewById(rootView, id);
      if (bSkasuj == null) {
        break missingId;
      }

      id = R.id.bWyslij;
      Button bWyslij = ViewBindings.findChildViewById(rootView, id);
      if (bWyslij == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException after all three lookups succeed.
      return new ActivityMenuZapamietanychPlikowBinding((LinearLayout) rootView, bEdytuj, bSkasuj,
          bWyslij);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
