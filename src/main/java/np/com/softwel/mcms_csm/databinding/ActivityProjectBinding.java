/*
 * Holds typed references to the views of the activity_project layout, so callers can read and fill
 * its form fields without looking up ids themselves. Either inflate overload inflates that layout
 * and passes the new root to bind, and bind can also be called directly on a view that is already
 * inflated. bind looks up twenty-three required child views by id in a fixed order and builds the
 * binding only when every one is found. Otherwise it throws, naming the first id it missed. Every
 * reference is final, so a binding keeps pointing at the views it was built with.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

public final class ActivityProjectBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the view it receives to ScrollView, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and set by bind from a lookup that succeeded, so callers can
   * use it without a null check for the life of this binding.
   */
  @NonNull
  public final Button btnProjectSave;

  @NonNull
  public final EditText etAgreementAmount;

  @NonNull
  public final EditText etChairpersonContact;

  @NonNull
  public final EditText etChairpersonName;

  @NonNull
  public final EditText etConsumerCommitteeAmount;

  @NonNull
  public final EditText etContractCode;

  @NonNull
  public final EditText etCostSharingPercentage;

  @NonNull
  public final EditText etGovernmentAmount;

  @NonNull
  public final EditText etMunicipalityAmount;

  @NonNull
  public final EditText etOtherOrganizationsAmount;

  @NonNull
  public final EditText etProjectName;

  @NonNull
  public final EditText etWard;

  @NonNull
  public final LinearLayout llMunicipality;

  @NonNull
  public final LinearLayout llProject;

  @NonNull
  public final Spinner spCostSharingStatus;

  @NonNull
  public final Spinner spDistrict;

  @NonNull
  public final Spinner spMunicipality;

  @NonNull
  public final Spinner spProjectType;

  @NonNull
  public final Spinner spProvince;

  @NonNull
  public final Spinner spWomenParticipationInConsumerCommittee;

  @NonNull
  public final TextView tvProjectId;

  @NonNull
  public final TextView tvSchemeAgreementDate;

  @NonNull
  public final TextView tvSchemeCompletionDate;

  /**
   * Private, so instances come only from bind, which has already found every argument under one
   * root; the constructor itself checks nothing.
   */
  private ActivityProjectBinding(@NonNull ScrollView rootView, @NonNull Button btnProjectSave,
      @NonNull EditText etAgreementAmount, @NonNull EditText etChairpersonContact,
      @NonNull EditText etChairpersonName, @NonNull EditText etConsumerCommitteeAmount,
      @NonNull EditText etContractCode, @NonNull EditText etCostSharingPercentage,
      @NonNull EditText etGovernmentAmount, @NonNull EditText etMunicipalityAmount,
      @NonNull EditText etOtherOrganizationsAmount, @NonNull EditText etProjectName,
      @NonNull EditText etWard, @NonNull LinearLayout llMunicipality,
      @NonNull LinearLayout llProject, @NonNull Spinner spCostSharingStatus,
      @NonNull Spinner spDistrict, @NonNull Spinner spMunicipality, @NonNull Spinner spProjectType,
      @NonNull Spinner spProvince,
      @NonNull Spinner spWomenParticipationInConsumerCommittee,
      @NonNull TextView tvProjectId, @NonNull TextView tvSchemeAgreementDate,
      @NonNull TextView tvSchemeCompletionDate) {
    // Many parameters share a type, such as the eleven EditTexts. A mismatch between this
    // parameter order and the argument order in bind's return would still compile, but it would
    // silently swap fields.
    this.rootView = rootView;
    this.btnProjectSave = btnProjectSave;
    this.etAgreementAmount = etAgreementAmount;
    this.etChairpersonContact = etChairpersonContact;
    this.etChairpersonName = etChairpersonName;
    this.etConsumerCommitteeAmount = etConsumerCommitteeAmount;
    this.etContractCode = etContractCode;
    this.etCostSharingPercentage = etCostSharingPercentage;
    this.etGovernmentAmount = etGovernmentAmount;
    this.etMunicipalityAmount = etMunicipalityAmount;
    this.etOtherOrganizationsAmount = etOtherOrganizationsAmount;
    this.etProjectName = etProjectName;
    this.etWard = etWard;
    this.llMunicipality = llMunicipality;
    this.llProject = llProject;
    this.spCostSharingStatus = spCostSharingStatus;
    this.spDistrict = spDistrict;
    this.spMunicipality = spMunicipality;
    this.spProjectType = spProjectType;
    this.spProvince = spProvince;
    this.spWomenParticipationInConsumerCommittee = spWomenParticipationInConsumerCommittee;
    this.tvProjectId = tvProjectId;
    this.tvSchemeAgreementDate = tvSchemeAgreementDate;
    this.tvSchemeCompletionDate = tvSchemeCompletionDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes declared on the root are not resolved against any container,
   * and nothing is attached.
   */
  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than parent. parent, when given, only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_project, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws here, after root may already have been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProjectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Every check shares one failure path after the block. A check that passes falls through to
    // the next, and only the final return leaves the method normally.
    missingId: {
      id = R.id.btn_project_save;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. The result is assigned to the declared type, so a view of a different class
      // carrying this id would throw ClassCastException.
      Button btnProjectSave = ViewBindings.findChildViewById(rootView, id);
      if (btnProjectSave == null) {
        break missingId;
      }

      id = R.id.et_agreement_amount;
      EditText etAgreementAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAgreementAmount == null) {
        break missingId;
      }

      id = R.id.et_chairperson_contact;
      EditText etChairpersonContact = ViewBindings.findChildViewById(rootView, id);
      if (etChairpersonContact == null) {
        break missingId;
      }

      id = R.id.et_chairperson_name;
      EditText etChairpersonName = ViewBindings.findChildViewById(rootView, id);
      if (etChairpersonName == null) {
        break missingId;
      }

      id = R.id.et_consumer_committee_amount;
      EditText etConsumerCommitteeAmount = ViewBindings.findChildViewById(rootView, id);
      if (etConsumerCommitteeAmount == null) {
        break missingId;
      }

      id = R.id.et_contract_code;
      EditText etContractCode = ViewBindings.findChildViewById(rootView, id);
      if (etContractCode == null) {
        break missingId;
      }

      id = R.id.et_cost_sharing_percentage;
      EditText etCostSharingPercentage = ViewBindings.findChildViewById(rootView, id);
      if (etCostSharingPercentage == null) {
        break missingId;
      }

      id = R.id.et_government_amount;
      EditText etGovernmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (etGovernmentAmount == null) {
        break missingId;
      }

      id = R.id.et_municipality_amount;
      EditText etMunicipalityAmount = ViewBindings.findChildViewById(rootView, id);
      if (etMunicipalityAmount == null) {
        break missingId;
      }

      id = R.id.et_other_organizations_amount;
      EditText etOtherOrganizationsAmount = ViewBindings.findChildViewById(rootView, id);
      if (etOtherOrganizationsAmount == null) {
        break missingId;
      }

      id = R.id.et_project_name;
      EditText etProjectName = ViewBindings.findChildViewById(rootView, id);
      if (etProjectName == null) {
        break missingId;
      }

      // Checks run in field order, which decides what gets reported. If et_ward and ll_project
      // were both absent, et_ward is checked first and is the only one named.
      id = R.id.et_ward;
      EditText etWard = ViewBindings.findChildViewById(rootView, id);
      if (etWard == null) {
        break missingId;
      }

      id = R.id.ll_municipality;
      LinearLayout llMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (llMunicipality == null) {
        break missingId;
      }

      id = R.id.ll_project;
      LinearLayout llProject = ViewBindings.findChildViewById(rootView, id);
      if (llProject == null) {
        break missingId;
      }

      id = R.id.sp_cost_sharing_status;
      Spinner spCostSharingStatus = ViewBindings.findChildViewById(rootView, id);
      if (spCostSharingStatus == null) {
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

      id = R.id.sp_women_participation_in_consumer_committee;
      Spinner spWomenParticipationInConsumerCommittee = ViewBindings.findChildViewById(rootView, id);
      if (spWomenParticipationInConsumerCommittee == null) {
        break missingId;
      }

      id = R.id.tv_project_id;
      TextView tvProjectId = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectId == null) {
        break missingId;
      }

      id = R.id.tv_scheme_agreement_date;
      TextView tvSchemeAgreementDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeAgreementDate == null) {
        break missingId;
      }

      id = R.id.tv_scheme_completion_date;
      TextView tvSchemeCompletionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeCompletionDate == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast still throws
      // ClassCastException if the root passed in is not a ScrollView.
      return new ActivityProjectBinding((ScrollView) rootView, btnProjectSave, etAgreementAmount,
          etChairpersonContact, etChairpersonName, etConsumerCommitteeAmount, etContractCode,
          etCostSharingPercentage, etGovernmentAmount, etMunicipalityAmount,
          etOtherOrganizationsAmount, etProjectName, etWard, llMunicipality, llProject,
          spCostSharingStatus, spDistrict, spMunicipality, spProjectType, spProvince,
          spWomenParticipationInConsumerCommittee, tvProjectId, tvSchemeAgreementDate,
          tvSchemeCompletionDate);
    }
    // id still holds the value from the failed step, and getResourceName turns it into the full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate or bind need not declare or catch it. It signals a layout
    // that does not match these fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
