/*
 * Binds an observation list row: the root LinearLayout and three TextViews, tvNum, tvOtherDetails
 * and txtdisplaypname. inflate builds the tree from listview_row_obslist and calls bind, which
 * resolves the text views in that order and stops at the first one that is absent.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class ListviewRowObslistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the row container is the layout root.
   */
  @NonNull
  public final LinearLayout llObsRow;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvOtherDetails;

  @NonNull
  public final TextView txtdisplaypname;

  private ListviewRowObslistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llObsRow,
      @NonNull TextView tvNum, @NonNull TextView tvOtherDetails,
      @NonNull TextView txtdisplaypname) {
    this.rootView = rootView;
    this.llObsRow = llObsRow;
    this.tvNum = tvNum;
    this.tvOtherDetails = tvOtherDetails;
    this.txtdisplaypname = txtdisplaypname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRowObslistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRowObslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listview_row_obslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRowObslistBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // rather than the missing-view error.
      LinearLayout llObsRow = (LinearLayout) rootView;

      // Each lookup assigns id first, so when a later view is missing the error reports that
      // view's ID, not an earlier one.
      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_other_details;
      TextView tvOtherDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDetails == null) {
        break missingId;
      }

      id = R.id.txtdisplaypname;
      TextView txtdisplaypname = ViewBindings.findChildViewById(rootView, id);
      if (txtdisplaypname == null) {
        break missingId;
      }

      return new ListviewRowObslistBinding((LinearLayout) rootView, llObsRow, tvNum,
          tvOtherDetails, txtdisplaypname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example one ending in id/tv_other_details when
    // only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
