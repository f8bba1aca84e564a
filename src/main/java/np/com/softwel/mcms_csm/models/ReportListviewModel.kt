/*
 * Plain holder for a report's name and update status as two strings, both empty initially.
 */
package np.com.softwel.mcms_csm.models

class ReportListviewModel {
    var report_name = ""
    var update_status = ""
}
