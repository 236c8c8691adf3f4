/*
 * Gives typed access to a layout with three buttons and an editable text field under a ScrollView
 * root. inflate creates the tree and delegates to bind, which resolves each child by id in a fixed
 * order and only then builds the binding, so a returned instance never has a null field. A layout
 * missing any of the four ids makes bind throw rather than return a partial binding.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityEdytorKodowBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonKopiuj;

  @NonNull
  public final Button buttonSkanuj;

  @NonNull
  public final Button buttonUsunOstatni;

  @NonNull
  public final EditText eTextKodow;

  /**
   * Called only from bind, once all four lookups have succeeded.
   */
  private ActivityEdytorKodowBinding(@NonNull ScrollView rootView, @NonNull Button buttonKopiuj,
      @NonNull Button buttonSkanuj, @NonNull Button buttonUsunOstatni,
      @NonNull EditText eTextKodow) {
    this.rootView = rootView;
    this.buttonKopiuj = buttonKopiuj;
    this.buttonSkanuj = buttonSkanuj;
    this.buttonUsunOstatni = buttonUsunOstatni;
    this.eTextKodow = eTextKodow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdytorKodowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root stays detached and has no parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdytorKodowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout root itself, never the
    // parent.
    View root = inflater.inflate(R.layout.activity_edytor_kodow, parent, false);
    // A true attachToParent with a null parent ends in addView being called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdytorKodowBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view can be reported by name.
    int id;
    // The labelled block acts as a forward jump: a null lookup leaves it with id still holding the
    // missing view's id and skips the return.
    missingId: {
      id = R.id.buttonKopiuj;
      Button buttonKopiuj = ViewBindings.findChildViewById(rootView, id);
      if (buttonKopiuj == null) {
        break missingId;
      }

      id = R.id.buttonSkanuj;
      Button buttonSkanuj = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkanuj == null) {
        break missingId;
      }

      id = R.id.buttonUsunOstatni;
      Button buttonUsunOstatni = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsunOstatni == null) {
        break missingId;
      }

      id = R.id.eTextKodow;
      EditText eTextKodow = ViewBindings.findChildViewById(rootView, id);
      if (eTextKodow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ScrollView.
      return new ActivityEdytorKodowBinding((ScrollView) rootView, buttonKopiuj, buttonSkanuj,
          buttonUsunOstatni, eTextKodow);
    }
    // If only eTextKodow is absent, the three button lookups pass, id is left at R.id.eTextKodow,
    // and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
