/*
 * Binds the activity_menu_old layout, whose root must be a ScrollView, to typed references for its
 * button and grid view. Either inflate method builds the view tree and passes it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one absent. Only
 * when both are found does it build the immutable holder it returns.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class ActivityMenuOldBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRoad;

  @NonNull
  public final GridView gvComponents;

  private ActivityMenuOldBinding(@NonNull ScrollView rootView, @NonNull Button btnRoad,
      @NonNull GridView gvComponents) {
    this.rootView = rootView;
    this.btnRoad = btnRoad;
    this.gvComponents = gvComponents;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from the parent
    // without adding it. attachToParent then adds it explicitly, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.activity_menu_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuOldBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btn_road;
      Button btnRoad = ViewBindings.findChildViewById(rootView, id);
      if (btnRoad == null) {
        break missingId;
      }

      id = R.id.gv_components;
      GridView gvComponents = ViewBindings.findChildViewById(rootView, id);
      if (gvComponents == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type throws
      // ClassCastException here, even though both children were found.
      return new ActivityMenuOldBinding((ScrollView) rootView, btnRoad, gvComponents);
    }
    // Example: with btn_road present and gv_components absent, id still holds gv_components, and
    // getResourceName returns a package:type/entry string ending in id/gv_components.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
