/*
 * Binds the two buttons bmEdycja and bmNowy of the activity_ekkr_edycja_nowy layout, whose root
 * must be a LinearLayout. The inflate overloads create the layout and pass its root to bind. bind
 * looks up both buttons and throws before construction if either is absent, so every instance
 * holds both.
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

public final class ActivityEkkrEdycjaNowyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bmEdycja;

  @NonNull
  public final Button bmNowy;

  private ActivityEkkrEdycjaNowyBinding(@NonNull LinearLayout rootView, @NonNull Button bmEdycja,
      @NonNull Button bmNowy) {
    this.rootView = rootView;
    this.bmEdycja = bmEdycja;
    this.bmNowy = bmNowy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEkkrEdycjaNowyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkkrEdycjaNowyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. If the flag below is
    // true with a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_ekkr_edycja_nowy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEkkrEdycjaNowyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bmEdycja;
      Button bmEdycja = ViewBindings.findChildViewById(rootView, id);
      if (bmEdycja == null) {
        break missingId;
      }

      // Reached only when bmEdycja was found. If bmNowy is then missing, id holds R.id.bmNowy and
      // the message ends in id/bmNowy.
      id = R.id.bmNowy;
      Button bmNowy = ViewBindings.findChildViewById(rootView, id);
      if (bmNowy == null) {
        break missingId;
      }

      return new ActivityEkkrEdycjaNowyBinding((LinearLayout) rootView, bmEdycja, bmNowy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
