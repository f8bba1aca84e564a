/*
 * Binds a tabbed screen: a TabHost whose TabWidget and content FrameLayout carry the framework tab
 * IDs, and two ListViews, tabReportListview and uTabReportListview. inflate builds the tree from
 * tab_layout_for_sync and hands it to bind, which resolves the five views and builds the binding
 * only when all exist. The TabHost is exposed as found; bind does no tab setup, so that stays with
 * the caller.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class TabLayoutForSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TabHost.setup() looks up android.R.id.tabs and android.R.id.tabcontent inside the host, which
   * is why those two children use framework IDs.
   */
  @NonNull
  public final TabHost reportTabhost;

  @NonNull
  public final ListView tabReportListview;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final ListView uTabReportListview;

  private TabLayoutForSyncBinding(@NonNull LinearLayout rootView, @NonNull TabHost reportTabhost,
      @NonNull ListView tabReportListview, @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs,
      @NonNull ListView uTabReportListview) {
    this.rootView = rootView;
    this.reportTabhost = reportTabhost;
    this.tabReportListview = tabReportListview;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.uTabReportListview = uTabReportListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutForSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutForSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout_for_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutForSyncBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.report_tabhost;
      TabHost reportTabhost = ViewBindings.findChildViewById(rootView, id);
      if (reportTabhost == null) {
        break missingId;
      }

      id = R.id.tab_report_listview;
      // findChildViewById runs findViewById on each child of the root, so views nested inside the
      // TabHost are found from the root in a single call.
      ListView tabReportListview = ViewBindings.findChildViewById(rootView, id);
      if (tabReportListview == null) {
        break missingId;
      }

      // These two IDs come from android.R, not the app's R, so getResourceName reports them under
      // the android package, for example android:id/tabs.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.u_tab_report_listview;
      ListView uTabReportListview = ViewBindings.findChildViewById(rootView, id);
      if (uTabReportListview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the TabHost is a descendant, not the root.
      return new TabLayoutForSyncBinding((LinearLayout) rootView, reportTabhost, tabReportListview,
          tabcontent, tabs, uTabReportListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
