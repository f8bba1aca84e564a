/*
 * Shows the observation records of the project in preferences as a numbered list, and lets the
 * user add, edit or delete them or open the general-details form. onCreate fills the header from
 * preferences, creates ListAdapter, then getAllObservations copies database rows into _list_model
 * and sizes the ListView to fit every row. A row tap goes through
 * ObservationAdapterViewClickListener to showRowOptionsDialog, whose buttons hand the position to
 * ListDialogListener with code 0 for Edit and 1 for a confirmed delete. After a successful delete
 * the stored Runnable reloads the list. The isclicked flag blocks a second navigation and is
 * cleared in onResume.
 */
package np.com.softwel.mcms_csm.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.dialog.ActivityDialogClickListener
import app.dialog.ActivityViewClickListener
import app.dialog.GeneralDialogListener
import app.dialog.ListDialogListener
import app.dialog.ObservationAdapterViewClickListener

import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.databases.ExternalDatabase
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityObservationListBinding
import np.com.softwel.mcms_csm.models.ObservationsModel
import np.com.softwel.tanahuhydropowerproject.PreferenceDelegate

/**
 * Each navigation away from this screen calls finish(), so it is rebuilt through onCreate when the
 * user returns.
 */
class ObservationListActivity : CommonActivity() {
    private var form_id: String = ""
    private var db_name: String = ""
    private var uuid: String = ""
    /**
     * Upload state from preferences: 0 allows Edit and Delete on a row, 1 allows only Edit.
     */
    private var flag_uploaded: Int = 0
    private  val sqlt_in by lazy { InternalDatabase(applicationContext) }
    private val sqlt by lazy { ExternalDatabase(applicationContext) }

    private lateinit var binding: ActivityObservationListBinding
    private var _cons_id: Int = 0
    /**
     * Backs ListAdapter. A row index in the list is the same index passed to the edit and delete
     * methods.
     */
    var _list_model = ArrayList<ObservationsModel>()
    /**
     * Set before starting another activity so a quick second tap does nothing.
     */
    private var isclicked: Boolean = false
    var labels: ArrayList<String> = ArrayList()
    var obsAdapter: ListAdapter? = null
    var run: Runnable? = null

    val pref = PreferenceDelegate.Companion

    /**
     * Appends to _list_model without clearing it, so refreshObservationList clears the list before
     * calling this.
     */
    private fun getAllObservations() {
        val list =  sqlt.getObservationList()
        if(list.size == 0) {
            binding.tvObsListHint.visibility = View.VISIBLE
        } else {
            binding.tvObsListHint.visibility = View.GONE
        }

        // Copies each row into a new ObservationsModel. Kotlin's toString on a null value gives
        // the text "null", so missing columns show up that way.
        for (i in 0 until list.size) {
            val model = ObservationsModel()
            // A null cons_id stays null here. editObservationAt later turns it into 0.
            model.cons_id = list[i].cons_id?.toInt()
            model.uuid = list[i].uuid.toString()
            model.form_id = list[i].form_id.toString()
            model.component = list[i].component.toString()
            model.main_category = list[i].main_category.toString()
            model.items = list[i].items.toString()
            model.sub_items = list[i].sub_items.toString()
            model.other_sub_items = list[i].other_sub_items.toString()
            _list_model.add(model)
        }
        // Sets the same adapter again on every call. Sizing must come after this because it reads
        // view.adapter.
        binding.lvObservation.setAdapter(obsAdapter)
        setListViewHeightBasedOnChildren(binding.lvObservation)
    }

