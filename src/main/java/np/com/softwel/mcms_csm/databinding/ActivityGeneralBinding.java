/*
 * Holds typed references to the root and the child views of the activity_general layout, so
 * callers reach widgets through fields instead of repeated lookups. Instances come only from bind,
 * either directly or through the two inflate overloads. inflate builds the view tree from the
 * layout resource, optionally adds it to a parent, then hands the root to bind. bind looks up each
 * required child id in a fixed order. It either returns a fully populated binding or throws,
 * naming the first id it could not find. The root must be a ScrollView, and getRoot returns it.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.com.softwel.mcms_csm.R;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. Every public field
 * is final and is set once in the private constructor.
 */
public final class ActivityGeneralBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it typed as ScrollView
   * rather than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnGeneralSave;

  /**
   * Each EditText field from here to etNoSocialTestReason is filled in bind from the child whose
   * id is the field name in snake_case. For example, etAccuracy comes from R.id.et_accuracy.
   */
  @NonNull
  public final EditText etAccuracy;

  @NonNull
  public final EditText etBenefitedHousehold;

  @NonNull
  public final EditText etBenefitedPopulation;

  @NonNull
  public final EditText etContactPersonName;

  @NonNull
  public final EditText etContactPersonNumber;

  @NonNull
  public final EditText etElevation;

  @NonNull
  public final EditText etLatitude;

  @NonNull
  public final EditText etLongitude;

  @NonNull
  public final EditText etNoBenefitedWomenNDisadvantagedHhReason;

  @NonNull
  public final EditText etNoCommitteeFormedReason;

  @NonNull
  public final EditText etNoPublicHearingReason;

  @NonNull
  public final EditText etNoRegularLocalMonitoringReason;

  @NonNull
  public final EditText etNoSocialTestReason;

  /**
   * The button, progress bar and image view follow the same pattern: fabLocation comes from
   * R.id.fab_location and gpsProgressBar from R.id.gps_progress_bar.
   */
  @NonNull
  public final FloatingActionButton fabLocation;

  @NonNull
  public final ProgressBar gpsProgressBar;

  @NonNull
  public final ImageView ivHoardingBoardPhoto;

  @NonNull
  public final TextView schemeId;

  @NonNull
  public final TextView schemeName;

  /**
   * The Spinner fields use ids in the same naming pattern; sp_payment_recommendation, for
   * instance, fills spPaymentRecommendation.
   */
  @NonNull
  public final Spinner spBenefitedWomenNDisadvantagedHhStatus;

  @NonNull
  public final Spinner spCommitteeFormedStatus;

  @NonNull
  public final Spinner spHoardingBoardInPublicPlace;

  @NonNull
  public final Spinner spMonitoringCommittee;

  @NonNull
  public final Spinner spPaymentRecommendation;

  @NonNull
  public final Spinner spPublicHearingStatus;

  @NonNull
  public final Spinner spRegularLocalMonitoringStatus;

  @NonNull
  public final Spinner spSocialTestStatus;

  /**
   * The date TextViews are looked up last in bind, so a missing one is reported only if every
   * earlier view was found.
   */
  @NonNull
  public final TextView tvExtendedDate;

  @NonNull
  public final TextView tvNepVisitDate;

  @NonNull
  public final TextView tvVisitDate;

  private ActivityGeneralBinding(@NonNull ScrollView rootView, @NonNull Button btnGeneralSave,
      @NonNull EditText etAccuracy, @NonNull EditText etBenefitedHousehold,
      @NonNull EditText etBenefitedPopulation, @NonNull EditText etContactPersonName,
      @NonNull EditText etContactPersonNumber, @NonNull EditText etElevation,
      @NonNull EditText etLatitude, @NonNull EditText etLongitude,
      @NonNull EditText etNoBenefitedWomenNDisadvantagedHhReason,
      @NonNull EditText etNoCommitteeFormedReason, @NonNull EditText etNoPublicHearingReason,
      @NonNull EditText etNoRegularLocalMonitoringReason, @NonNull EditText etNoSocialTestReason,
      @NonNull FloatingActionButton fabLocation, @NonNull ProgressBar gpsProgressBar,
      @NonNull ImageView ivHoardingBoardPhoto, @NonNull TextView schemeId,
      @NonNull TextView schemeName, @NonNull Spinner spBenefitedWomenNDisadvantagedHhStatus,
      @NonNull Spinner spCommitteeFormedStatus, @NonNull Spinner spHoardingBoardInPublicPlace,
      @NonNull Spinner spMonitoringCommittee, @NonNull Spinner spPaymentRecommendation,
      @NonNull Spinner spPublicHearingStatus, @NonNull Spinner spRegularLocalMonitoringStatus,
      @NonNull Spinner spSocialTestStatus, @NonNull TextView tvExtendedDate,
      @NonNull TextView tvNepVisitDate, @NonNull TextView tvVisitDate) {
    this.rootView = rootView;
    this.btnGeneralSave = btnGeneralSave;
    this.etAccuracy = etAccuracy;
    this.etBenefitedHousehold = etBenefitedHousehold;
    this.etBenefitedPopulation = etBenefitedPopulation;
    this.etContactPersonName = etContactPersonName;
    this.etContactPersonNumber = etContactPersonNumber;
    this.etElevation = etElevation;
    this.etLatitude = etLatitude;
    this.etLongitude = etLongitude;
    this.etNoBenefitedWomenNDisadvantagedHhReason = etNoBenefitedWomenNDisadvantagedHhReason;
    this.etNoCommitteeFormedReason = etNoCommitteeFormedReason;
    this.etNoPublicHearingReason = etNoPublicHearingReason;
    this.etNoRegularLocalMonitoringReason = etNoRegularLocalMonitoringReason;
    this.etNoSocialTestReason = etNoSocialTestReason;
    this.fabLocation = fabLocation;
    this.gpsProgressBar = gpsProgressBar;
    this.ivHoardingBoardPhoto = ivHoardingBoardPhoto;
    this.schemeId = schemeId;
    this.schemeName = schemeName;
    this.spBenefitedWomenNDisadvantagedHhStatus = spBenefitedWomenNDisadvantagedHhStatus;
    this.spCommitteeFormedStatus = spCommitteeFormedStatus;
    this.spHoardingBoardInPublicPlace = spHoardingBoardInPublicPlace;
    this.spMonitoringCommittee = spMonitoringCommittee;
    this.spPaymentRecommendation = spPaymentRecommendation;
    this.spPublicHearingStatus = spPublicHearingStatus;
    this.spRegularLocalMonitoringStatus = spRegularLocalMonitoringStatus;
    this.spSocialTestStatus = spSocialTestStatus;
    this.tvExtendedDate = tvExtendedDate;
    this.tvNepVisitDate = tvNepVisitDate;
    this.tvVisitDate = tvVisitDate;
  }

  /**
   * Returns the same ScrollView that bind received, with a narrower return type than the View
   * declared by the ViewBinding interface.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the inflated tree is not attached anywhere and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the root is then added with
   * parent.addView. parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than the parent. A non-null parent still supplies layout params for that root, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids, including one inflated elsewhere. The
   * view itself must be a ScrollView, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityGeneralBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // returned null, which the message after the block reports.
    int id;
    // The label missingId is distinct from the String local of the same name after the block,
    // because Java keeps labels and variables in separate namespaces. Any break jumps past the
    // return straight to the exception.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both btn_general_save and
      // et_accuracy were absent, only btn_general_save would be named in the exception.
      id = R.id.btn_general_save;
      Button btnGeneralSave = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneralSave == null) {
        break missingId;
      }

      id = R.id.et_accuracy;
      EditText etAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (etAccuracy == null) {
        break missingId;
      }

      id = R.id.et_benefited_household;
      EditText etBenefitedHousehold = ViewBindings.findChildViewById(rootView, id);
      if (etBenefitedHousehold == null) {
        break missingId;
      }

      id = R.id.et_benefited_population;
      EditText etBenefitedPopulation = ViewBindings.findChildViewById(rootView, id);
      if (etBenefitedPopulation == null) {
        break missingId;
      }

      id = R.id.et_contact_person_name;
      EditText etContactPersonName = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonName == null) {
        break missingId;
      }

      id = R.id.et_contact_person_number;
      EditText etContactPersonNumber = ViewBindings.findChildViewById(rootView, id);
      if (etContactPersonNumber == null) {
        break missingId;
      }

      id = R.id.et_elevation;
      EditText etElevation = ViewBindings.findChildViewById(rootView, id);
      if (etElevation == null) {
        break missingId;
      }

      id = R.id.et_latitude;
      EditText etLatitude = ViewBindings.findChildViewById(rootView, id);
      if (etLatitude == null) {
        break missingId;
      }

      id = R.id.et_longitude;
      EditText etLongitude = ViewBindings.findChildViewById(rootView, id);
      if (etLongitude == null) {
        break missingId;
      }

      // id is reassigned before each lookup, never after, so a break always leaves it pointing at
      // the view just searched for.
      id = R.id.et_no_benefited_women_n_disadvantaged_hh_reason;
      EditText etNoBenefitedWomenNDisadvantagedHhReason = ViewBindings.findChildViewById(rootView, id);
      if (etNoBenefitedWomenNDisadvantagedHhReason == null) {
        break missingId;
      }

      id = R.id.et_no_committee_formed_reason;
      EditText etNoCommitteeFormedReason = ViewBindings.findChildViewById(rootView, id);
      if (etNoCommitteeFormedReason == null) {
        break missingId;
      }

      id = R.id.et_no_public_hearing_reason;
      EditText etNoPublicHearingReason = ViewBindings.findChildViewById(rootView, id);
      if (etNoPublicHearingReason == null) {
        break missingId;
      }

      id = R.id.et_no_regular_local_monitoring_reason;
      EditText etNoRegularLocalMonitoringReason = ViewBindings.findChildViewById(rootView, id);
      if (etNoRegularLocalMonitoringReason == null) {
        break missingId;
      }

      id = R.id.et_no_social_test_reason;
      EditText etNoSocialTestReason = ViewBindings.findChildViewById(rootView, id);
      if (etNoSocialTestReason == null) {
        break missingId;
      }

      // The result is assigned to a FloatingActionButton variable, and the generic return of
      // findChildViewById takes its type from that target. A view with this id of some other class
      // would fail the cast here instead of returning null.
      id = R.id.fab_location;
      FloatingActionButton fabLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabLocation == null) {
        break missingId;
      }

      id = R.id.gps_progress_bar;
      ProgressBar gpsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (gpsProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_hoarding_board_photo;
      ImageView ivHoardingBoardPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHoardingBoardPhoto == null) {
        break missingId;
      }

      id = R.id.scheme_id;
      TextView schemeId = ViewBindings.findChildViewById(rootView, id);
      if (schemeId == null) {
        break missingId;
      }

      id = R.id.scheme_name;
      TextView schemeName = ViewBindings.findChildViewById(rootView, id);
      if (schemeName == null) {
        break missingId;
      }

      // Spinner lookups run after the text views, so the spinners are checked only once every
      // EditText and TextView above has been found.
      id = R.id.sp_benefited_women_n_disadvantaged_hh_status;
      Spinner spBenefitedWomenNDisadvantagedHhStatus = ViewBindings.findChildViewById(rootView, id);
      if (spBenefitedWomenNDisadvantagedHhStatus == null) {
        break missingId;
      }

      id = R.id.sp_committee_formed_status;
      Spinner spCommitteeFormedStatus = ViewBindings.findChildViewById(rootView, id);
      if (spCommitteeFormedStatus == null) {
        break missingId;
      }

      id = R.id.sp_hoarding_board_in_public_place;
      Spinner spHoardingBoardInPublicPlace = ViewBindings.findChildViewById(rootView, id);
      if (spHoardingBoardInPublicPlace == null) {
        break missingId;
      }

      id = R.id.sp_monitoring_committee;
      Spinner spMonitoringCommittee = ViewBindings.findChildViewById(rootView, id);
      if (spMonitoringCommittee == null) {
        break missingId;
      }

      id = R.id.sp_payment_recommendation;
      Spinner spPaymentRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentRecommendation == null) {
        break missingId;
      }

      id = R.id.sp_public_hearing_status;
      Spinner spPublicHearingStatus = ViewBindings.findChildViewById(rootView, id);
      if (spPublicHearingStatus == null) {
        break missingId;
      }

      id = R.id.sp_regular_local_monitoring_status;
      Spinner spRegularLocalMonitoringStatus = ViewBindings.findChildViewById(rootView, id);
      if (spRegularLocalMonitoringStatus == null) {
        break missingId;
      }

      id = R.id.sp_social_test_status;
      Spinner spSocialTestStatus = ViewBindings.findChildViewById(rootView, id);
      if (spSocialTestStatus == null) {
        break missingId;
      }

      id = R.id.tv_extended_date;
      TextView tvExtendedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendedDate == null) {
        break missingId;
      }

      id = R.id.tv_nep_visit_date;
      TextView tvNepVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNepVisitDate == null) {
        break missingId;
      }

      // The last required view. Reaching the return below means every lookup above found its view.
      id = R.id.tv_visit_date;
      TextView tvVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitDate == null) {
        break missingId;
      }

      // rootView is cast only here, after all children were found. A root of the wrong type is
      // therefore detected after the id checks, not before.
      return new ActivityGeneralBinding((ScrollView) rootView, btnGeneralSave, etAccuracy,
          etBenefitedHousehold, etBenefitedPopulation, etContactPersonName, etContactPersonNumber,
          etElevation, etLatitude, etLongitude, etNoBenefitedWomenNDisadvantagedHhReason,
          etNoCommitteeFormedReason, etNoPublicHearingReason, etNoRegularLocalMonitoringReason,
          etNoSocialTestReason, fabLocation, gpsProgressBar, ivHoardingBoardPhoto, schemeId,
          schemeName, spBenefitedWomenNDisadvantagedHhStatus, spCommitteeFormedStatus,
          spHoardingBoardInPublicPlace, spMonitoringCommittee, spPaymentRecommendation,
          spPublicHearingStatus, spRegularLocalMonitoringStatus, spSocialTestStatus, tvExtendedDate,
          tvNepVisitDate, tvVisitDate);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:id/entry. When the date view is the one missing, the name ends in id/tv_visit_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
