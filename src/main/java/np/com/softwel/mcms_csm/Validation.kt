package np.com.softwel.mcms_csm

import com.google.android.material.snackbar.Snackbar
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import java.util.regex.Pattern

/**
 * Each check marks the view with an error, and on most checks focuses it, then returns false when
 * the input fails.
 */
object Validation {

    // Regular Expression
    // you can change the expression based on your need
    private const val NAME_REGEX = "^[a-zA-Z ]+$"

    // Error Messages
    private const val REQUIRED_MSG = "Required"
    private const val NAME_MSG = "Alphabets Only"

    // return true if the input field is valid, based on the parameter passed
    fun isName(editText: EditText, required: Boolean): Boolean {
        return isValid(editText, NAME_REGEX, NAME_MSG, required)
    }


    @JvmName("checkValidSelectedItemOfSpinner") fun Spinner.checkValidSelectedItem(item_name: String, message: String) = checkValidSelectedItem(this, item_name, message)

    @JvmName("hasTextOfEditText") fun EditText.hasText(message: String) = hasText(this, message)

    @JvmName("hasTextAndNonZeroOfEditText") fun EditText.hasTextAndNonZero(message: String) = hasTextAndNonZero(this, message)

    fun checkValidSelectedItem(spinner: Spinner, item_name: String, message: String): Boolean {
        // The trim lambda strips spaces and control characters at both ends, as String.trim() in
        // Java does.
        val selected_str = spinner.selectedItem.toString().trim { it <= ' ' }
        // Selecting the item named item_name counts as no choice, as with a placeholder entry.
        if (selected_str == item_name) {

            // The selected view must be a TextView or the cast throws.
            val selectedText = spinner.selectedView as TextView
            selectedText.error = ""
            spinner.requestFocus() // to open the spinner list
            spinner.parent.requestChildFocus(spinner, spinner)
            if ((message) != "") {
                val mysnackbar = Snackbar.make(spinner, message, Snackbar.LENGTH_SHORT)
                mysnackbar.show()
            }

            return false
        } else {
            return true
        }
    }

    // check a Radio Group is empty or not
    fun getCheckedRadioButtonId(radiogrp: RadioGroup): Boolean {
        // RadioGroup reports -1 when no button is checked.
        return radiogrp.checkedRadioButtonId != -1
    }

    fun getSelectedItemPosition(spinner: Spinner): Boolean {
        // Position 0 is treated as the unselected placeholder.
        return spinner.selectedItemPosition != 0

    }

    // method for check edittext is empty
    fun hasText(editText: EditText, message: String): Boolean {

        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

        // length 0 means there is no text
        if (text.length == 0) {
            editText.error = REQUIRED_MSG
            editText.requestFocus()
            editText.parent.requestChildFocus(editText, editText)

            if ((message) != "") {
                val mysnackbar = Snackbar.make(editText, message, Snackbar.LENGTH_SHORT)
                mysnackbar.show()
            }
            return false
        }

        return true
    }

    // method for check edittext is empty or zero
    fun hasTextAndNonZero(editText: EditText, message: String): Boolean {

        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

        // length 0 means there is no text
        if (text.length == 0) {
            editText.error = REQUIRED_MSG
            editText.requestFocus()
            editText.parent.requestChildFocus(editText, editText)

            if ((message) != "") {
                val mysnackbar = Snackbar.make(editText, message, Snackbar.LENGTH_SHORT)
                mysnackbar.show()
            }
            return false
        } else {
            // Text that is no number, such as "." or "-", counts as zero.
            val conv_text = text.toDoubleOrNull() ?: 0.0
            if (conv_text == 0.0) {
                editText.error = REQUIRED_MSG
                editText.requestFocus()
                editText.parent.requestChildFocus(editText, editText)

                if ((message) != "") {
                    val mysnackbar = Snackbar.make(editText, message, Snackbar.LENGTH_SHORT)
                    mysnackbar.show()
                }
                return false
            }
        }

        return true
    }

    // method for check edittext is empty
    fun hasDate(editText: EditText): Boolean {

        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null


        // length 0 means there is no text
        if (text.length == 0) {
            editText.error = REQUIRED_MSG
            editText.requestFocus()
            editText.parent.requestChildFocus(editText, editText)
            return false
        }

        return true

    }

    // method for textview is empty
    fun hasTextInTv(textView: TextView, message: String): Boolean {
        val text = textView.text.toString().trim { it <= ' ' }
        textView.error = null

        // length 0 means there is no text
        if (text.length == 0) {
            textView.error = REQUIRED_MSG
            textView.requestFocus()
            textView.parent.requestChildFocus(textView, textView)

            if ((message) != "") {
                val mysnackbar = Snackbar.make(textView, message, Snackbar.LENGTH_SHORT)
                mysnackbar.show()
            }

            return false
        }

        return true

    }

    // method for check edittext holds a 7-character road code
    fun hasTextRoadCode(editText: EditText): Boolean {

        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

        // length 0 means there is no text
        if (text.length == 0 || text.length < 7 || text.length > 7) {
            editText.error = REQUIRED_MSG
            return false
        }

        return true
    }

    // method for check the checkbox is ticked
    fun isChecked(checkbox: CheckBox): Boolean {
        // The error is cleared only when the box is ticked.
        if (checkbox.isChecked) {
            checkbox.error = null
        }
        if (checkbox.isChecked == false) {
            checkbox.error = REQUIRED_MSG
            return false
        } else {
            return true
        }
    }

    // Check a particular field is matched with a regular expression or not
    fun isValid(editText: EditText, regex: String?, errMsg: String?, required: Boolean): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null


        // An empty message means hasText shows no snackbar.
        if (required && !hasText(editText, "")) return false


        // pattern doesn't match so returning false; an optional field is checked only when filled
        if ((required || text.isNotEmpty()) && !Pattern.matches(regex, text)) {
            editText.error = errMsg
            return false
        }

        return true
    }
}
