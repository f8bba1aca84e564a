/*
 * Binds the activity_observation layout, whose root must be a ScrollView, to one final field per
 * required child: text inputs, spinners, buttons, image and video grids, audio widgets, a progress
 * bar and a floating action button. Both inflate methods end in bind, which looks up all 39
 * children by id in alphabetical id order. bind stops at the first absent child and throws a
 * NullPointerException that names it. Only when every lookup succeeds is the private constructor
 * called, so a returned instance never holds a null reference. The binding stores references only
 * and sets no adapters, listeners or text.
 */
package np.com.softwel.mcms_csm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.com.softwel.mcms_csm.R;

public final class ActivityObservationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each field below is assigned once in the constructor and is non-null in any instance returned
   * by bind. Each widget is of its declared type, or bind would have failed with
   * ClassCastException.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPlay;

  /**
   * btnStop and the stop field further down are distinct buttons, bound from btn_stop and stop
   * respectively; wiring one does not affect the other.
   */
  @NonNull
  public final Button btnStop;

  /**
   * The six Spinner fields (completion, implementation, items, mainCategory, observationRating,
   * subItems) are plain references here; nothing in this class gives them an adapter.
   */
  @NonNull
  public final Spinner completion;

  @NonNull
  public final EditText completionTarget;

  @NonNull
  public final EditText etAccuracy;

  @NonNull
  public final EditText etConsDate;

  @NonNull
  public final EditText etElevation;

  @NonNull
  public final EditText etImgCaption;

  @NonNull
  public final EditText etLatitude;

  @NonNull
  public final EditText etLongitude;

  /**
   * FloatingActionButton comes from the Material Components library, not android.widget, so the
   * layout's fab_location view must be that class or a subclass.
   */
  @NonNull
  public final FloatingActionButton fabLocation;

  @NonNull
  public final ProgressBar gpsProgressBar;

  /**
   * gvImage and gvVideo are separate GridViews bound from gv_image and gv_video; this class gives
   * neither an adapter.
   */
  @NonNull
  public final GridView gvImage;

  @NonNull
  public final GridView gvVideo;

  @NonNull
  public final Spinner implementation;

  @NonNull
  public final Spinner items;

  @NonNull
  public final ImageButton ivImage;

  @NonNull
  public final ImageButton ivVideo;

  /**
   * lObsContent1 and lObsContent2 are held only as LinearLayout references; the binding does not
   * track what they contain.
   */
  @NonNull
  public final LinearLayout lObsContent1;

  @NonNull
  public final LinearLayout lObsContent2;

  @NonNull
  public final EditText location;

  @NonNull
  public final Spinner mainCategory;

  @NonNull
  public final EditText observationNotes;

  @NonNull
  public final Spinner observationRating;

  @NonNull
  public final EditText otherSubItems;

  @NonNull
  public final EditText quantity;

  @NonNull
  public final Button record;

  @NonNull
  public final Button save;

  @NonNull
  public final Button stop;

  @NonNull
  public final Spinner subItems;

  /**
   * Only the TableLayout itself is held; rows added to it at runtime are not tracked by this
   * binding.
   */
  @NonNull
  public final TableLayout tlAudioList;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvNepConsDate;

  @NonNull
  public final TextView tvRecordingText;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final EditText type;

  @NonNull
  public final EditText unit;

  /**
   * Private, so only bind can create instances, and only after its null checks. Arguments are
   * positional and many share a type: thirteen are EditText and six are Button. Swapping two of
   * the same type still compiles but binds the wrong widgets, so keep this order in step with the
   * call in bind.
   */
  private ActivityObservationBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnPlay, @NonNull Button btnStop, @NonNull Spinner completion,
      @NonNull EditText completionTarget, @NonNull EditText etAccuracy,
      @NonNull EditText etConsDate, @NonNull EditText etElevation,
      @NonNull EditText etImgCaption, @NonNull EditText etLatitude,
      @NonNull EditText etLongitude, @NonNull FloatingActionButton fabLocation,
      @NonNull ProgressBar gpsProgressBar, @NonNull GridView gvImage, @NonNull GridView gvVideo,
      @NonNull Spinner implementation, @NonNull Spinner items, @NonNull ImageButton ivImage,
      @NonNull ImageButton ivVideo, @NonNull LinearLayout lObsContent1,
      @NonNull LinearLayout lObsContent2, @NonNull EditText location,
      @NonNull Spinner mainCategory, @NonNull EditText observationNotes,
      @NonNull Spinner observationRating, @NonNull EditText otherSubItems,
      @NonNull EditText quantity, @NonNull Button record, @NonNull Button save,
      @NonNull Button stop, @NonNull Spinner subItems, @NonNull TableLayout tlAudioList,
      @NonNull TextView tvAudioName, @NonNull TextView tvImage, @NonNull TextView tvNepConsDate,
      @NonNull TextView tvRecordingText, @NonNull TextView tvVideo, @NonNull EditText type,
      @NonNull EditText unit) {
    // Nothing is copied or validated here; every check has already run in bind.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.completion = completion;
    this.completionTarget = completionTarget;
    this.etAccuracy = etAccuracy;
    this.etConsDate = etConsDate;
    this.etElevation = etElevation;
    this.etImgCaption = etImgCaption;
    this.etLatitude = etLatitude;
    this.etLongitude = etLongitude;
    this.fabLocation = fabLocation;
    this.gpsProgressBar = gpsProgressBar;
    this.gvImage = gvImage;
    this.gvVideo = gvVideo;
    this.implementation = implementation;
    this.items = items;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
    this.lObsContent1 = lObsContent1;
    this.lObsContent2 = lObsContent2;
    this.location = location;
    this.mainCategory = mainCategory;
    this.observationNotes = observationNotes;
    this.observationRating = observationRating;
    this.otherSubItems = otherSubItems;
    this.quantity = quantity;
    this.record = record;
    this.save = save;
    this.stop = stop;
    this.subItems = subItems;
    this.tlAudioList = tlAudioList;
    this.tvAudioName = tvAudioName;
    this.tvImage = tvImage;
    this.tvNepConsDate = tvNepConsDate;
    this.tvRecordingText = tvRecordingText;
    this.tvVideo = tvVideo;
    this.type = type;
    this.unit = unit;
  }

  /**
   * The covariant ScrollView return type spares callers a cast when they need scroll-specific
   * methods on the root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout attributes from XML are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root. Attaching is done
    // by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_observation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObservationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // Example: if the layout lacks both et_latitude and quantity, et_latitude is checked first, so
    // the exception names it and quantity is never looked up.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById is generic, so the cast to Button happens at this assignment. A view
      // with this id but an unrelated class throws ClassCastException here, not the missing-id
      // exception.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_play;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      // completion and completion_target are separate ids with different widget types; the Spinner
      // must be found before the EditText lookup is tried.
      id = R.id.completion;
      Spinner completion = ViewBindings.findChildViewById(rootView, id);
      if (completion == null) {
        break missingId;
      }

      id = R.id.completion_target;
      EditText completionTarget = ViewBindings.findChildViewById(rootView, id);
      if (completionTarget == null) {
        break missingId;
      }

      id = R.id.et_accuracy;
      EditText etAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (etAccuracy == null) {
        break missingId;
      }

      id = R.id.et_cons_date;
      EditText etConsDate = ViewBindings.findChildViewById(rootView, id);
      if (etConsDate == null) {
        break missingId;
      }

      id = R.id.et_elevation;
      EditText etElevation = ViewBindings.findChildViewById(rootView, id);
      if (etElevation == null) {
        break missingId;
      }

      id = R.id.et_img_caption;
      EditText etImgCaption = ViewBindings.findChildViewById(rootView, id);
      if (etImgCaption == null) {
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

      id = R.id.fab_location;
      // As with every lookup, the declared type drives the cast, so a plain ImageButton under
      // fab_location would fail here with ClassCastException.
      FloatingActionButton fabLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabLocation == null) {
        break missingId;
      }

      id = R.id.gps_progress_bar;
      ProgressBar gpsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (gpsProgressBar == null) {
        break missingId;
      }

      id = R.id.gv_image;
      GridView gvImage = ViewBindings.findChildViewById(rootView, id);
      if (gvImage == null) {
        break missingId;
      }

      id = R.id.gv_video;
      GridView gvVideo = ViewBindings.findChildViewById(rootView, id);
      if (gvVideo == null) {
        break missingId;
      }

      id = R.id.implementation;
      Spinner implementation = ViewBindings.findChildViewById(rootView, id);
      if (implementation == null) {
        break missingId;
      }

      id = R.id.items;
      Spinner items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageButton ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageButton ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // Lookups search the children of rootView and their descendants, though not rootView itself.
      // l_obs_content1 and l_obs_content2 may therefore sit at any depth under the ScrollView.
      id = R.id.l_obs_content1;
      LinearLayout lObsContent1 = ViewBindings.findChildViewById(rootView, id);
      if (lObsContent1 == null) {
        break missingId;
      }

      id = R.id.l_obs_content2;
      LinearLayout lObsContent2 = ViewBindings.findChildViewById(rootView, id);
      if (lObsContent2 == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.main_category;
      Spinner mainCategory = ViewBindings.findChildViewById(rootView, id);
      if (mainCategory == null) {
        break missingId;
      }

      id = R.id.observation_notes;
      EditText observationNotes = ViewBindings.findChildViewById(rootView, id);
      if (observationNotes == null) {
        break missingId;
      }

      id = R.id.observation_rating;
      Spinner observationRating = ViewBindings.findChildViewById(rootView, id);
      if (observationRating == null) {
        break missingId;
      }

      id = R.id.other_sub_items;
      EditText otherSubItems = ViewBindings.findChildViewById(rootView, id);
      if (otherSubItems == null) {
        break missingId;
      }

      id = R.id.quantity;
      EditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.record;
      Button record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // stop is looked up by its own id, independently of btn_stop above, and both must exist for
      // bind to succeed.
      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.sub_items;
      Spinner subItems = ViewBindings.findChildViewById(rootView, id);
      if (subItems == null) {
        break missingId;
      }

      id = R.id.tl_audio_list;
      TableLayout tlAudioList = ViewBindings.findChildViewById(rootView, id);
      if (tlAudioList == null) {
        break missingId;
      }

      id = R.id.tv_audio_name;
      TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_nep_cons_date;
      TextView tvNepConsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNepConsDate == null) {
        break missingId;
      }

      id = R.id.tv_recording_text;
      TextView tvRecordingText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingText == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.type;
      EditText type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // unit is the last id in the order, so passing this check means all 39 lookups succeeded.
      id = R.id.unit;
      EditText unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a different root type throws
      // ClassCastException here even though every child was found. The arguments must match the
      // constructor's parameter order exactly.
      return new ActivityObservationBinding((ScrollView) rootView, btnCancel, btnPlay, btnStop,
          completion, completionTarget, etAccuracy, etConsDate, etElevation, etImgCaption,
          etLatitude, etLongitude, fabLocation, gpsProgressBar, gvImage, gvVideo, implementation,
          items, ivImage, ivVideo, lObsContent1, lObsContent2, location, mainCategory,
          observationNotes, observationRating, otherSubItems, quantity, record, save, stop,
          subItems, tlAudioList, tvAudioName, tvImage, tvNepConsDate, tvRecordingText, tvVideo,
          type, unit);
    }
    // Reached only through a break. id still holds the value set just before the failed lookup,
    // and getResourceName turns it into a package:type/entry string, for example one ending in
    // id/tv_video when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
