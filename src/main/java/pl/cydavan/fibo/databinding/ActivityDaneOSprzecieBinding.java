/*
 * Holds a typed reference to the single TextView in the activity_dane_o_sprzecie layout, under a
 * ConstraintLayout root. bind looks the view up by id and throws a NullPointerException with its
 * resource name when it is absent.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityDaneOSprzecieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idDaneOSprzecie;

  private ActivityDaneOSprzecieBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idDaneOSprzecie) {
    this.rootView = rootView;
    this.idDaneOSprzecie = idDaneOSprzecie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaneOSprzecieBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaneOSprzecieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView call below.
    View root = inflater.inflate(R.layout.activity_dane_o_sprzecie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaneOSprzecieBinding bind(@NonNull View rootView) {
    int id;
    // With one view the block has two outcomes: the lookup fails and breaks out, or the binding is
    // returned.
    missingId: {
      id = R.id.idDaneOSprzecie;
      TextView idDaneOSprzecie = ViewBindings.findChildViewById(rootView, id);
      if (idDaneOSprzecie == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityDaneOSprzecieBinding((ConstraintLayout) rootView, idDaneOSprzecie);
    }
    // The resource name lets the message point to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
