/*
 * Connects the activity_home layout, a ScrollView root holding seven CardViews, a TextView inside
 * or beside each, and two LinearLayout groups, to typed fields. inflate builds the tree and passes
 * it to bind, which checks the 16 required IDs in a fixed order and either builds the binding or
 * throws with the first missing ID. The fields can then be used to attach click handlers or change
 * labels without further lookups.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

/**
 * An instance is immutable once built. Keeping it or rebuilding it from the same root gives the
 * same view references.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cvCreateProject;

  @NonNull
  public final CardView cvEditMonitoring;

  @NonNull
  public final CardView cvNewMonitoring;

  @NonNull
  public final CardView cvSync;

  @NonNull
  public final CardView cvUpload;

  @NonNull
  public final CardView cvUtility;

  @NonNull
  public final CardView cvViewMap;

  /**
   * These two fields are typed LinearLayout, so the views with IDs ll_forms and ll_utility must be
   * LinearLayouts. Changing either element's class in the layout breaks the cast in bind.
   */
  @NonNull
  public final LinearLayout llForms;

  @NonNull
  public final LinearLayout llUtility;

  @NonNull
  public final TextView tvCreateProject;

  @NonNull
  public final TextView tvEditMonitoring;

  @NonNull
  public final TextView tvNewMonitoring;

  @NonNull
  public final TextView tvSync;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvUtility;

  @NonNull
  public final TextView tvViewMap;

  /**
   * Private, so no binding can be created with missing views; bind is the only caller shown.
   */
  private ActivityHomeBinding(@NonNull ScrollView rootView, @NonNull CardView cvCreateProject,
      @NonNull CardView cvEditMonitoring, @NonNull CardView cvNewMonitoring,
      @NonNull CardView cvSync, @NonNull CardView cvUpload, @NonNull CardView cvUtility,
      @NonNull CardView cvViewMap, @NonNull LinearLayout llForms, @NonNull LinearLayout llUtility,
      @NonNull TextView tvCreateProject, @NonNull TextView tvEditMonitoring,
      @NonNull TextView tvNewMonitoring, @NonNull TextView tvSync, @NonNull TextView tvUpload,
      @NonNull TextView tvUtility, @NonNull TextView tvViewMap) {
    this.rootView = rootView;
    this.cvCreateProject = cvCreateProject;
    this.cvEditMonitoring = cvEditMonitoring;
    this.cvNewMonitoring = cvNewMonitoring;
    this.cvSync = cvSync;
    this.cvUpload = cvUpload;
    this.cvUtility = cvUtility;
    this.cvViewMap = cvViewMap;
    this.llForms = llForms;
    this.llUtility = llUtility;
    this.tvCreateProject = tvCreateProject;
    this.tvEditMonitoring = tvEditMonitoring;
    this.tvNewMonitoring = tvNewMonitoring;
    this.tvSync = tvSync;
    this.tvUpload = tvUpload;
    this.tvUtility = tvUtility;
    this.tvViewMap = tvViewMap;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the usual entry for an activity: the tree is not attached here and is typically
    // handed to setContentView through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, if asked for, is done afterwards with addView,
    // so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup below repeats the same three steps: record the ID, look up the view, and leave
    // the block if it is null. A new view added to the layout needs a step here, a field and a
    // constructor parameter.
    missingId: {
      // The cards are checked before the layouts and text views. If both cv_sync and tv_sync were
      // missing, the error would name cv_sync.
      id = R.id.cv_create_project;
      CardView cvCreateProject = ViewBindings.findChildViewById(rootView, id);
      if (cvCreateProject == null) {
        break missingId;
      }

      id = R.id.cv_edit_monitoring;
      CardView cvEditMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (cvEditMonitoring == null) {
        break missingId;
      }

      id = R.id.cv_new_monitoring;
      CardView cvNewMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (cvNewMonitoring == null) {
        break missingId;
      }

      id = R.id.cv_sync;
      CardView cvSync = ViewBindings.findChildViewById(rootView, id);
      if (cvSync == null) {
        break missingId;
      }

      id = R.id.cv_upload;
      CardView cvUpload = ViewBindings.findChildViewById(rootView, id);
      if (cvUpload == null) {
        break missingId;
      }

      id = R.id.cv_utility;
      CardView cvUtility = ViewBindings.findChildViewById(rootView, id);
      if (cvUtility == null) {
        break missingId;
      }

      id = R.id.cv_view_map;
      CardView cvViewMap = ViewBindings.findChildViewById(rootView, id);
      if (cvViewMap == null) {
        break missingId;
      }

      id = R.id.ll_forms;
      LinearLayout llForms = ViewBindings.findChildViewById(rootView, id);
      if (llForms == null) {
        break missingId;
      }

      id = R.id.ll_utility;
      LinearLayout llUtility = ViewBindings.findChildViewById(rootView, id);
      if (llUtility == null) {
        break missingId;
      }

      id = R.id.tv_create_project;
      TextView tvCreateProject = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateProject == null) {
        break missingId;
      }

      id = R.id.tv_edit_monitoring;
      TextView tvEditMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_new_monitoring;
      TextView tvNewMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_sync;
      TextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tv_utility;
      TextView tvUtility = ViewBindings.findChildViewById(rootView, id);
      if (tvUtility == null) {
        break missingId;
      }

      id = R.id.tv_view_map;
      TextView tvViewMap = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMap == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has passed, so a layout that lacks a view
      // always fails with the missing-view error, even if its root is not a ScrollView.
      return new ActivityHomeBinding((ScrollView) rootView, cvCreateProject, cvEditMonitoring,
          cvNewMonitoring, cvSync, cvUpload, cvUtility, cvViewMap, llForms, llUtility,
          tvCreateProject, tvEditMonitoring, tvNewMonitoring, tvSync, tvUpload, tvUtility,
          tvViewMap);
    }
    // Reached only through a break, when id names the missing view. getResourceName turns that
    // integer into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
