// Stand-in for the app's server, which can't be had here: its data (read from data.tsv) and the
// work behind each endpoint, kept in memory. Answers are JSON-ready maps for StandInServer.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** general_details columns of a report db, in the app's order (g_id left out). */
    static final List<String> GENERAL_COLS = Arrays.asList("uuid", "project_id", "project_name",
            "visit_date", "monitoring_committee", "extended_date", "contact_person_name",
            "contact_person_number", "hoarding_board_in_public_place", "public_hearing_status",
            "no_public_hearing_reason", "social_test_status", "no_social_test_reason",
            "committee_formed_status", "no_committee_formed_reason", "regular_local_monitoring_status",
            "no_regular_local_monitoring_reason", "benefited_population",
            "benefited_women_n_disadvantaged_hh_status", "benefited_household",
            "no_benefited_women_n_disadvantaged_hh_reason", "payment_recommendation", "latitude",
            "longitude", "altitude", "nep_visit_date", "general_file");
    /** Project fields kept beyond the list columns, as ProjectModel posts them. */
    static final List<String> DETAIL_COLS = Arrays.asList("contract_code", "chairperson_name",
            "chairperson_contact", "women_participation_in_consumer_committee", "scheme_agreement_date",
            "scheme_completion_date", "agreement_amount", "cost_sharing_status", "cost_sharing_percentage",
            "municipality_amount", "consumer_committee_amount", "government_amount",
            "other_organizations_amount");
    static final List<String> AMOUNT_COLS = Arrays.asList("agreement_amount", "cost_sharing_percentage",
            "municipality_amount", "consumer_committee_amount", "government_amount",
            "other_organizations_amount");

    int appVersion = 8;
    final Map<String, String[]> users = new LinkedHashMap<>();          // email -> password, active, group, mun
    final List<String[]> items = new ArrayList<>();                     // type, category, item, sub_item
    final Map<String, Map<String, String>> projects = new LinkedHashMap<>();
    final List<String[]> provinces = new ArrayList<>();                 // code, name, nep
    final List<String[]> districts = new ArrayList<>();                 // code, name, nep, province
    final Map<String, String[]> municipalities = new LinkedHashMap<>(); // code -> name, nep, district, province
    final List<Map<String, String>> initials = new ArrayList<>();       // rows taken in by ProjectSync
    final List<Map<String, String>> observations = new ArrayList<>();
    final List<Map<String, String>> generals = new ArrayList<>();

    Store(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            String[] r = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "app_version": appVersion = Integer.parseInt(r[0]); break;
                case "user": users.put(r[0].toLowerCase(), Arrays.copyOfRange(r, 1, 5)); break;
                case "item": items.add(r); break;
                case "province": provinces.add(r); break;
                case "district": districts.add(r); break;
                case "municipality": municipalities.put(r[0], Arrays.copyOfRange(r, 1, 5)); break;
                case "project": {
                    Map<String, String> p = new LinkedHashMap<>();
                    String[] keys = {"project_id", "project_name", "project_type", "general_status",
                            "fiscal_year", "ward", "contractor_type", "end_fiscal_year", "municipality_code"};
                    for (int i = 0; i < keys.length; i++) p.put(keys[i], r[i]);
                    for (int i = 0; i < DETAIL_COLS.size(); i++)
                        p.put(DETAIL_COLS.get(i), keys.length + i < r.length ? r[keys.length + i]
                                : AMOUNT_COLS.contains(DETAIL_COLS.get(i)) ? "0" : "");
                    p.put("total_scheme_amount", total(p));
                    projects.put(p.get("project_id"), p);
                    break;
                }
                default: throw new IOException("unknown row kind in " + data + ": " + f[0]);
            }
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String[] user(String email) {
        return email == null ? null : users.get(email.trim().toLowerCase());
    }

    /** The projects a user may see: all for group 1, else those of the user's municipality. */
    private List<Map<String, String>> projectsOf(String group, String munCode) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : projects.values())
            if ("1".equals(group) || p.get("municipality_code").equals(munCode)) out.add(p);
        return out;
    }

    // ---- monitoring.example ----

    /** POST: {result, app_version, message, municipality_code, group}; GET: {success, app_version, user_type}. */
    synchronized Map<String, Object> checkUser(String email, String password, boolean get) {
        String[] u = user(email);
        int code;
        String message;
        if (email == null || email.isBlank() || password == null || password.isBlank()) {
            code = 0; message = "इमेल र पासवर्ड चाहिन्छ (Email and password are required)";
        } else if (u == null) {
            code = 0; message = "प्रयोगकर्ता फेला परेन (Unknown user)";
        } else if (!u[0].equals(password.trim())) {
            code = 3; message = "गलत पासवर्ड (Wrong password)";
        } else if (!"1".equals(u[1])) {
            code = 2; message = "निष्क्रिय खाता (Inactive account)";
        } else {
            code = 1; message = "लगइन सफल भयो (Logged in)";
        }
        if (get) return obj("success", code, "app_version", appVersion,
                "user_type", code == 1 ? u[2] : "", "message", message);
        Map<String, Object> m = obj("result", code, "app_version", appVersion, "message", message);
        if (code == 1) { m.put("municipality_code", u[3]); m.put("group", u[2]); }
        return m;
    }

    synchronized Map<String, Object> syncMonitoring(String email) {
        String[] u = user(email);
        if (u == null) return obj("success", 0, "app_version", appVersion,
                "message", "प्रयोगकर्ता फेला परेन (Unknown user: " + (email == null ? "" : email) + ")");
        if (!"1".equals(u[1])) return obj("success", 0, "app_version", appVersion,
                "message", "निष्क्रिय खाता (Inactive account)");
        List<Object> types = new ArrayList<>();
        for (String[] i : items) types.add(obj("Type", i[0], "Category", i[1], "Item", i[2], "SubItem", i[3]));
        List<Object> plist = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p : projectsOf(u[2], u[3])) {
            ids.add(p.get("project_id"));
            plist.add(obj("ProjectId", p.get("project_id"), "ProjectName", p.get("project_name"),
                    "ProjectType", p.get("project_type"), "GeneralStatus", p.get("general_status"),
                    "FiscalYear", p.get("fiscal_year"), "Ward", Integer.parseInt(p.get("ward")),
                    "ContractorType", p.get("contractor_type"), "EndFiscalYear", p.get("end_fiscal_year")));
        }
        List<Object> prov = new ArrayList<>(), dist = new ArrayList<>(), mun = new ArrayList<>(), gen = new ArrayList<>();
        for (String[] p : provinces) prov.add(obj("ProvinceName", p[1], "ProvinceNameNep", p[2], "ProvinceCode", p[0]));
        for (String[] d : districts)
            dist.add(obj("DistrictCode", d[0], "DistrictName", d[1], "DistrictNameNep", d[2], "ProvinceCode", d[3]));
        for (Map.Entry<String, String[]> e : municipalities.entrySet()) {
            String[] m = e.getValue();
            mun.add(obj("MunName", m[0], "MunNameNep", m[1], "MunCode", e.getKey(), "DistrictCode", m[2], "ProvinceCode", m[3]));
        }
        for (Map<String, String> g : generals) {
            if (!ids.contains(g.get("project_id"))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            for (String c : GENERAL_COLS) o.put(camel(c), g.getOrDefault(c, ""));
            gen.add(o);
        }
        return obj("success", 1, "app_version", appVersion, "observation_type", types, "projectList", plist,
                "provinceList", prov, "districtList", dist, "municipalityList", mun, "generalList", gen);
    }

    static String camel(String snake) {
        StringBuilder sb = new StringBuilder();
        for (String part : snake.split("_"))
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return sb.toString();
    }

    /** Takes in an uploaded report db: its initial_details, observations and general_details. */
    synchronized Map<String, Object> projectSync(String username, byte[] db, String fileName) {
        String[] u = user(username);
        if (u == null) return obj("success", 0, "message", "Unknown user: " + (username == null ? "" : username));
        if (!"1".equals(u[1])) return obj("success", 0, "message", "Inactive account: " + username);
        if (db == null) return obj("success", 0, "message", "No dbfile was sent");
        byte[] magic = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
        if (db.length < 100 || !Arrays.equals(Arrays.copyOf(db, 16), magic))
            return obj("success", 0, "message", "dbfile " + fileName + " is not an SQLite database");
        Path tmp = null;
        try {
            tmp = Files.createTempFile("standin-upload", ".db");
            Files.write(tmp, db);
            Class.forName("org.sqlite.JDBC");
            List<Map<String, String>> ini, obs, gen;
            int files = 0;
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + tmp)) {
                List<String> tables = new ArrayList<>();
                try (Statement s = c.createStatement();
                     ResultSet rs = s.executeQuery("SELECT name FROM sqlite_master WHERE type='table'")) {
                    while (rs.next()) tables.add(rs.getString(1));
                }
                for (String t : new String[]{"initial_details", "construction_observation_detail", "general_details"})
                    if (!tables.contains(t))
                        return obj("success", 0, "message", "dbfile " + fileName + " is no monitoring report: table " + t + " is missing");
                ini = rows(c, "initial_details");
                obs = rows(c, "construction_observation_detail");
                gen = rows(c, "general_details");
                if (tables.contains("file"))
                    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM file")) {
                        files = rs.next() ? rs.getInt(1) : 0;
                    }
            }
            if (ini.isEmpty()) return obj("success", 0, "message", "The report has no initial details");
            if (obs.isEmpty()) return obj("success", 0, "message", "The report has no observations");
            List<String> uuids = new ArrayList<>();
            for (Map<String, String> r : ini) {
                Map<String, String> p = projects.get(r.get("project_id"));
                if (p == null) return obj("success", 0, "message", "Unknown project id: " + r.get("project_id"));
                if (!"1".equals(u[2]) && !p.get("municipality_code").equals(u[3]))
                    return obj("success", 0, "message", "Project " + r.get("project_id") + " is not of your municipality");
                uuids.add(r.get("uuid"));
            }
            int before = initials.size();
            for (List<Map<String, String>> l : List.of(initials, observations, generals))
                l.removeIf(r -> uuids.contains(r.get("uuid")));
            boolean replaced = initials.size() < before;
            for (Map<String, String> r : ini) r.put("uploaded_by", username.trim());
            initials.addAll(ini);
            observations.addAll(obs);
            generals.addAll(gen);
            Map<String, String> first = ini.get(0);
            return obj("success", 1, "message", "Report " + first.get("db_name") + " of project "
                    + first.get("project_id") + " taken in: " + ini.size() + " initial detail(s), "
                    + obs.size() + " observation(s), " + gen.size() + " general detail(s), " + files
                    + " file(s)" + (replaced ? "; it replaces the earlier upload" : ""));
        } catch (SQLException e) {
            return obj("success", 0, "message", "dbfile " + fileName + " could not be read as a report: " + e.getMessage());
        } catch (IOException | ClassNotFoundException e) {
            return obj("success", 0, "message", "Upload failed on the server: " + e);
        } finally {
            if (tmp != null) try { Files.deleteIfExists(tmp); } catch (IOException ignored) { }
        }
    }

    private static List<Map<String, String>> rows(Connection c, String table) throws SQLException {
        List<Map<String, String>> out = new ArrayList<>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM " + table)) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> r = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String v = rs.getString(i);
                    r.put(md.getColumnName(i), v == null ? "" : v);
                }
                out.add(r);
            }
        }
        return out;
    }

    // ---- api.example ----

    synchronized Map<String, Object> syncApi(String munCode) {
        String code = munCode == null ? "" : munCode.trim();
        if (!code.isEmpty() && !municipalities.containsKey(code))
            return obj("success", 0, "message", "Unknown municipality code: " + code);
        List<Object> types = new ArrayList<>(), plist = new ArrayList<>();
        for (String[] i : items) types.add(obj("type", i[0], "category", i[1], "item", i[2], "sub_item", i[3]));
        for (Map<String, String> p : projectsOf(code.isEmpty() ? "1" : "", code))
            plist.add(obj("project_id", p.get("project_id"), "project_name", p.get("project_name"),
                    "project_type", p.get("project_type")));
        return obj("success", 1, "observation_type", types, "projectList", plist);
    }

    synchronized Map<String, Object> projectDetail(String id) {
        Map<String, String> p = id == null ? null : projects.get(id.trim());
        if (p == null) return obj("message", "Project not found: " + (id == null ? "" : id), "result", List.of());
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"project_id", "project_name", "project_type", "ward", "municipality_code"})
            r.put(k, p.get(k));
        for (String k : DETAIL_COLS) r.put(k, p.get(k));
        r.put("total_scheme_amount", p.get("total_scheme_amount"));
        return obj("message", "success", "result", List.of(r));
    }

    /** insert_project (project_id == null) or update_project. */
    synchronized Map<String, Object> saveProject(Map<String, String> f, boolean update) {
        Map<String, String> p;
        String mun = f.getOrDefault("municipality_code", "").trim();
        if (update) {
            p = projects.get(f.getOrDefault("project_id", "").trim());
            if (p == null) return obj("output", 0, "message", "Project not found: " + f.getOrDefault("project_id", ""));
        } else {
            if (!municipalities.containsKey(mun)) return obj("output", 0, "message", "Unknown municipality code: " + mun);
            p = new LinkedHashMap<>();
        }
        for (String k : new String[]{"project_name", "project_type", "contract_code"})
            if (f.getOrDefault(k, "").isBlank()) return obj("output", 0, "message", k + " is required");
        String ward = f.getOrDefault("ward", "").trim();
        if (!ward.matches("[0-9]+") || Integer.parseInt(ward) == 0)
            return obj("output", 0, "message", "ward must be a number above 0: " + ward);
        for (String k : AMOUNT_COLS)
            try { if (!f.getOrDefault(k, "").isBlank()) Double.parseDouble(f.get(k).trim()); }
            catch (NumberFormatException e) { return obj("output", 0, "message", k + " is not a number: " + f.get(k)); }
        String fy = fiscalYear(f.get("scheme_agreement_date")), efy = fiscalYear(f.get("scheme_completion_date"));
        if (fy == null || efy == null) return obj("output", 0, "message",
                "scheme_agreement_date and scheme_completion_date must be BS dates yyyy-MM-dd");
        if (f.get("scheme_completion_date").trim().compareTo(f.get("scheme_agreement_date").trim()) < 0)
            return obj("output", 0, "message", "scheme_completion_date is before scheme_agreement_date");
        p.put("project_name", f.get("project_name").trim());
        p.put("project_type", f.get("project_type").trim());
        p.put("ward", String.valueOf(Integer.parseInt(ward)));
        p.put("fiscal_year", fy);
        p.put("end_fiscal_year", efy);
        for (String k : DETAIL_COLS) {
            String v = f.getOrDefault(k, "").trim();
            p.put(k, v.isEmpty() && AMOUNT_COLS.contains(k) ? "0" : v);
        }
        p.put("total_scheme_amount", total(p));
        if (update) return obj("output", 1, "message", "Project " + p.get("project_id") + " updated");
        int next = 1;
        for (String id : projects.keySet())
            if (id.startsWith(mun) && id.length() > mun.length() && id.substring(mun.length()).matches("[0-9]+"))
                next = Math.max(next, Integer.parseInt(id.substring(mun.length())) + 1);
        String id = mun + String.format("%03d", next);
        Map<String, String> np = new LinkedHashMap<>();
        np.put("project_id", id);
        np.put("general_status", "0");
        np.put("contractor_type", "उपभोक्ता समिति");
        np.put("municipality_code", mun);
        np.putAll(p);
        projects.put(id, np);
        return obj("output", 1, "message", "Project saved with id " + id, "project_id", id);
    }

    /** BS date yyyy-MM-dd to the app's fiscal year: month 4 on starts "yyyy/yy+1", before it "yyyy-1/yy". */
    static String fiscalYear(String bsDate) {
        if (bsDate == null || !bsDate.trim().matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) return null;
        String[] d = bsDate.trim().split("-");
        int year = Integer.parseInt(d[0]), month = Integer.parseInt(d[1]);
        if (month < 1 || month > 12) return null;
        return month < 4 ? (year - 1) + "/" + d[0].substring(2)
                : year + "/" + (Integer.parseInt(d[0].substring(2)) + 1);
    }

    private static String total(Map<String, String> p) {
        double t = 0;
        for (String k : new String[]{"municipality_amount", "consumer_committee_amount", "government_amount",
                "other_organizations_amount"}) {
            String v = p.getOrDefault(k, "0");
            t += v.isBlank() ? 0 : Double.parseDouble(v);
        }
        return String.valueOf(t);
    }
}
