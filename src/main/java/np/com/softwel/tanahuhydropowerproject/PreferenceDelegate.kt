/*
 * Keeps app settings in the default SharedPreferences through Kotlin property delegates, so each
 * companion property reads and writes one key. Every property access goes through getValue or
 * setValue. init must store a Context before any of these properties is first read or written.
 */
package np.com.softwel.tanahuhydropowerproject

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceDelegate<T> : ReadWriteProperty<Any, T> {

    /**
     * Lazy per delegate instance, so each delegate takes the stored context on its first use. A
     * later init call does not change preferences that are already resolved.
     */
    val sharedPreference: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {

        private var context: Context? = null

        var edited: Int by IntPreferenceDelegate("edited", 0)

        var username: String by StringPreferenceDelegate("username", "")

        var password: String by StringPreferenceDelegate("password", "")

        var uuid: String by StringPreferenceDelegate("uuid", "")

        var db_name: String by StringPreferenceDelegate("db_name", "")

        var substringed_db_name: String by StringPreferenceDelegate("substringed_db_name", "")

        var uploaded: Int by IntPreferenceDelegate("uploaded", 0)

        var user_flag: Int by IntPreferenceDelegate("user_flag", 0)

        var synced_from_server_flag: Int by IntPreferenceDelegate("synced_from_server_flag", 0)

        var project_type: String by StringPreferenceDelegate("project_type", "")

        var project_id: String by StringPreferenceDelegate("project_id", "")

        var project_name: String by StringPreferenceDelegate("project_name", "")

        var municipality_code: String by StringPreferenceDelegate("municipality_code", "")

        /**
         * Unlike the other string keys, this one falls back to "0" rather than an empty string.
         */
        var group: String by StringPreferenceDelegate("group", "0")

        fun init(context: Context) {
            this.context = context
        }

    }
}

class IntPreferenceDelegate(private val key: String, private val defaultValue: Int) : PreferenceDelegate<Int>() {
    override fun getValue(thisRef: Any, property: KProperty<*>): Int = sharedPreference.getInt(key, defaultValue)

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so an
     * immediate getValue sees the new value.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = sharedPreference.edit().putInt(key, value).apply()
}

class StringPreferenceDelegate(private val key: String, private val defaultValue: String) : PreferenceDelegate<String>() {
    /**
     * The non-null default and non-null setter values let the !! assertion hold for values written
     * through this delegate.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String = sharedPreference.getString(key, defaultValue)!!

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = sharedPreference.edit().putString(key, value).apply()
}
