/*
 * Plain mutable record of a province's name and string code, both empty by default.
 */
package np.com.softwel.mcms_csm.models

class ProvinceModel {
    var id:Int = 0
    var province_name = ""
    var province_code = ""
}
