/*
 * Connects the activity_initial_details layout to code: a ScrollView root with a save Button, one
 * LinearLayout, six Spinners and three TextViews. inflate creates the tree and passes it to bind,
 * which finds these 11 views by ID and either returns a binding that holds them or throws with the
 * first missing ID. Unlike the other two layouts, this one holds input widgets, so its Spinners
 * and Button are the views a caller fills and listens to.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

/**
 * Holds only references. Spinner contents, selections and click listeners are not set here and
 * must be supplied by the code that uses the binding.
 */
public final class ActivityInitialDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout llMunicipality;

  /**
   * Each Spinner field requires the matching layout element to be a Spinner or a subclass. A plain
   * View with the same ID makes the lookup in bind throw ClassCastException.
   */
  @NonNull
  public final Spinner spDistrict;

  @NonNull
  public final Spinner spMunicipality;

  @NonNull
  public final Spinner spProjectId;

  @NonNull
  public final Spinner spProjectType;

  @NonNull
  public final Spinner spProvince;

  @NonNull
  public final Spinner spWard;

  @NonNull
  public final TextView tvNepVisitDate;

  @NonNull
  public final TextView tvProjectType;

  @NonNull
  public final TextView tvVisitDate;

  private ActivityInitialDetailsBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull LinearLayout llMunicipality, @NonNull Spinner spDistrict,
      @NonNull Spinner spMunicipality, @NonNull Spinner spProjectId, @NonNull Spinner spProjectType,
      @NonNull Spinner spProvince, @NonNull Spinner spWard, @NonNull TextView tvNepVisitDate,
      @NonNull TextView tvProjectType, @NonNull TextView tvVisitDate) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.llMunicipality = llMunicipality;
    this.spDistrict = spDistrict;
    this.spMunicipality = spMunicipality;
    this.spProjectId = spProjectId;
    this.spProjectType = spProjectType;
    this.spProvince = spProvince;
    this.spWard = spWard;
    this.tvNepVisitDate = tvNepVisitDate;
    this.tvProjectType = tvProjectType;
    this.tvVisitDate = tvVisitDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Passing true would return the parent instead of
    // this layout's root, which bind cannot use.
    View root = inflater.inflate(R.layout.activity_initial_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // btn_save is checked first, so a layout missing several views reports btn_save if it is one
      // of them.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ll_municipality;
      LinearLayout llMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (llMunicipality == null) {
        break missingId;
      }

      id = R.id.sp_district;
      Spinner spDistrict = ViewBindings.findChildViewById(rootView, id);
      if (spDistrict == null) {
        break missingId;
      }

      id = R.id.sp_municipality;
      Spinner spMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (spMunicipality == null) {
        break missingId;
      }

      id = R.id.sp_project_id;
      Spinner spProjectId = ViewBindings.findChildViewById(rootView, id);
      if (spProjectId == null) {
        break missingId;
      }

      id = R.id.sp_project_type;
      Spinner spProjectType = ViewBindings.findChildViewById(rootView, id);
      if (spProjectType == null) {
        break missingId;
      }

      id = R.id.sp_province;
      Spinner spProvince = ViewBindings.findChildViewById(rootView, id);
      if (spProvince == null) {
        break missingId;
      }

      id = R.id.sp_ward;
      Spinner spWard = ViewBindings.findChildViewById(rootView, id);
      if (spWard == null) {
        break missingId;
      }

      id = R.id.tv_nep_visit_date;
      TextView tvNepVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNepVisitDate == null) {
        break missingId;
      }

      id = R.id.tv_project_type;
      TextView tvProjectType = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectType == null) {
        break missingId;
      }

      id = R.id.tv_visit_date;
      TextView tvVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitDate == null) {
        break missingId;
      }

      // Argument order follows the constructor parameters. Because six parameters are Spinners, a
      // swap would compile yet bind the wrong spinner to a field.
      return new ActivityInitialDetailsBinding((ScrollView) rootView, btnSave, llMunicipality,
          spDistrict, spMunicipality, spProjectId, spProjectType, spProvince, spWard,
          tvNepVisitDate, tvProjectType, tvVisitDate);
    }
    // For example, a missing sp_ward leaves id equal to R.id.sp_ward after ten successful lookups,
    // and the message ends in id/sp_ward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
