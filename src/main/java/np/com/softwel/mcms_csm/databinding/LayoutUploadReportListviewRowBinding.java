/*
 * Binds a list row whose root LinearLayout holds one TextView for a report name. inflate builds
 * the row from layout_upload_report_listview_row and passes it to bind, which finds the name view
 * and wraps it with the root in the binding.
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

public final class LayoutUploadReportListviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backupReportName;

  /**
   * Refers to the same LinearLayout object as rootView, since the row container is the layout root
   * itself.
   */
  @NonNull
  public final LinearLayout llListRow;

  private LayoutUploadReportListviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backupReportName, @NonNull LinearLayout llListRow) {
    this.rootView = rootView;
    this.backupReportName = backupReportName;
    this.llListRow = llListRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUploadReportListviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadReportListviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; attaching, if asked for, happens by addView
    // below, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_upload_report_listview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadReportListviewRowBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.backup_report_name;
      TextView backupReportName = ViewBindings.findChildViewById(rootView, id);
      if (backupReportName == null) {
        break missingId;
      }

      // The root needs no lookup: ViewBindings.findChildViewById searches only beneath rootView
      // and never matches rootView itself, so the container comes from casting the root, which
      // must be a LinearLayout.
      LinearLayout llListRow = (LinearLayout) rootView;

      return new LayoutUploadReportListviewRowBinding((LinearLayout) rootView, backupReportName,
          llListRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
