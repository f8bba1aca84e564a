/*
 * Shows a grid of buttons, one per label returned by the internal database's getComponent, and
 * opens ObservationActivity for the tapped label. onCreate loads the labels, attaches ImageAdapter
 * to the grid and only then calls setDynamicHeight, which needs the adapter in place to measure a
 * cell. The road button is handed to an ActivityViewClickListener built from this activity.
 */
package np.com.softwel.mcms_csm.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.dialog.ActivityViewClickListener

import np.com.softwel.mcms_csm.R
import np.com.softwel.mcms_csm.databases.InternalDatabase
import np.com.softwel.mcms_csm.databinding.ActivityMenuOldBinding

class MenuActivityOld : AppCompatActivity() {
    private lateinit var binding: ActivityMenuOldBinding
    private val sqlt_in: InternalDatabase by lazy {  InternalDatabase (this@MenuActivityOld.applicationContext) }

    var labels : ArrayList<String> = ArrayList()
    var compAdapter : ImageAdapter? = null

    /**
     * Multiplies the grid's current measured height by childCount, so the result depends on a
     * measure pass having already run.
     */
    private fun resizeGridView(gridView: GridView, childCount: Int) {
        val cellHeight = gridView.measuredHeight
        val params: ViewGroup.LayoutParams = gridView.layoutParams
        //calculate height for rows and assign height to grid view
        params.height = cellHeight * childCount
        gridView.layoutParams = params
        gridView.requestLayout()
    }
    private fun setDynamicHeight(mGridView: GridView)
    {
        // Without an adapter there is nothing to measure, so the layout height is left unchanged.
        val gridViewAdapter = mGridView.adapter ?: // pre-condition
            return

        var totalHeight = 0
        val items: Int = gridViewAdapter.count
        var rows = 0

        // The first cell is measured unconstrained, and its height stands in for every row.
        val listItem: View =
            gridViewAdapter.getView(0, null, mGridView)
        listItem.measure(0, 0)
        totalHeight = listItem.measuredHeight

        // Rows are counted as items/2 + 1 when there are more than two items. For example, 5 items
        // gives 3 rows and 4 items also gives 3, leaving one row spare. Two or fewer items give a
        // single row.
        val heightFactor = if (items > 2) {
            rows = items / 2
            rows + 1
        } else {
            1
        }
        totalHeight *= heightFactor

        val params = mGridView.layoutParams
        params.height = totalHeight
        mGridView.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuOldBinding.inflate( layoutInflater )
        setContentView(binding.root)

        Toast.makeText(applicationContext, sqlt_in.databaseName.toString(), Toast.LENGTH_SHORT).show()
        labels = sqlt_in.getComponent()
        compAdapter = ImageAdapter(this@MenuActivityOld, labels)
        binding.gvComponents.adapter = compAdapter
        setDynamicHeight(binding.gvComponents)
        binding.btnRoad.setOnClickListener(ActivityViewClickListener(this))
    }

    fun openObservation(view: View) {
        val intent = Intent(this@MenuActivityOld, ObservationActivity::class.java)
        startActivity(intent)
    }

    /**
     * Binds each label in comp_list to a button cell, and getItem returns the position itself.
     */
    inner class ImageAdapter(context: Context?, var comp_list : ArrayList<String>) :
        BaseAdapter() {

        var inflater: LayoutInflater = LayoutInflater.from(context)
        var viewHolder: ViewHolder? = null

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return comp_list.size
        }

        inner class ViewHolder {
            var btn_component: Button? = null
        }

        /**
         * Recycled views carry their ViewHolder in the tag, so findViewById runs only when a new
         * cell is inflated. The shared viewHolder field is overwritten on every call.
         */
        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View? {
            var v = view
            if (v == null) {
                v = inflater.inflate(R.layout.component_button_layout, null)
                viewHolder = ViewHolder()
                viewHolder!!.btn_component = v.findViewById<View>(R.id.btn_component) as Button
                v.tag = viewHolder
            } else {
                viewHolder = v.tag as ViewHolder
            }

            viewHolder!!.btn_component?.text = comp_list[position]
            // The listener is replaced on every bind, so a recycled button opens the label at its
            // current position, passed as the "component" extra.
            viewHolder!!.btn_component?.setOnClickListener(View.OnClickListener {
                Toast.makeText(this@MenuActivityOld.applicationContext, comp_list[position], Toast.LENGTH_SHORT).show()
                val intent = Intent(this@MenuActivityOld, ObservationActivity::class.java)
                intent.putExtra("component", comp_list[position] )
                startActivity(intent)

            })
            return v
        }
    }

}
