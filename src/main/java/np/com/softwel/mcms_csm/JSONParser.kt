/*
 * Sends an HTTP request with Apache's DefaultHttpClient and turns the reply body into a
 * JSONObject. makeHttpRequest sends form fields either as a url-encoded POST body or as a GET
 * query string, while makePostHttpRequest sends a multipart body built by the caller. Both read
 * the body as UTF-8, keep the text from its first '{' and parse that. The stream, text and result
 * are stored in the instance fields shared by both methods, so two calls on one instance running
 * at the same time would overwrite each other's state. Failures are logged and give null rather
 * than throwing.
 */
package np.com.softwel.mcms_csm

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import org.apache.http.NameValuePair
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.utils.URLEncodedUtils
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.apache.http.impl.client.DefaultHttpClient
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class JSONParser {

        /**
         * Body stream of the latest reply, set by whichever request method ran last and closed
         * once it has been read.
         */
        var inputStream: InputStream? = null
        var jObj: JSONObject? = null
        /**
         * Text of the last reply from its first '{' on, or empty when reading failed.
         */
        var json = ""

        fun JSONParser() {

        }
        /**
         * method is compared case-sensitively with "POST" and "GET"; any other value sends no
         * request.
         */
        fun makeHttpRequest(url: String?, method: String,
                            params: List<NameValuePair>?): JSONObject? {

            var httpClient: DefaultHttpClient? = null
            // Making HTTP request
            try {

                if (method == "POST") {
                    // request method is POST
                    httpClient = DefaultHttpClient()
                    val httpPost = HttpPost(url)
                    httpPost.setEntity(UrlEncodedFormEntity(params))

                    val httpResponse = httpClient.execute(httpPost)
                    val httpEntity = httpResponse.entity
                    inputStream = httpEntity.content

                } else if (method == "GET") {
                    // request method is GET
                    httpClient = DefaultHttpClient()
                    // For params [a=1, b=x y] this gives "a=1&b=x+y", so the request url becomes
                    // "url?a=1&b=x+y".
                    val paramString = URLEncodedUtils.format(params, "utf-8")
                    val requrl = "$url?$paramString"
                    val httpGet = HttpGet(requrl)

                    val httpResponse = httpClient.execute(httpGet)
                    val httpEntity = httpResponse.entity
                    inputStream = httpEntity.content
                }

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: ClientProtocolException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                // Cleared first, so if reading fails or the body has no '{' json stays empty and
                // no earlier reply is parsed.
                json = ""

                val reader = BufferedReader(InputStreamReader(
                        inputStream, "utf-8"), 8)
                val sb = StringBuilder()

                var line: String? = null
                while (true) {
                    line = reader.readLine()
                    if (line == null) break
                    // trimIndent on a single line strips its leading whitespace, and the lines are
                    // joined with no separator, so "  {\"a\":" and "  1}" become {"a":1}.
                    sb.append(line.trimIndent())
                }
                inputStream!!.close()

                // Drops anything before the first '{'. With no '{', indexOf gives -1 and substring
                // throws; the catch logs it and json stays empty, so parsing below fails and null
                // is returned.
                json = sb.substring(sb.indexOf("{"))

            } catch (e: Exception) {
                Log.e("Buffer Error", "Error converting result $e")
            }
            // Shut down only after the body has been read, since the stream comes from this
            // client's connection.
            httpClient?.connectionManager?.shutdown()

            // try parse the string to a JSON object
            try {
                // Reset first so that a parse failure returns null instead of the previous reply's
                // object.
                jObj = null
                jObj = JSONObject(json)
            } catch (e: JSONException) {
                Log.e("JSON Parser", "Error parsing data $e")
            }

            // return JSON object
            return jObj

        }

        /**
         * The caller adds all files and fields to builder before this call; context is used only
         * for the memory check and the out-of-memory toast.
         */
        fun makePostHttpRequest(url: String?, context: Context,
                                builder: MultipartEntityBuilder): JSONObject? {
            var httpClient: DefaultHttpClient? = null
            try {

                val httpPost = HttpPost(url)
                httpClient = DefaultHttpClient()

                httpPost.setEntity(builder.build())

                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // memoryClass is the app's heap limit in megabytes; below 25 a garbage collection
                // is requested before the body is sent.
                if (am.memoryClass < 25) {
                    System.gc()
                }
                val response = httpClient.execute(httpPost)
                val httpEntity = response.entity
                inputStream = httpEntity.content

                try {
                    json = ""

                    val reader = BufferedReader(InputStreamReader(
                            inputStream, "utf-8"), 8)
                    val sb = StringBuilder()

                    var line: String? = null
                    while (true) {
                        line = reader.readLine()
                        if (line == null) break
                        // The raw string trims down to the line followed by a line break, so
                        // unlike in makeHttpRequest the line breaks survive, while leading
                        // whitespace is still dropped.
                        sb.append(("""
                        $line
                        
                        """).trimIndent())
                    }
                    inputStream!!.close()

                    json = sb.substring(sb.indexOf("{"))

                } catch (e: Exception) {
                    Log.e("Buffer Error", "Error converting result $e")
                }

                // try parse the string to a JSON object
                try {
                    jObj = null
                    jObj = JSONObject(json)
                } catch (e: JSONException) {
                    Log.e("JSON Parser", "Error parsing data $e")
                }

                // return JSON object
                return jObj

            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                System.gc()
                Toast.makeText(context,
                        "Run out of memory please colse the other background apps and try again!", Toast.LENGTH_LONG).show()
            } finally {
                // Runs on every exit, including the return of jObj inside the try.
                httpClient?.connectionManager?.shutdown()
            }

            return null

        }

    }
