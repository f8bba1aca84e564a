/*
 * Plain mutable record of a municipality whose name and three codes are strings, empty by default.
 */
package np.com.softwel.mcms_csm.models

class MunicipalityModel {
    var id:Int = 0
    var mun_name = ""
    var mun_code = ""
    var province_code = ""
    var district_code = ""
}
