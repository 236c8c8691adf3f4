/*
 * Holds typed references to the views of the activity_czekaj_na_kopie_faktury layout: a
 * RelativeLayout root, a close button and a text view. inflate builds the layout and hands it to
 * bind. bind checks the button first and then the text view, and throws with the resource name of
 * the first one missing.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityCzekajNaKopieFakturyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonZamknijOknoFaktury;

  @NonNull
  public final TextView textView;

  private ActivityCzekajNaKopieFakturyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonZamknijOknoFaktury, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonZamknijOknoFaktury = buttonZamknijOknoFaktury;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCzekajNaKopieFakturyBinding inflate(@NonNull LayoutInflater inflater) {
    // A binding made this way sits in no container until the caller places its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCzekajNaKopieFakturyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent after inflation; when it is false,
    // the caller places getRoot() itself.
    View root = inflater.inflate(R.layout.activity_czekaj_na_kopie_faktury, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCzekajNaKopieFakturyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup stores its id first so that a break leaves the failing id behind.
      id = R.id.buttonZamknijOknoFaktury;
      Button buttonZamknijOknoFaktury = ViewBindings.findChildViewById(rootView, id);
      if (buttonZamknijOknoFaktury == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityCzekajNaKopieFakturyBinding((RelativeLayout) rootView,
          buttonZamknijOknoFaktury, textView);
    }
    // The exception type is NullPointerException, and its message carries the missing view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
