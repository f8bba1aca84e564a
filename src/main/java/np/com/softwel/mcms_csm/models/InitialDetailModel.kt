/*
 * Plain mutable record of project and visit details, where every field starts empty except the
 * zero id.
 */
package np.com.softwel.mcms_csm.models

class InitialDetailModel {
    var ini_id:Int = 0
    var uuid = ""
    var db_name = ""
    var username = ""

    var project_id = ""
    var project_name = ""
    var project_type = ""
    var visit_date = ""
    var nep_visit_date = ""
    var fiscal_year = ""
}
