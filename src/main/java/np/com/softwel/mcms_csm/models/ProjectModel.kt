/*
 * Carries one project's fields as strings and turns them into outgoing request bodies in two
 * forms: a multipart form built with Apache HttpComponents, and JSON text. Both methods read every
 * value from the model passed in rather than from the receiver, so a caller can build from any
 * instance. The multipart form includes project_id only in mode 1. The JSON always includes
 * project_id but leaves out municipality_code and project_type.
 */
package np.com.softwel.mcms_csm.models

import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.json.JSONException
import org.json.JSONObject

class ProjectModel {
    var p_id:Int = 0
    var municipality_code = ""
    var project_id = ""
    var contract_code = ""
    var project_name = ""
    var project_type = ""
    /**
     * Number-like fields such as ward, the contact number and the amounts are strings that default
     * to "0", so an unfilled model still sends a number-shaped value instead of an empty one.
     */
    var ward = "0"
    var chairperson_name = ""
    var chairperson_contact = "0"
    var women_participation_in_consumer_committee = ""
    var scheme_agreement_date = ""
    var scheme_completion_date = ""
    var agreement_amount = "0"
    var cost_sharing_status = ""
    var cost_sharing_percentage = "0"

    var municipality_amount = "0"
    var consumer_committee_amount = "0"
    var government_amount = "0"
    var other_organizations_amount = "0"
    var total_scheme_amount = "0"

    /**
     * Builds one text part per field in a fixed order. With mode 1 it yields 19 parts, and with
     * any other mode it yields 18, because project_id is skipped. The return type is nullable, but
     * the code always returns the builder.
     */
    fun getBuilderData(projectModel: ProjectModel, mode:Int): MultipartEntityBuilder? {
        val builder = MultipartEntityBuilder.create()
            builder.addTextBody("municipality_code", projectModel.municipality_code)
            if(mode == 1){
                builder.addTextBody("project_id", projectModel.project_id)
            }
            // Free-text fields are tagged text/plain with UTF-8 so non-ASCII characters survive.
            // The code, date and amount parts use the builder's default text content type, whose
            // charset is ISO-8859-1.
            builder.addTextBody("contract_code", projectModel.contract_code, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("project_name", projectModel.project_name, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("project_type", projectModel.project_type, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("ward", projectModel.ward, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("chairperson_name", projectModel.chairperson_name, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("chairperson_contact", projectModel.chairperson_contact, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("women_participation_in_consumer_committee", projectModel.women_participation_in_consumer_committee, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("scheme_agreement_date", projectModel.scheme_agreement_date)
            builder.addTextBody("scheme_completion_date", projectModel.scheme_completion_date)
            builder.addTextBody("agreement_amount", projectModel.agreement_amount)
            builder.addTextBody("cost_sharing_status", projectModel.cost_sharing_status, ContentType.TEXT_PLAIN.withCharset("UTF-8"))
            builder.addTextBody("cost_sharing_percentage", projectModel.cost_sharing_percentage)
            builder.addTextBody("municipality_amount", projectModel.municipality_amount)
            builder.addTextBody("consumer_committee_amount", projectModel.consumer_committee_amount)
            builder.addTextBody("government_amount", projectModel.government_amount)
            builder.addTextBody("other_organizations_amount", projectModel.other_organizations_amount)
            builder.addTextBody("total_scheme_amount", projectModel.total_scheme_amount)
        return builder
    }

    @Throws(JSONException::class)
    fun getJsonData(projectModel: ProjectModel): String {
        var jsonObj = JSONObject()
            jsonObj.put("project_id", projectModel.project_id)
            jsonObj.put("contract_code", projectModel.contract_code)
            jsonObj.put("project_name", projectModel.project_name)
            jsonObj.put("ward", projectModel.ward)
            jsonObj.put("chairperson_name", projectModel.chairperson_name)
            jsonObj.put("chairperson_contact", projectModel.chairperson_contact)

            jsonObj.put("women_participation_in_consumer_committee", projectModel.women_participation_in_consumer_committee)
            jsonObj.put("scheme_agreement_date", projectModel.scheme_agreement_date)
            jsonObj.put("scheme_completion_date", projectModel.scheme_completion_date)
            jsonObj.put("agreement_amount", projectModel.agreement_amount)
            jsonObj.put("cost_sharing_status", projectModel.cost_sharing_status)
            jsonObj.put("cost_sharing_percentage", projectModel.cost_sharing_percentage)
            jsonObj.put("municipality_amount", projectModel.municipality_amount)
            jsonObj.put("consumer_committee_amount", projectModel.consumer_committee_amount)
            jsonObj.put("government_amount", projectModel.government_amount)
            jsonObj.put("other_organizations_amount", projectModel.other_organizations_amount)
            jsonObj.put("total_scheme_amount", projectModel.total_scheme_amount)
        return  jsonObj.toString()

    }
}
