/*
 * Gives typed access to the widgets of the activity_stampa_ustawienia_lacznosci_online__bt layout,
 * whose root is a ScrollView. The inflate overloads inflate the layout and pass its root to bind.
 * bind looks up six widgets by id and builds an instance only if all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package pl.cydavan.fibo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.cydavan.fibo.R;

/**
 * All fields are final and non-null once constructed, and the instance never searches the view
 * tree again.
 */
public final class ActivityStampaUstawieniaLacznosciOnlineBtBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineBTOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineBTZapis;

  @NonNull
  public final CheckBox cOnlineBTWlaczony;

  @NonNull
  public final LinearLayout layoutBT;

  @NonNull
  public final EditText tOnlineBTAdres;

  @NonNull
  public final EditText tOnlineBTPIN;

  /**
   * Private; reached only from bind, after every argument has been checked for null.
   */
  private ActivityStampaUstawieniaLacznosciOnlineBtBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOnlineBTOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineBTZapis,
      @NonNull CheckBox cOnlineBTWlaczony, @NonNull LinearLayout layoutBT,
      @NonNull EditText tOnlineBTAdres, @NonNull EditText tOnlineBTPIN) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOnlineBTOdczyt = buttonUstawieniaLacznosciOnlineBTOdczyt;
    this.buttonUstawieniaLacznosciOnlineBTZapis = buttonUstawieniaLacznosciOnlineBTZapis;
    this.cOnlineBTWlaczony = cOnlineBTWlaczony;
    this.layoutBT = layoutBT;
    this.tOnlineBTAdres = tOnlineBTAdres;
    this.tOnlineBTPIN = tOnlineBTPIN;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBtBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBtBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets the parent supply layout parameters while the
    // returned view stays the layout root. An attachToParent of true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online__bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineBtBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block with its id.
    int id;
    // Lookups run in a fixed order, and the first failure breaks out with id still set to it, so
    // only one missing view is ever reported.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOnlineBTOdczyt;
      Button buttonUstawieniaLacznosciOnlineBTOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineBTOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineBTZapis;
      Button buttonUstawieniaLacznosciOnlineBTZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineBTZapis == null) {
        break missingId;
      }

      id = R.id.cOnlineBTWlaczony;
      CheckBox cOnlineBTWlaczony = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineBTWlaczony == null) {
        break missingId;
      }

      id = R.id.layoutBT;
      LinearLayout layoutBT = ViewBindings.findChildViewById(rootView, id);
      if (layoutBT == null) {
        break missingId;
      }

      id = R.id.tOnlineBTAdres;
      EditText tOnlineBTAdres = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineBTAdres == null) {
        break missingId;
      }

      id = R.id.tOnlineBTPIN;
      EditText tOnlineBTPIN = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineBTPIN == null) {
        break missingId;
      }

      // The ScrollView cast fails with a ClassCastException if bind is given a root of another
      // type.
      return new ActivityStampaUstawieniaLacznosciOnlineBtBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOnlineBTOdczyt, buttonUstawieniaLacznosciOnlineBTZapis,
          cOnlineBTWlaczony, layoutBT, tOnlineBTAdres, tOnlineBTPIN);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
