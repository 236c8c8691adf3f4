/*
 * Binds the activity_month_year_picker layout: a LinearLayout root holding two buttons, two
 * TextViews and two NumberPickers, all exposed as public final fields. The inflate overloads turn
 * the layout into views and pass the root to bind. bind resolves the six children by id in
 * declaration order and only then calls the private constructor, so an instance never holds a null
 * child. If the layout lacks any of them, bind throws a NullPointerException carrying that id's
 * resource name instead of returning a partial binding.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

public final class ActivityMonthYearPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonWyborRokuAnuluj;

  @NonNull
  public final Button buttonWyborRokuUstaw;

  @NonNull
  public final TextView idMiesiac;

  @NonNull
  public final TextView idRok;

  @NonNull
  public final NumberPicker nMiesiac;

  @NonNull
  public final NumberPicker nRok;

  private ActivityMonthYearPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonWyborRokuAnuluj, @NonNull Button buttonWyborRokuUstaw,
      @NonNull TextView idMiesiac, @NonNull TextView idRok, @NonNull NumberPicker nMiesiac,
      @NonNull NumberPicker nRok) {
    this.rootView = rootView;
    this.buttonWyborRokuAnuluj = buttonWyborRokuAnuluj;
    this.buttonWyborRokuUstaw = buttonWyborRokuUstaw;
    this.idMiesiac = idMiesiac;
    this.idRok = idRok;
    this.nMiesiac = nMiesiac;
    this.nRok = nRok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_month_year_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthYearPickerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The lookup order decides which id is reported: if both idRok and nRok were absent, the break
    // happens at idRok and nRok is never searched.
    missingId: {
      id = R.id.buttonWyborRokuAnuluj;
      Button buttonWyborRokuAnuluj = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyborRokuAnuluj == null) {
        break missingId;
      }

      id = R.id.buttonWyborRokuUstaw;
      Button buttonWyborRokuUstaw = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyborRokuUstaw == null) {
        break missingId;
      }

      id = R.id.idMiesiac;
      TextView idMiesiac = ViewBindings.findChildViewById(rootView, id);
      if (idMiesiac == null) {
        break missingId;
      }

      id = R.id.idRok;
      TextView idRok = ViewBindings.findChildViewById(rootView, id);
      if (idRok == null) {
        break missingId;
      }

      id = R.id.nMiesiac;
      NumberPicker nMiesiac = ViewBindings.findChildViewById(rootView, id);
      if (nMiesiac == null) {
        break missingId;
      }

      id = R.id.nRok;
      NumberPicker nRok = ViewBindings.findChildViewById(rootView, id);
      if (nRok == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityMonthYearPickerBinding((LinearLayout) rootView, buttonWyborRokuAnuluj,
          buttonWyborRokuUstaw, idMiesiac, idRok, nMiesiac, nRok);
    }
    // Reached only through a break, so id holds the resource id of the first child not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
