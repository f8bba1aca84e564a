/*
 * Connects the activity_general_view layout to code: a ScrollView root that holds 22 TextViews and
 * no input widgets, so the screen only shows values. Callers obtain a binding from inflate, which
 * builds the view tree and then calls bind, or from bind directly on a tree that is already
 * inflated. bind looks up every required view by ID and hands them all to the private constructor,
 * and each public field then holds its view for as long as the binding is kept. If any lookup
 * fails, no binding is created and the failing ID is thrown instead.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.mcms_csm.R;

/**
 * Every field is final and assigned only by the private constructor, so a binding exists only when
 * bind has found all 22 views.
 */
public final class ActivityGeneralViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers reach the root through the
   * ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names are the layout IDs in camel case, for example tv_lat_lon becomes tvLatLon. This
   * one comes from scheme_name, which has no tv_ prefix.
   */
  @NonNull
  public final TextView schemeName;

  @NonNull
  public final TextView tvBenefitedHousehold;

  @NonNull
  public final TextView tvBenefitedPopulation;

  @NonNull
  public final TextView tvBenefitedWomenNDisadvantagedHhStatus;

  @NonNull
  public final TextView tvCommitteeFormedStatus;

  @NonNull
  public final TextView tvContactPersonName;

  @NonNull
  public final TextView tvElevation;

  @NonNull
  public final TextView tvExtendedDate;

  @NonNull
  public final TextView tvHoardingBoardInPublicPlace;

  @NonNull
  public final TextView tvLatLon;

  @NonNull
  public final TextView tvMonitoringCommittee;

  @NonNull
  public final TextView tvNoBenefitedWomenNDisadvantagedHhReason;

  @NonNull
  public final TextView tvNoCommitteeFormedReason;

  @NonNull
  public final TextView tvNoPublicHearingReason;

  @NonNull
  public final TextView tvNoRegularLocalMonitoringReason;

  @NonNull
  public final TextView tvNoSocialTestReason;

  @NonNull
  public final TextView tvPaymentRecommendation;

  @NonNull
  public final TextView tvPublicHearingStatus;

  @NonNull
  public final TextView tvRegularLocalMonitoringStatus;

  @NonNull
  public final TextView tvSchemeId;

  @NonNull
  public final TextView tvSocialTestStatus;

  @NonNull
  public final TextView tvVisitDate;

  /**
   * Stores the references without checking them, because bind has already rejected nulls. The
   * parameter order must match the argument order of the call at the end of bind, since every
   * parameter has the same type and a swap would still compile.
   */
  private ActivityGeneralViewBinding(@NonNull ScrollView rootView, @NonNull TextView schemeName,
      @NonNull TextView tvBenefitedHousehold, @NonNull TextView tvBenefitedPopulation,
      @NonNull TextView tvBenefitedWomenNDisadvantagedHhStatus,
      @NonNull TextView tvCommitteeFormedStatus, @NonNull TextView tvContactPersonName,
      @NonNull TextView tvElevation, @NonNull TextView tvExtendedDate,
      @NonNull TextView tvHoardingBoardInPublicPlace, @NonNull TextView tvLatLon,
      @NonNull TextView tvMonitoringCommittee,
      @NonNull TextView tvNoBenefitedWomenNDisadvantagedHhReason,
      @NonNull TextView tvNoCommitteeFormedReason, @NonNull TextView tvNoPublicHearingReason,
      @NonNull TextView tvNoRegularLocalMonitoringReason, @NonNull TextView tvNoSocialTestReason,
      @NonNull TextView tvPaymentRecommendation, @NonNull TextView tvPublicHearingStatus,
      @NonNull TextView tvRegularLocalMonitoringStatus, @NonNull TextView tvSchemeId,
      @NonNull TextView tvSocialTestStatus, @NonNull TextView tvVisitDate) {
    this.rootView = rootView;
    this.schemeName = schemeName;
    this.tvBenefitedHousehold = tvBenefitedHousehold;
    this.tvBenefitedPopulation = tvBenefitedPopulation;
    this.tvBenefitedWomenNDisadvantagedHhStatus = tvBenefitedWomenNDisadvantagedHhStatus;
    this.tvCommitteeFormedStatus = tvCommitteeFormedStatus;
    this.tvContactPersonName = tvContactPersonName;
    this.tvElevation = tvElevation;
    this.tvExtendedDate = tvExtendedDate;
    this.tvHoardingBoardInPublicPlace = tvHoardingBoardInPublicPlace;
    this.tvLatLon = tvLatLon;
    this.tvMonitoringCommittee = tvMonitoringCommittee;
    this.tvNoBenefitedWomenNDisadvantagedHhReason = tvNoBenefitedWomenNDisadvantagedHhReason;
    this.tvNoCommitteeFormedReason = tvNoCommitteeFormedReason;
    this.tvNoPublicHearingReason = tvNoPublicHearingReason;
    this.tvNoRegularLocalMonitoringReason = tvNoRegularLocalMonitoringReason;
    this.tvNoSocialTestReason = tvNoSocialTestReason;
    this.tvPaymentRecommendation = tvPaymentRecommendation;
    this.tvPublicHearingStatus = tvPublicHearingStatus;
    this.tvRegularLocalMonitoringStatus = tvRegularLocalMonitoringStatus;
    this.tvSchemeId = tvSchemeId;
    this.tvSocialTestStatus = tvSocialTestStatus;
    this.tvVisitDate = tvVisitDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the root element, because
    // there is no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that it can create LayoutParams for the root. Attaching is left
    // to addView, because inflating with attachToRoot set to true would return the parent rather
    // than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_general_view, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails before any binding is
    // made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Every successful path returns from inside this labeled block, so control reaches the code
    // after it only through a break on a failed lookup.
    missingId: {
      // id is assigned before each lookup, so after a break it holds the ID of the view that was
      // missing. When several views are missing, the one reported is whichever is checked first in
      // this order.
      id = R.id.scheme_name;
      // The result type comes from the variable it is assigned to. A view found with this ID but
      // of another class would fail the cast, not the null check.
      TextView schemeName = ViewBindings.findChildViewById(rootView, id);
      if (schemeName == null) {
        break missingId;
      }

      id = R.id.tv_benefited_household;
      TextView tvBenefitedHousehold = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitedHousehold == null) {
        break missingId;
      }

      id = R.id.tv_benefited_population;
      TextView tvBenefitedPopulation = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitedPopulation == null) {
        break missingId;
      }

      id = R.id.tv_benefited_women_n_disadvantaged_hh_status;
      TextView tvBenefitedWomenNDisadvantagedHhStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitedWomenNDisadvantagedHhStatus == null) {
        break missingId;
      }

      id = R.id.tv_committee_formed_status;
      TextView tvCommitteeFormedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitteeFormedStatus == null) {
        break missingId;
      }

      id = R.id.tv_contact_person_name;
      TextView tvContactPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPersonName == null) {
        break missingId;
      }

      id = R.id.tv_elevation;
      TextView tvElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvElevation == null) {
        break missingId;
      }

      id = R.id.tv_extended_date;
      TextView tvExtendedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendedDate == null) {
        break missingId;
      }

      id = R.id.tv_hoarding_board_in_public_place;
      TextView tvHoardingBoardInPublicPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvHoardingBoardInPublicPlace == null) {
        break missingId;
      }

      id = R.id.tv_lat_lon;
      TextView tvLatLon = ViewBindings.findChildViewById(rootView, id);
      if (tvLatLon == null) {
        break missingId;
      }

      id = R.id.tv_monitoring_committee;
      TextView tvMonitoringCommittee = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitoringCommittee == null) {
        break missingId;
      }

      id = R.id.tv_no_benefited_women_n_disadvantaged_hh_reason;
      TextView tvNoBenefitedWomenNDisadvantagedHhReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBenefitedWomenNDisadvantagedHhReason == null) {
        break missingId;
      }

      id = R.id.tv_no_committee_formed_reason;
      TextView tvNoCommitteeFormedReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCommitteeFormedReason == null) {
        break missingId;
      }

      id = R.id.tv_no_public_hearing_reason;
      TextView tvNoPublicHearingReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPublicHearingReason == null) {
        break missingId;
      }

      id = R.id.tv_no_regular_local_monitoring_reason;
      TextView tvNoRegularLocalMonitoringReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRegularLocalMonitoringReason == null) {
        break missingId;
      }

      id = R.id.tv_no_social_test_reason;
      TextView tvNoSocialTestReason = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSocialTestReason == null) {
        break missingId;
      }

      id = R.id.tv_payment_recommendation;
      TextView tvPaymentRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentRecommendation == null) {
        break missingId;
      }

      id = R.id.tv_public_hearing_status;
      TextView tvPublicHearingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicHearingStatus == null) {
        break missingId;
      }

      id = R.id.tv_regular_local_monitoring_status;
      TextView tvRegularLocalMonitoringStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRegularLocalMonitoringStatus == null) {
        break missingId;
      }

      id = R.id.tv_scheme_id;
      TextView tvSchemeId = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeId == null) {
        break missingId;
      }

      id = R.id.tv_social_test_status;
      TextView tvSocialTestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialTestStatus == null) {
        break missingId;
      }

      id = R.id.tv_visit_date;
      TextView tvVisitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitDate == null) {
        break missingId;
      }

      // This cast requires the root of the view passed in to be a ScrollView; any other root
      // throws ClassCastException rather than the missing-view error.
      return new ActivityGeneralViewBinding((ScrollView) rootView, schemeName,
          tvBenefitedHousehold, tvBenefitedPopulation, tvBenefitedWomenNDisadvantagedHhStatus,
          tvCommitteeFormedStatus, tvContactPersonName, tvElevation, tvExtendedDate,
          tvHoardingBoardInPublicPlace, tvLatLon, tvMonitoringCommittee,
          tvNoBenefitedWomenNDisadvantagedHhReason, tvNoCommitteeFormedReason,
          tvNoPublicHearingReason, tvNoRegularLocalMonitoringReason, tvNoSocialTestReason,
          tvPaymentRecommendation, tvPublicHearingStatus, tvRegularLocalMonitoringStatus,
          tvSchemeId, tvSocialTestStatus, tvVisitDate);
    }
    // getResourceName gives package:type/entry. For example, if tv_elevation were absent, the
    // first six lookups pass and the message ends in np.com.softwel.mcms_csm:id/tv_elevation. The
    // local variable may share the label's name because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on bind, since it never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