    fun onHomeConfirmed(dialog: DialogInterface, which: Int) {
        val intent: Intent = Intent(applicationContext, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Static helpers that only dismiss the dialog. Their signature matches
     * DialogInterface.OnClickListener.onClick.
     */
    companion object {
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissDeleteDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissRowDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    fun onAddObservationClick(view: View){
        if (isclicked) {
            return
        }
        isclicked=true
        val intent  = Intent(this, ObservationActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Run through the Runnable stored in onCreate after a delete. It reloads rows from the
     * database and redraws the list.
     */
    private fun refreshObservationList() {
        _list_model.clear()
        getAllObservations()
        obsAdapter!!.notifyDataSetChanged()
        binding.lvObservation.invalidateViews()
        binding.lvObservation.refreshDrawableState()
    }

    /**
     * Gives the ListView a fixed height that fits all rows, so it does not scroll on its own. Each
     * row's measured height is summed with an extra 20 px, then the dividers between rows are
     * added.
     */
    private fun setListViewHeightBasedOnChildren(view: ListView){
        val myListAdapter: ListAdapter = (view.adapter) as ListAdapter
        var totalHeight = 0
        val desiredWidth: Int = View.MeasureSpec.makeMeasureSpec(
            view.width, View.MeasureSpec.UNSPECIFIED)
        var myListItem: View? = null
        // The same row View is passed back as convertView on each pass, so one view is re-bound
        // and measured per position.
        for (position in 0 until myListAdapter.getCount()) {
            myListItem = myListAdapter.getView(position, myListItem, view)
            if (position == 0 && myListItem != null) myListItem
                .setLayoutParams(
                    ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            if (myListItem != null) myListItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            // Example: three rows measuring 100 px each with dividerHeight 2 give 3 × (100 + 20) +
            // 2 × 2 = 364 px.
            totalHeight += if (myListItem != null) myListItem.measuredHeight + 20 else 0
        }
        val params = view.layoutParams
        params.height =
            totalHeight + view.dividerHeight * (myListAdapter.getCount() - 1)
        view.setLayoutParams(params)
        view.requestLayout()
    }

    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Warning!!")
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("के तपाईं निश्चित रूपमा Home Pageमा जान चाहनुहुन्छ?")
        builder.setPositiveButton("Yes", GeneralDialogListener(this))
        builder.setNegativeButton("No", ActivityDialogClickListener.dismissObservationListBackDialog)
        builder.show()
    }

    /**
     * The order of calls matters here. Preferences must be read first, obsAdapter must exist
     * before getAllObservations sets it on the list, and run must be set before any delete uses
     * it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityObservationListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        pref.init(applicationContext)
        uuid = pref.uuid
        db_name = pref.db_name
        flag_uploaded = pref.uploaded
        // With db_name "U_ABC_1" the header shows "ABC" (splits[1]). With "ABC_1" it shows
        // splits[0], also "ABC".
        val splits = db_name.split("_")

        if (db_name.startsWith("U_"))
            binding.tvProjectDetails.text = "${pref.project_name} (${splits[1]})\nयोजनाको प्रकार: ${pref.project_type}"
        else
            binding.tvProjectDetails.text = "${pref.project_name} (${splits[0]})\nयोजनाको प्रकार: ${pref.project_type}"
        // Floating Action Button click even Listener
        binding.fabAddOtherObs.setOnClickListener(ActivityViewClickListener(this))
        binding.btnGeneral.setOnClickListener { viewGeneral() }
        obsAdapter = ListAdapter(this)
        getAllObservations()
            // Reloads the list after a record is deleted
            run = Runnable { refreshObservationList() }
    }

    @SuppressLint("NewApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.homemenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The item with id action_search starts HomeActivity, exports the database named in
     * preferences, and closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            R.id.action_search -> {
                val intent: Intent = Intent(applicationContext, HomeActivity::class.java)
                startActivity(intent)
                exportDB(pref.db_name)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears the navigation guard so taps work again when this activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        isclicked =false
    }

    /**
     * Opens the general-details form for this uuid. GeneralActivity reads uuid and project from
     * preferences; edit = 1 when general_details already holds a row for the uuid.
     */
    private fun viewGeneral() {
        // Same double-tap guard as onAddObservationClick.
        if (isclicked) {
            return
        }
        isclicked = true
        val intent = Intent(this, GeneralActivity::class.java)
        intent.putExtra("edit", if (sqlt.getRowCountWhere("general_details", " WHERE uuid='$uuid'")) 1 else 0)
        startActivity(intent)
        // Finishing removes this list from the back stack. The general form is reached only
        // through this screen's recreation.
        finish()
    }

    /**
     * Called with a row index. It copies that row's keys into the activity fields, then opens
     * ObservationActivity in edit mode (edit = 1) for that cons_id, uuid and form_id. A null
     * cons_id is sent as 0.
     */
    fun editObservationAt(position: Int, dialog: DialogInterface, which: Int) {
        val main_category =  _list_model[position].main_category.toString()
        form_id =   _list_model[position].form_id.toString()
        uuid = _list_model[position].uuid.toString()
        _cons_id =   _list_model[position].cons_id ?: 0
        var items =  _list_model[position].main_category.toString()
        var comp =  _list_model[position].component.toString()
        val intent: Intent = Intent(this, ObservationActivity::class.java)
        intent.putExtra("cons_id", _cons_id)
        intent.putExtra("edit", 1)
        intent.putExtra("uuid", uuid)
        intent.putExtra("form_id", form_id)
        startActivity(intent)
        finish()
    }

    /**
     * Builds the per-row dialog from flag_uploaded. With 0, Edit and Delete are offered, and
     * Delete first opens a confirmation dialog that can't be cancelled. With 1, Edit and Cancel
     * are offered. Any other value shows only Edit with no message.
     */
    fun showRowOptionsDialog(position: Int, view: View) {

        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        if (flag_uploaded== 0) {
            builder.setMessage("अपडेट गर्नुहोस् / रेकर्ड मेटाउनुहोस्")
        } else if (flag_uploaded == 1) {
            builder.setMessage("रेकर्ड अपडेट गर्नुहोस्")
        }
        builder.setPositiveButton("Edit", ListDialogListener(this, position, 0))
        if (flag_uploaded == 0) {
            builder.setNegativeButton("Delete",object:DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    var builder: AlertDialog.Builder = AlertDialog.Builder(this@ObservationListActivity)
                    builder.setTitle("Alert!!")
                    builder.setIcon(android.R.drawable.ic_dialog_alert)
                    builder.setCancelable(false)
                    builder.setMessage("के तपाइँ अवलोकन मेटाउन निश्चित हुनुहुन्छ?")
                    builder.setPositiveButton("Yes", ListDialogListener(this@ObservationListActivity, position, 1))
                    builder.setNegativeButton("No", ActivityDialogClickListener.dismissObservationDeleteDialog)
                    builder.show()
                }
            })

        } else if (flag_uploaded == 1) {
            builder.setNegativeButton("Cancel", ActivityDialogClickListener.dismissRowDialog)
        }
        builder.show()
    }

    /**
     * Runs after the delete is confirmed. It removes rows with this form_id from
     * construction_observation_detail and file, exports db_name, and reloads the list on the UI
     * thread through run.
     */
    fun deleteObservationAt(
        position: Int,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()

        // Delete this row from the database
        form_id =   _list_model[position].form_id.toString()
        // The file rows, the export and the reload happen only when this first delete reports
        // success. Otherwise a failure toast is shown.
        if (sqlt.deleteData("form_id", form_id, "construction_observation_detail")) {
            val delData = sqlt.deleteData("form_id", form_id, "construction_observation_detail")
            val delData_c = sqlt.deleteData("form_id", form_id, "file")
            exportDB(db_name)
            runOnUiThread(run)
            Toast.makeText(applicationContext, "अवलोकन मेटाइयो...", Toast.LENGTH_SHORT)
                .show()
        }
        else
            Toast.makeText(applicationContext, "अवलोकन मेटाउन सकिएन।", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Binds _list_model to rows of listview_row_obslist, using a ViewHolder stored in each row's
     * tag to avoid repeated findViewById calls.
     */
    inner class ListAdapter(context: Context?) : BaseAdapter() {
        var inflater: LayoutInflater
        private var viewHolder: ViewHolder? = null

        override fun getCount(): Int {
            return _list_model.size
        }

        /**
         * Returns the position itself rather than the model. Callers read _list_model directly.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A new row is inflated and its holder tagged only when convertView is null. A recycled
         * row reuses the holder from its tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var view: View? = convertView
            if (convertView == null) {
                view = inflater.inflate(R.layout.listview_row_obslist, null)
                viewHolder = ViewHolder()
                viewHolder?.name = view!!.findViewById(R.id.txtdisplaypname) as TextView
                viewHolder?.tv_sn = view!!.findViewById(R.id.tv_num) as TextView
                viewHolder?.tv_other_details = view.findViewById(R.id.tv_other_details) as TextView
                viewHolder?.ll_obs_row = view.findViewById(R.id.ll_obs_row) as LinearLayout

                view.setTag(viewHolder)
            } else {
                viewHolder = convertView!!.tag as ViewHolder
            }

            // Numbering is 1-based: position 0 shows "1)".
            viewHolder!!.tv_sn!!.text = "${position + 1})"

            // When sub_items equals the value compared here, other_sub_items is appended in
            // parentheses after the sub-type line. Otherwise the sub-type line ends there.
            if(_list_model[position].sub_items.toString() == "अन्य (Other)") {
                // When items still equals the value compared here, only the main category line is
                // shown and the type lines are dropped.
                if(_list_model[position].items.toString().trim() == "छान्नुहोस्") {

                    viewHolder!!.tv_other_details?.text = "अवलोकन बिषय: " + _list_model[position].main_category.toString().trim() + '\n'
                } else {
                    viewHolder!!.tv_other_details?.text = "अवलोकन बिषय: " + _list_model[position].main_category.toString().trim() + "\n" +
                            "प्रकार: " + _list_model[position].items.toString().trim() + "\n" +
                            "उप-प्रकार: " + _list_model[position].sub_items.toString().trim() +
                            " (" + _list_model[position].other_sub_items.toString().trim() + ')'
                }
            } else {
                if(_list_model[position].items.toString().trim() == "छान्नुहोस्") {
                    viewHolder!!.tv_other_details?.text = "अवलोकन बिषय: " + _list_model[position].main_category.toString().trim() + '\n'
                } else {
                    viewHolder!!.tv_other_details?.text = "अवलोकन बिषय: " + _list_model[position].main_category.toString().trim() + "\n" +
                            "प्रकार: " + _list_model[position].items.toString().trim() + "\n" +
                            "उप-प्रकार: " + _list_model[position].sub_items.toString().trim()
                }
            }

            // The listener is set on every bind, so a recycled row opens the options for its
            // current position.
            viewHolder!!.ll_obs_row?.setOnClickListener(ObservationAdapterViewClickListener(this@ObservationListActivity, position))

            return view
        }

        /**
         * Holds the row's views so that getView can re-bind a recycled row without looking them up
         * again.
         */
        inner class ViewHolder {
            var name: TextView? = null
            var tv_sn: TextView? = null
            var tv_other_details: TextView? = null
            var ll_obs_row: LinearLayout? = null
        }

        init {
            inflater = LayoutInflater.from(context)
        }
    }
}
