/*
 * Binds the activity_observation_list layout, whose root must be a ScrollView, to six required
 * children: two buttons, a floating action button, a list view and two text views. Inflating leads
 * to bind, which looks up each child by id in alphabetical order. bind throws a
 * NullPointerException naming the first missing child; otherwise it builds the holder through the
 * private constructor.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.com.softwel.mcms_csm.R;

public final class ActivityObservationListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnGeneral;

  @NonNull
  public final Button btnOtherObs;

  /**
   * Typed as the Material FloatingActionButton, so the fab_add_other_obs view must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fabAddOtherObs;

  /**
   * Only the ListView itself is held; nothing in this class sets its adapter or items.
   */
  @NonNull
  public final ListView lvObservation;

  @NonNull
  public final TextView tvObsListHint;

  @NonNull
  public final TextView tvProjectDetails;

  /**
   * Private, so instances come only from bind. The two Button and two TextView parameters share
   * types, so their order must match the call in bind, or fields would be crossed without any
   * error.
   */
  private ActivityObservationListBinding(@NonNull ScrollView rootView, @NonNull Button btnGeneral,
      @NonNull Button btnOtherObs, @NonNull FloatingActionButton fabAddOtherObs,
      @NonNull ListView lvObservation, @NonNull TextView tvObsListHint,
      @NonNull TextView tvProjectDetails) {
    this.rootView = rootView;
    this.btnGeneral = btnGeneral;
    this.btnOtherObs = btnOtherObs;
    this.fabAddOtherObs = fabAddOtherObs;
    this.lvObservation = lvObservation;
    this.tvObsListHint = tvObsListHint;
    this.tvProjectDetails = tvProjectDetails;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObservationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObservationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_observation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObservationListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Example: a layout missing both lv_observation and tv_project_details reports
      // lv_observation, since it is checked first.
      id = R.id.btn_general;
      Button btnGeneral = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneral == null) {
        break missingId;
      }

      id = R.id.btn_other_obs;
      Button btnOtherObs = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherObs == null) {
        break missingId;
      }

      id = R.id.fab_add_other_obs;
      // The declared type drives the cast at this assignment, so a view with this id of another
      // class throws ClassCastException instead of the missing-id exception.
      FloatingActionButton fabAddOtherObs = ViewBindings.findChildViewById(rootView, id);
      if (fabAddOtherObs == null) {
        break missingId;
      }

      id = R.id.lv_observation;
      ListView lvObservation = ViewBindings.findChildViewById(rootView, id);
      if (lvObservation == null) {
        break missingId;
      }

      id = R.id.tv_obs_list_hint;
      TextView tvObsListHint = ViewBindings.findChildViewById(rootView, id);
      if (tvObsListHint == null) {
        break missingId;
      }

      id = R.id.tv_project_details;
      TextView tvProjectDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectDetails == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The ScrollView cast throws ClassCastException
      // if the layout root is of another type.
      return new ActivityObservationListBinding((ScrollView) rootView, btnGeneral, btnOtherObs,
          fabAddOtherObs, lvObservation, tvObsListHint, tvProjectDetails);
    }
    // id still holds the value from the failed lookup, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
