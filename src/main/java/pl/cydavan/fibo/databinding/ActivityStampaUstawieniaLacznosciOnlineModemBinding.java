/*
 * Binds layout activity_stampa_ustawienia_lacznosci_online__modem to typed fields: two buttons,
 * the cOnlineModemWlaczony checkbox, the layoutModem container and four EditText fields, all under
 * a ScrollView root. inflate builds the view tree and hands it to bind, which resolves each field
 * by id and constructs the object only when all eight are found; a missing one ends in an
 * exception naming its resource. The fields are final, so an instance always points at the views
 * of the tree it was bound to.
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

public final class ActivityStampaUstawieniaLacznosciOnlineModemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineModemOdczyt;

  @NonNull
  public final Button buttonUstawieniaLacznosciOnlineModemZapis;

  @NonNull
  public final CheckBox cOnlineModemWlaczony;

  @NonNull
  public final LinearLayout layoutModem;

  @NonNull
  public final EditText tOnlineModemAPN;

  @NonNull
  public final EditText tOnlineModemHaslo;

  @NonNull
  public final EditText tOnlineModemLogin;

  @NonNull
  public final EditText tOnlineModemPIN;

  private ActivityStampaUstawieniaLacznosciOnlineModemBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonUstawieniaLacznosciOnlineModemOdczyt,
      @NonNull Button buttonUstawieniaLacznosciOnlineModemZapis,
      @NonNull CheckBox cOnlineModemWlaczony, @NonNull LinearLayout layoutModem,
      @NonNull EditText tOnlineModemAPN, @NonNull EditText tOnlineModemHaslo,
      @NonNull EditText tOnlineModemLogin, @NonNull EditText tOnlineModemPIN) {
    this.rootView = rootView;
    this.buttonUstawieniaLacznosciOnlineModemOdczyt = buttonUstawieniaLacznosciOnlineModemOdczyt;
    this.buttonUstawieniaLacznosciOnlineModemZapis = buttonUstawieniaLacznosciOnlineModemZapis;
    this.cOnlineModemWlaczony = cOnlineModemWlaczony;
    this.layoutModem = layoutModem;
    this.tOnlineModemAPN = tOnlineModemAPN;
    this.tOnlineModemHaslo = tOnlineModemHaslo;
    this.tOnlineModemLogin = tOnlineModemLogin;
    this.tOnlineModemPIN = tOnlineModemPIN;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineModemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, nothing here attaches the tree; the caller must add getRoot() to a
    // container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineModemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; this keeps root as the layout's own top view, which bind must
    // receive, whereas an inflater told to attach would return parent.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online__modem, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineModemBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every lookup and the block is left by break on the first null, so
    // after the block id is exactly the first missing view's id in this order.
    missingId: {
      id = R.id.buttonUstawieniaLacznosciOnlineModemOdczyt;
      // A view that has this id but another type makes the generic lookup's assignment throw
      // ClassCastException, not the missing-view error.
      Button buttonUstawieniaLacznosciOnlineModemOdczyt = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineModemOdczyt == null) {
        break missingId;
      }

      id = R.id.buttonUstawieniaLacznosciOnlineModemZapis;
      Button buttonUstawieniaLacznosciOnlineModemZapis = ViewBindings.findChildViewById(rootView, id);
      if (buttonUstawieniaLacznosciOnlineModemZapis == null) {
        break missingId;
      }

      id = R.id.cOnlineModemWlaczony;
      CheckBox cOnlineModemWlaczony = ViewBindings.findChildViewById(rootView, id);
      if (cOnlineModemWlaczony == null) {
        break missingId;
      }

      id = R.id.layoutModem;
      LinearLayout layoutModem = ViewBindings.findChildViewById(rootView, id);
      if (layoutModem == null) {
        break missingId;
      }

      id = R.id.tOnlineModemAPN;
      EditText tOnlineModemAPN = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineModemAPN == null) {
        break missingId;
      }

      id = R.id.tOnlineModemHaslo;
      EditText tOnlineModemHaslo = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineModemHaslo == null) {
        break missingId;
      }

      id = R.id.tOnlineModemLogin;
      EditText tOnlineModemLogin = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineModemLogin == null) {
        break missingId;
      }

      id = R.id.tOnlineModemPIN;
      EditText tOnlineModemPIN = ViewBindings.findChildViewById(rootView, id);
      if (tOnlineModemPIN == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded; the cast also requires the root itself to
      // be a ScrollView.
      return new ActivityStampaUstawieniaLacznosciOnlineModemBinding((ScrollView) rootView,
          buttonUstawieniaLacznosciOnlineModemOdczyt, buttonUstawieniaLacznosciOnlineModemZapis,
          cOnlineModemWlaczony, layoutModem, tOnlineModemAPN, tOnlineModemHaslo, tOnlineModemLogin,
          tOnlineModemPIN);
    }
    // The label and this String share a name, which Java allows since labels live in their own
    // namespace; getResourceName throws Resources.NotFoundException if id is not a resource known
    // to this root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
