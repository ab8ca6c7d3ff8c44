/*
 * Builds a phone keypad view: it inflates its layout, turns each key tap into a synthetic key
 * event typed into a text field, and reports button presses and every edit of that field to a
 * DialerCallback. A text watcher on the field keeps the clear and options buttons in step with
 * whether a number is present. A second watcher shows or hides the backspace controls. The
 * callback and the key tone listener are both optional and are set after construction; until then
 * keys still type, but nothing is notified or played.
 */
package com.zenvavan.glocomgo.ui.phone.dialer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DialerBinding
import com.zenvavan.communicatorgo6play.R
import app.ui.picker.KeyToneListener

class DialerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Receives every user action and number change. It is null until setCallback is called, and
     * until then each dispatch is dropped by the safe call.
     */
    private var callback: DialerCallback? = null
    private var keyTones: KeyToneListener? = null

    private lateinit var binding: DialerBinding
    /**
     * Gate for the options button: the button is shown only when this is true and the number is
     * non-empty. Every edit re-reads it, so the setting survives later typing.
     */
    private var optionsButtonEnabled: Boolean = false

    /**
     * Records the last state passed to setCallButtonState. The icon itself is not changed until
     * that method is first called.
     */
    private var callButtonState: CallButtonState = CallButtonState.CONNECTED

    enum class CallButtonState {
        CONNECTED,
        DISCONNECTED,
        CALLBACK
    }

    init {
        initView(context)
    }

    /**
     * Inflation must come first because every later step reads binding. The visibility call below
     * covers text already present at inflation, since the watcher reacts only to later edits.
     */
    private fun initView(context: Context) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DialerBinding.inflate(inflater, this, true)

        configureDialedNumberField()
        binding.dialedNumberTextView.apply {
            setDialedNumberOptionsVisibility(length() > 0)
        }

        initKeypadListeners()
        initBackspaceListeners()
        with(binding) {

            callButton.setOnClickListener { dispatchCall() }
            callButton.setOnLongClickListener { dispatchCallLongClick() }
            clearButton.setOnClickListener { dispatchClear() }
            optionsButton.setOnClickListener { dispatchSecondary() }

            // This watcher runs on edits only, so the backspace controls keep their initial
            // visibility until the first change to the field.
            dialedNumberTextView.addTextChangedListener(ClearButtonWatcher())
        }

    }

    private fun initBackspaceListeners() {
        binding.backspaceButton.setOnClickListener {
            deleteLastDigit()
        }

        // A long press on backspace empties the whole number. Returning true consumes the press,
        // so no single-digit delete follows on release.
        binding.backspaceButton.setOnLongClickListener {
            clearDialedNumber()
            true
        }
    }

    /**
     * setText already triggers the field watcher, which recomputes visibility and reports the
     * empty number; the explicit call repeats the visibility update.
     */
    private fun clearDialedNumber() {
        binding.dialedNumberTextView.setText("")
        val length = binding.dialedNumberTextView.text.length
        setDialedNumberOptionsVisibility(length > 0)
    }

    private fun deleteLastDigit() {
        // Sending a Delete key event lets the field remove a character as a Delete key would,
        // rather than the string being trimmed here.
        binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        val length = binding.dialedNumberTextView.text.length
        setDialedNumberOptionsVisibility(length > 0)
    }

    private fun configureDialedNumberField() {
        // The soft keyboard stays hidden on focus, so digits arrive only through the on-screen
        // keys.
        binding.dialedNumberTextView.showSoftInputOnFocus = false
        binding.dialedNumberTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Reads the field directly rather than s, treating null text as length zero. It
            // reports the full current number on every edit, whether typed, deleted or set in
            // code.
            override fun afterTextChanged(s: Editable?) {
                val length = binding.dialedNumberTextView.text?.length ?: 0
                setDialedNumberOptionsVisibility(length > 0)
                callback?.onNumberChanged(binding.dialedNumberTextView.text.toString())
            }
        })
    }

    private fun initKeypadListeners() {
        binding.keyOne.setOnClickListener { pressKey(KeyEvent.KEYCODE_1) }
        // Only keys 1 and 0 get long-press actions, both routed through handleSpecialKey.
        binding.keyOne.setOnLongClickListener { handleSpecialKey(KeyEvent.KEYCODE_1) }

        binding.keyTwo.setOnClickListener { pressKey(KeyEvent.KEYCODE_2) }
        binding.keyThree.setOnClickListener { pressKey(KeyEvent.KEYCODE_3) }
        binding.keyFour.setOnClickListener { pressKey(KeyEvent.KEYCODE_4) }
        binding.keyFive.setOnClickListener { pressKey(KeyEvent.KEYCODE_5) }
        binding.keySix.setOnClickListener { pressKey(KeyEvent.KEYCODE_6) }
        binding.keySeven.setOnClickListener { pressKey(KeyEvent.KEYCODE_7) }
        binding.keyEight.setOnClickListener { pressKey(KeyEvent.KEYCODE_8) }
        binding.keyNine.setOnClickListener { pressKey(KeyEvent.KEYCODE_9) }
        binding.keyStar.setOnClickListener { pressKey(KeyEvent.KEYCODE_STAR) }
        binding.keyZero.setOnClickListener { pressKey(KeyEvent.KEYCODE_0) }
        binding.keyZero.setOnLongClickListener { handleSpecialKey(KeyEvent.KEYCODE_0) }
        binding.keyPound.setOnClickListener { pressKey(KeyEvent.KEYCODE_POUND) }

    }

    /**
     * The tone listener is told first. Then only an ACTION_DOWN event is sent, and the field
     * inserts the matching character, for example '*' for KEYCODE_STAR.
     */
    private fun pressKey(keyCode: Int) {
        keyTones?.onKeyTone(keyCode)
        binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    }

    // Long press on 0 types '+', long press on 1 notifies the callback
    private fun handleSpecialKey(keyCode: Int): Boolean {
        // Returning true consumes the long press, so the key's normal click does not also type its
        // digit. Any other key code returns false and leaves the press unconsumed.
        when (keyCode) {
            KeyEvent.KEYCODE_0 -> binding.dialedNumberTextView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PLUS))
            KeyEvent.KEYCODE_1 -> callback?.onOptionsRequested()
            else -> return false
        }

        return true
    }

    /**
     * INVISIBLE keeps each button's space in the layout. Example: text "5" with
     * optionsButtonEnabled false shows the clear button and hides the options button.
     */
    private fun setDialedNumberOptionsVisibility(visible: Boolean) {
        binding.clearButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.optionsButton.visibility =
            if (visible && optionsButtonEnabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only the icon changes; click handling is the same in every state, so callers decide what a
     * click means.
     */
    fun setCallButtonState(state: CallButtonState) {
        this.callButtonState = state
        with(binding) {
            when (callButtonState) {
                CallButtonState.CONNECTED -> callButton.setImageResource(R.drawable.ic_dialer_call)
                CallButtonState.CALLBACK -> callButton.setImageResource(R.drawable.ic_dialer_call_warning)
                CallButtonState.DISCONNECTED -> callButton.setImageResource(R.drawable.ic_dialer_call_disabled)
            }
        }
    }

    fun setCallback(callback: DialerCallback) {
        this.callback = callback
    }

    /**
     * Both steps pass through the field watcher, so setDialedNumber("123") reports "" and then
     * "123" to onNumberChanged.
     */
    fun setDialedNumber(dialedNumber: String) {
        binding.dialedNumberTextView.setText("")
        binding.dialedNumberTextView.append(dialedNumber)
    }

    private fun dispatchClear() {
        callback?.onClearClicked()
    }

    private fun dispatchCallLongClick(): Boolean {
        callback?.onCallLongClicked()
        return true
    }

    private fun dispatchCall() {
        callback?.onCallClicked()
    }

    private fun dispatchSecondary() {
        callback?.onSecondaryClicked()
    }

    fun getDialedNumber(): String {
        return binding.dialedNumberTextView.text.toString()
    }

    fun setKeyTones(keyTones: KeyToneListener?) {
        this.keyTones = keyTones
    }

    /**
     * Lets a caller force the clear button hidden even when a number is present. The next edit
     * recomputes visibility and may show it again.
     */
    fun updateClearButtonVisibility(visible: Boolean) {
        if (visible && getDialedNumber().isNotEmpty()) {
            binding.clearButton.visibility = View.VISIBLE
        } else {
            binding.clearButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Applies the new flag at once, and later edits keep honoring it.
     */
    fun setOptionsButtonEnabled(enabled: Boolean) {
        optionsButtonEnabled = enabled
        if (optionsButtonEnabled && getDialedNumber().isNotEmpty()) {
            binding.optionsButton.visibility = View.VISIBLE
        } else {
            binding.optionsButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Uses GONE, unlike the INVISIBLE used for the clear and options buttons, so the backspace
     * controls give up their layout space when the number is empty. Only onTextChanged, which
     * receives the new text, does any work.
     */
    private inner class ClearButtonWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s.isNullOrEmpty()) {
                binding.backspaceButton.visibility = View.GONE
                binding.deleteLayout.visibility = View.GONE
            } else {
                binding.backspaceButton.visibility = View.VISIBLE
                binding.deleteLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each method has one trigger here: long press on 1, any edit, the options button, a long
     * press on call, a call tap and a clear tap.
     */
    interface DialerCallback {
        fun onOptionsRequested()
        fun onNumberChanged(number: String)
        fun onSecondaryClicked()
        fun onCallLongClicked()
        fun onCallClicked()
        fun onClearClicked()
    }
}
