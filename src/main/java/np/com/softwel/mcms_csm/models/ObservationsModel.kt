/*
 * Holds one observation record in nullable fields and copies it into Android ContentValues for a
 * database write. toContentValues reads every value from its argument, so the receiver serves only
 * as a handle for the call. cons_id is not copied, and main_category is stored under the key
 * "category".
 */
package np.com.softwel.mcms_csm.models

import android.content.ContentValues

class ObservationsModel {
    var cons_id: Int? = null
    var uuid: String? = null
    var form_id: String? = null
    var project_id: String? = null

    var component: String? = null
    var main_category: String? = null
    var items: String? = null
    var sub_items: String? = null
    var other_sub_items: String? = null
    var implementation: String? = null
    var location: String? = null
    var type: String? = null
    var quantity: String? = null
    var unit: String? = null
    var observation_notes: String? = null
    var observation_rating: String? = null
    var completion: String? = null
    /**
     * completion_target and the three coordinates start as "0" and 0.0 rather than null, so a
     * record that never sets them still stores zeros.
     */
    var completion_target: String? = "0"

    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var altitude: Double? = 0.0

    var cons_date: String? = null
    var nep_cons_date: String? = null

    /**
     * Puts one entry per column, and a null String or Double field is stored as a null value
     * rather than skipped. The return type is nullable, but the method always returns the filled
     * map.
     */
    fun toContentValues(cm: ObservationsModel): ContentValues? {
        val values = ContentValues()
        values.put("uuid", cm.uuid)
        values.put("form_id", cm.form_id)
        values.put("project_id", cm.project_id)

        values.put("component", cm.component)
        values.put("category", cm.main_category)
        values.put("items", cm.items)
        values.put("sub_items", cm.sub_items)
        values.put("other_sub_items", cm.other_sub_items)
        values.put("implementation", cm.implementation)
        values.put("location", cm.location)
        values.put("type", cm.type)
        values.put("quantity", cm.quantity)
        values.put("unit", cm.unit)
        values.put("observation_notes", cm.observation_notes)
        values.put("observation_rating", cm.observation_rating)
        values.put("completion", cm.completion)
        values.put("completion_target", cm.completion_target)

        values.put("latitude", cm.latitude)
        values.put("longitude", cm.longitude)
        values.put("altitude", cm.altitude)

        values.put("cons_date", cm.cons_date)
        values.put("nep_cons_date", cm.nep_cons_date)

        return values
    }



}
