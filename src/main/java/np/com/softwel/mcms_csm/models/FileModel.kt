/*
 * Carries one stored file with its metadata and turns it into ContentValues for database writes.
 */
package np.com.softwel.mcms_csm.models

import android.content.ContentValues

class FileModel {
    var dbName: String? = null

    constructor()

    var file_id: Int? = null
    var uuid: String? = null
    var form_id: String? = null
    var file_name: String? = ""
    var file_note: String? = ""
    var file_type: String? = null
    var file_b: ByteArray? = null


    /**
     * Copies the fields of the cm argument, not of this instance, and never puts file_id; null
     * fields are stored as nulls.
     */
    fun toContentValues(cm: FileModel): ContentValues? {
        val values = ContentValues()
        values.put("dbName", cm.dbName)
        values.put("uuid", cm.uuid)
        values.put("form_id", cm.form_id)
        values.put("file_name", cm.file_name)
        values.put("file_note", cm.file_note)
        values.put("file_type", cm.file_type)
        values.put("file_b", cm.file_b)
        return values
    }
}
