package app.caltalio

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatSession
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

/**
 * Chooses the chats the chats widget shows: all chats (searchable) to tap on and off, the chosen
 * ones on top. "Done" refreshes the widget. The widget needs a premium licence and chat.
 */
class ChatsWidgetConfigurationActivity : AppCompatActivity() {

    private lateinit var viewModelFactory: ChatsWidgetViewModelFactory
    private val viewModel by viewModels<ChatsWidgetConfigurationViewModel> { viewModelFactory }

    private lateinit var chatsAdapter: ChatPagingAdapter
    private lateinit var selectedAdapter: ChatListAdapter
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chats_widget_configuration)

        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Leaving any other way than "Done" tells the widget host not to add the widget.
        setWidgetResult(Activity.RESULT_CANCELED)

        viewModelFactory = ChatsWidgetViewModelFactory(
            ChatsWidgetConfigurationContainer(App.roomDb.getChatDao(), App.getInstance().profile)
        )

        val toolbar = findViewById<Toolbar>(R.id.chatsWidgetToolbar)
        toolbar.setTitle(R.string.chats_widget_select_chats)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { finish() }

        if (!viewModel.isPremiumEnabled()) {
            Toast.makeText(this, R.string.chats_widget_premium_only, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        if (viewModel.hasChats()) {
            // hasChats() is the profile's chat-disabled flag.
            Toast.makeText(this, R.string.chats_widget_chat_disabled, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        chatsAdapter = ChatPagingAdapter { chat -> viewModel.setChatRead(chat.id, !chat.widgetSelected) }
        selectedAdapter = ChatListAdapter({ chat -> viewModel.setChatRead(chat.id, false) }, emptyList<ChatSession>())

        findViewById<RecyclerView>(R.id.chatsWidgetChats).apply {
            layoutManager = LinearLayoutManager(this@ChatsWidgetConfigurationActivity)
            adapter = chatsAdapter
        }
        findViewById<RecyclerView>(R.id.chatsWidgetSelected).apply {
            layoutManager = LinearLayoutManager(this@ChatsWidgetConfigurationActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = selectedAdapter
        }
        val hint = findViewById<TextView>(R.id.chatsWidgetSelectedHint)
        viewModel.pagedChats.observe(this) { chatsAdapter.submitList(it) }
        viewModel.chats.observe(this) { chats ->
            hint.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
            selectedAdapter.updateChats(chats)
        }

        findViewById<EditText>(R.id.chatsWidgetSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim() ?: ""
                // The search is a LIKE pattern over names; empty lists every chat.
                viewModel.searchCriteria.value = if (query.isEmpty()) "" else "%$query%"
            }
        })

        findViewById<Button>(R.id.chatsWidgetDone).setOnClickListener {
            ChatsWidgetProvider.updateAll(this)
            setWidgetResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun setWidgetResult(result: Int) {
        setResult(result, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
    }
}
