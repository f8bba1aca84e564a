/*
 * Binds a project edit panel: edit and cancel Buttons, an ImageButton and a project Spinner under
 * a root LinearLayout. inflate builds the tree from project_edit_layout and passes it to bind,
 * which resolves the four views in field order and builds the binding only when all are found. The
 * fields are the views themselves, so callers set listeners or adapters directly on them.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

/**
 * Instances come only from bind, as the constructor is private, so every field refers to a view
 * that exists in the tree.
 */
public final class ProjectEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnEditCancel;

  @NonNull
  public final ImageButton ivFetchProject;

  @NonNull
  public final Spinner spProject;

  private ProjectEditLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnEdit,
      @NonNull Button btnEditCancel, @NonNull ImageButton ivFetchProject,
      @NonNull Spinner spProject) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnEditCancel = btnEditCancel;
    this.ivFetchProject = ivFetchProject;
    this.spProject = spProject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent says, so bind always receives the
    // layout root rather than the parent; a given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.project_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectEditLayoutBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // Lookups run btn_edit, btn_edit_cancel, iv_fetch_project, then sp_project; if two are absent,
    // only the first in that order is reported.
    missingId: {
      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_edit_cancel;
      Button btnEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCancel == null) {
        break missingId;
      }

      id = R.id.iv_fetch_project;
      ImageButton ivFetchProject = ViewBindings.findChildViewById(rootView, id);
      if (ivFetchProject == null) {
        break missingId;
      }

      id = R.id.sp_project;
      Spinner spProject = ViewBindings.findChildViewById(rootView, id);
      if (spProject == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout for the cast.
      return new ProjectEditLayoutBinding((LinearLayout) rootView, btnEdit, btnEditCancel,
          ivFetchProject, spProject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
