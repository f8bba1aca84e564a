/*
 * Holds one district row as mutable fields, each defaulting to zero or an empty string.
 */
package np.com.softwel.mcms_csm.models

class DistrictsModel {
    var id = 0
    var district_name = ""
    var district_code = ""
    var province_code = ""

    constructor()

}
