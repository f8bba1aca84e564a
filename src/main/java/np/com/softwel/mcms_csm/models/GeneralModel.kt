/*
 * Holds one general record as mutable fields, with text defaulting to empty strings and
 * coordinates defaulting to 0.0.
 */
package np.com.softwel.mcms_csm.models

class GeneralModel {
    constructor()

    var g_id = 0
    var uuid = ""
    var project_id = ""
    var project_name = ""
    var visit_date = ""
    var nep_visit_date = ""
    var monitoring_committee = ""
    var extended_date = ""
    var contact_person_name = ""
    var contact_person_number = ""
    var hoarding_board_in_public_place = ""
    var public_hearing_status = ""
    /**
     * Each status field is followed by its own reason field, but nothing in this class ties one to
     * the other.
     */
    var no_public_hearing_reason = ""
    var social_test_status = ""
    var no_social_test_reason = ""
    var committee_formed_status = ""
    var no_committee_formed_reason = ""
    var regular_local_monitoring_status: String = ""
    var no_regular_local_monitoring_reason = ""
    /**
     * Counts such as benefited_population and benefited_household are held as strings, not
     * numbers.
     */
    var benefited_population = ""
    var benefited_women_n_disadvantaged_hh_status = ""
    var benefited_household = ""
    var no_benefited_women_n_disadvantaged_hh_reason = ""
    var payment_recommendation = ""
    var general_file = ""
    /**
     * Only latitude, longitude and altitude are numeric, each a Double.
     */
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0

}
