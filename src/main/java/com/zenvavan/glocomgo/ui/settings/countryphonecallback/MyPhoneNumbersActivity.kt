package com.zenvavan.glocomgo.ui.settings.countryphonecallback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's own phone numbers kept on the PBX for callback (cmd_get/set_mobile_phones, stored in
 * the callback_phone_number table): list, remove, and add through CountryAndPhoneActivity. Started
 * to pick one, a tap returns that number to the caller.
 */
class MyPhoneNumbersActivity : BaseActivity() {

    companion object {
        const val EXTRA_SELECT_NUMBER = "EXTRA_SELECT_NUMBER"
        const val EXTRA_SELECTED_NUMBER = "EXTRA_SELECTED_NUMBER"

        fun createIntent(context: Context, selectNumber: Boolean): Intent {
            val intent = Intent(context, MyPhoneNumbersActivity::class.java)
            intent.putExtra(EXTRA_SELECT_NUMBER, selectNumber)
            return intent
        }
    }

    private val adapter = NumbersAdapter()
    private var selectNumber = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_phone_numbers)
        setSupportActionBar(findViewById<Toolbar>(R.id.activity_module_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.my_phone_numbers)
        selectNumber = intent.getBooleanExtra(EXTRA_SELECT_NUMBER, false)

        val list = findViewById<RecyclerView>(R.id.my_phone_numbers_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val emptyView = findViewById<View>(R.id.my_phone_numbers_empty)
        App.roomDb.getCallbackPhoneNumberDao().observeAll().observe(this) { numbers ->
            adapter.numbers = numbers
            adapter.notifyDataSetChanged()
            emptyView.visibility = if (numbers.isEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<FloatingActionButton>(R.id.my_phone_numbers_add).setOnClickListener {
            startActivity(CountryAndPhoneActivity.createIntent(this))
        }
        // Refreshes the stored list from the server; PwService writes the answer to the table.
        EventBus.getDefault().post(PwEvents.GetMobilePhones())
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(response: PwEvents.SetPhoneNumbersResponse) {
        if (!response.success) {
            Toast.makeText(this, getString(R.string.phone_numbers_update_failed, response.error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onNumberClicked(number: CallbackPhoneNumber) {
        if (selectNumber) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_NUMBER, number.number))
            finish()
        }
    }

    private fun onRemoveClicked(number: CallbackPhoneNumber) {
        App.roomDb.getCallbackPhoneNumberDao().removePwProxyCallbackNumber(number, EventBus.getDefault())
    }

    private inner class NumbersAdapter : RecyclerView.Adapter<NumbersAdapter.Holder>() {
        var numbers: List<CallbackPhoneNumber> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val number: TextView = view.findViewById(R.id.my_phone_number_text)
            val label: TextView = view.findViewById(R.id.my_phone_number_label)
            val remove: ImageButton = view.findViewById(R.id.my_phone_number_remove)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_phone_number, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = numbers[position]
            holder.number.text = item.number
            holder.label.text = item.label
            holder.itemView.setOnClickListener { onNumberClicked(item) }
            holder.remove.setOnClickListener { onRemoveClicked(item) }
        }

        override fun getItemCount(): Int = numbers.size
    }
}
