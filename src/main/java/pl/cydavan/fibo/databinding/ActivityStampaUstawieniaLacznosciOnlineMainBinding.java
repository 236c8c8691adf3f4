/*
 * Binds layout activity_stampa_ustawienia_lacznosci_online_main: a ScrollView root holding six
 * buttons and nothing else the code refers to. inflate creates the tree and passes it to bind,
 * which finds each button by id and returns an instance only if all six exist, otherwise throwing;
 * getRoot then returns the root for display.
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

public final class ActivityStampaUstawieniaLacznosciOnlineMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonOnlineBT;

  @NonNull
  public final Button buttonOnlineEthernet;

  @NonNull
  public final Button buttonOnlineModem;

  @NonNull
  public final Button buttonOnlineRNDIS;

  @NonNull
  public final Button buttonOnlineRS;

  @NonNull
  public final Button buttonOnlineWifi;

  /**
   * Only bind calls this, after each button has passed its null check, so no field is ever null.
   */
  private ActivityStampaUstawieniaLacznosciOnlineMainBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonOnlineBT, @NonNull Button buttonOnlineEthernet,
      @NonNull Button buttonOnlineModem, @NonNull Button buttonOnlineRNDIS,
      @NonNull Button buttonOnlineRS, @NonNull Button buttonOnlineWifi) {
    this.rootView = rootView;
    this.buttonOnlineBT = buttonOnlineBT;
    this.buttonOnlineEthernet = buttonOnlineEthernet;
    this.buttonOnlineModem = buttonOnlineModem;
    this.buttonOnlineRNDIS = buttonOnlineRNDIS;
    this.buttonOnlineRS = buttonOnlineRS;
    this.buttonOnlineWifi = buttonOnlineWifi;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineMainBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from the XML until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineMainBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the returned View is this
    // layout's root and not parent; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_stampa_ustawienia_lacznosci_online_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampaUstawieniaLacznosciOnlineMainBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // The checks run from buttonOnlineBT through buttonOnlineWifi; with BT and Wifi both absent,
    // only buttonOnlineBT appears in the exception.
    missingId: {
      id = R.id.buttonOnlineBT;
      Button buttonOnlineBT = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineBT == null) {
        break missingId;
      }

      id = R.id.buttonOnlineEthernet;
      Button buttonOnlineEthernet = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineEthernet == null) {
        break missingId;
      }

      id = R.id.buttonOnlineModem;
      Button buttonOnlineModem = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineModem == null) {
        break missingId;
      }

      id = R.id.buttonOnlineRNDIS;
      Button buttonOnlineRNDIS = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineRNDIS == null) {
        break missingId;
      }

      id = R.id.buttonOnlineRS;
      Button buttonOnlineRS = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineRS == null) {
        break missingId;
      }

      id = R.id.buttonOnlineWifi;
      Button buttonOnlineWifi = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnlineWifi == null) {
        break missingId;
      }

      // The root is cast, not checked; a layout whose top element is not a ScrollView fails here
      // with ClassCastException.
      return new ActivityStampaUstawieniaLacznosciOnlineMainBinding((ScrollView) rootView,
          buttonOnlineBT, buttonOnlineEthernet, buttonOnlineModem, buttonOnlineRNDIS, buttonOnlineRS,
          buttonOnlineWifi);
    }
    // Reached only by a break, with id still holding the failed lookup; getResourceName turns it
    // into a name such as package:id/buttonOnlineWifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
