/*
 * Shows a feedback form inside a dialog fragment, keeps its contents as a draft through the
 * feedback DAO on App.roomDb, and hands submission to a unique WorkManager job. onViewCreated sets
 * up the views, registers the system photo picker when the device has one, then loads any stored
 * draft on the IO dispatcher and fills the views with it on Main. Attachments live in
 * MediaAdapter, which is capped at three images and one video, and a video picked through the
 * photo picker must also pass a size check. A LiveData observer on the unique work switches
 * between the form and a progress view and flips the toolbar action between Send and Cancel.
 * EventBus registration runs from onResume to onStop so that a ClearFeedbackFields event can reset
 * the form.
 */
package feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import app.mediapicker.MediaFile
import app.ui.binding.FeedbackBinding

import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.settings.feedbackform.UploadAdvancedFeedbackWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.bumptech.glide.Glide
import app.groupicon.Logger
import app.groupicon.MediaPermissions

/**
 * The adapter calls back into onAddMediaClick and onOpenMedia through the MediaListener interface.
 */
class AdvancedFeedbackDialog : DialogFragment(), MediaAttachmentAdapter.MediaListener {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FeedbackBinding? = null

    /**
     * Stays null when the photo picker is unavailable, which sends onAddMediaClick to the
     * request-code fallback.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * Items may include null entries: one is added at setup and again after clearing, and every
     * count and the draft builder skip them.
     */
    val mediaAdapter = MediaAttachmentAdapter(this)

    /**
     * Throws if read while binding is null, so view code must run only while the view exists.
     */
    private val ui: FeedbackBinding
        get() = binding!!

    /**
     * Only the subject field is required. The returned Boolean becomes the menu click result, and
     * the draft is saved before the upload work is enqueued.
     */
    private fun validateAndSubmit(): Boolean {
        return if (TextUtils.isEmpty(ui.question1EditText.text.toString())) {
            ui.question1EditText.error = getString(R.string.label_field_neccessary)
            ui.question1EditText.requestFocus()
            false
        } else {
            saveFeedbackDraft()
            enqueueUploadWork()
            true
        }
    }

    private fun applyBoldLabels() {
        ui.typeOfFeedbackLabel.setTypeface(null, Typeface.BOLD)
        ui.question1TextView.setTypeface(null, Typeface.BOLD)
        ui.question2TextView.setTypeface(null, Typeface.BOLD)
        ui.question3TextView.setTypeface(null, Typeface.BOLD)
        ui.question4TextView.setTypeface(null, Typeface.BOLD)
        ui.question5TextView.setTypeface(null, Typeface.BOLD)
        ui.attachmentsLabel.setTypeface(null, Typeface.BOLD)
        ui.productNameLabel.setTypeface(null, Typeface.BOLD)
    }

    // Prefixes the label with a red asterisk
    private fun markRequiredLabel(view: TextView) {
        // The span 0..2 covers the asterisk and the space, so "Product" becomes "* Product" with
        // indices 0 and 1 drawn red.
        val color1 = "* ${view.text}"
        val ss = SpannableString(color1)
        ss.setSpan(ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.setText(ss, TextView.BufferType.SPANNABLE)
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
            .setTitle(context?.getString(R.string.warning))
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
            .create()
            .show()
    }

    private fun showUploadState(state: WorkInfo.State) {
        ui.formLayout.visibility = View.GONE
        ui.progressBar.visibility = View.VISIBLE
        ui.progressTextView.visibility = View.VISIBLE
        // Only the two pending states get text; any other state leaves the label blank.
        ui.progressTextView.text = when (state) {
            WorkInfo.State.ENQUEUED -> getString(R.string.waiting_for_network_)
            WorkInfo.State.RUNNING -> getString(R.string.uploading_feedback)
            else -> ""
        }
    }

    private fun enqueueUploadWork() {
        // The job waits for any connected network, and while it waits it reports ENQUEUED, which
        // shows the waiting-for-network text.
        val c = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val w = OneTimeWorkRequest.Builder(UploadAdvancedFeedbackWorker::class.java)
            .setConstraints(c)
            .addTag("UPLOAD_ADVANCED_FEEDBACK_TAG")
            .build()

        // REPLACE means a second submit while a job is still pending cancels that job and starts
        // the new one under the same unique name.
        WorkManager.getInstance(App.getInstance())
            .enqueueUniqueWork("UPLOAD_FEEDBACK_WORK_NAME", ExistingWorkPolicy.REPLACE, w)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Saving on stop keeps typed text and attachments when the dialog leaves the screen.
        unregisterEventBus()
        saveFeedbackDraft()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // The attachment list must be set up before the draft restore, because restored files are
        // appended after the initial null entry.
        setupAttachmentList()
            applyBoldLabels()

        markRequiredLabel(ui.typeOfFeedbackLabel)
        markRequiredLabel(ui.productNameLabel)
        markRequiredLabel(ui.question1TextView)
        setupTypeSpinner()
        observeUploadWork()
        // Runs asynchronously, so the restored values arrive after onViewCreated has returned.
        launchRetrieveDraft()
        showAttachmentLimitHint()

        // The launcher must be registered here, during view creation, so it exists before any
        // add-media click.
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), object : ActivityResultCallback<Uri?> {
                override fun onActivityResult(uri: Uri?) {
                    if (uri != null) {
                        val media = MediaFile.fromUri(uri, requireContext())
                        // Counts are taken before the new file is added, so a fourth image sees
                        // imageCount 3 and is refused.
                        val videoCount = mediaAdapter.items.count { it != null && it.isVideo }
                        val imageCount = mediaAdapter.items.count { it != null && !it.isVideo }
                        // The size check comes first, so a 12,000,000-byte video is refused for
                        // size even when no video is attached yet. The fallback path in
                        // onActivityResult checks only the counts.
                        if (media.isVideo && media.getSizeInBytes() > 10_000_000L) {
                            showErrorDialog(getString(R.string.max_video_size, 10))
                        }
                        else if (!media.isVideo && imageCount >= 3) {
                            showErrorDialog(getString(R.string.max_image_upload, 3))
                        }
                        else if (media.isVideo && videoCount >= 1) {
                            showErrorDialog(getString(R.string.max_video_upload, 1))
                        } else {
                            mediaAdapter.addMedia(media)
                        }
                    }
                }
            })
        }
    }

    override fun onAddMediaClick() {
        val launcher = mediaPickerLauncher
        if (launcher != null) {
            MediaPermissions.launchPhotoPicker(launcher, false)
        } else {
            // Request code 100 here matches the branch handled in onActivityResult.
            MediaPermissions.openMediaPicker(
                requireActivity(),
                100,
                getString(R.string.feedback),
                false,
                null,
                10)
        }
    }

    override fun onOpenMedia(media: MediaFile) {

        val i = Intent()
        i.action = Intent.ACTION_VIEW
        i.setDataAndType(media.getContentUri(), media.getMimeType())
        // Grants the viewer app read access to the content URI it receives.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // When no installed app handles the MIME type, the failure is only logged.
        try {
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Logger.debug("AdvancedFeedbackDialogF", "onOpenMedia: no viewer available")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks leave the attachments unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            100 -> {
                // A missing extra ends the handling with no message.
                val mediaFile = data?.getParcelableExtra<MediaFile>("EXTRA_MEDIA_FILES")
                    ?: return

                val imageCount = mediaAdapter.items.count { it != null && !it.isVideo }
                val videoCount = mediaAdapter.items.count { it != null && it.isVideo }

                when {
                    !mediaFile.isVideo && imageCount >= 3 ->
                        showErrorDialog(getString(R.string.max_image_upload, 3))
                    mediaFile.isVideo && videoCount >= 1 ->
                        showErrorDialog(getString(R.string.max_video_upload, 1))
                    else ->
                        mediaAdapter.addMedia(mediaFile)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedbackBinding.inflate(inflater, container, false)
        return ui.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets later coroutines detect that the view is gone.
        binding = null
    }

    /**
     * MAIN thread mode delivers the event on the main thread, since clearFields touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PwEvents.ClearFeedbackFields?) {
        Logger.debug("AdvancedFeedbackDialogF", "onEvent: clearFeedbackFileds")
        clearFields()
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterEventBus in onStop, and the isRegistered guard prevents a double
        // registration on repeated resumes.
        registerEventBus()
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * Resets the form to its fresh state: bug type, first product, empty answers and a single null
     * attachment entry.
     */
    private fun clearFields() {
        ui.bugRadioButton.isChecked = true
        ui.featureRadioButton.isChecked = false
        ui.productSpinner.setSelection(0)
        ui.question1EditText.setText("")
        ui.question2EditText.setText("")
        ui.question3EditText.setText("")
        ui.question4EditText.setText("")
        ui.question5EditText.setText("")
        mediaAdapter.items.clear()
        mediaAdapter.addMedia(null)
        // Items are mutated directly, so the adapter has to be told to redraw.
        mediaAdapter.refresh()
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun buildFeedbackDraft(): AdvanceFeedback {

        val advanceFeedback = AdvanceFeedback()

        // The bug button maps to 0 and any other checked state maps to 1, matching the test in
        // launchRestoreDraft.
        advanceFeedback.setType(
            if (ui.typeOfFeedbackRadioGroup.checkedRadioButtonId == R.id.bugRadioButton) 0 else 1
        )
        // Stored as a position into CATEGORY_NAMES, not as the product text.
        advanceFeedback.setCategory(ui.productSpinner.selectedItemPosition)
        advanceFeedback.setSubject(ui.question1EditText.text.toString())
        advanceFeedback.setDescription(ui.question2EditText.text.toString())
        advanceFeedback.setAnswer1(ui.question3EditText.text.toString())
        advanceFeedback.setAnswer2(ui.question4EditText.text.toString())
        advanceFeedback.setAnswer3(ui.question5EditText.text.toString())

        for (media in mediaAdapter.items) {
            media ?: continue
            if (media.isVideo) {
                // Each video overwrites these fields, so only the last one would be kept. The pick
                // limits allow only one.
                advanceFeedback.setVideoFile(media.getFileUri().toString())
                advanceFeedback.setVideoContent(media.getContentUri().toString())
                advanceFeedback.setVideoSize(media.getSize())
            } else {
                advanceFeedback.addImage(media.getContentUri(), media.getFileUri())
            }
        }
        return advanceFeedback
    }

    /**
     * The draft is reapplied on Main. Images are rebuilt with the MIME prefix "image/" and size
     * 0L, and the video gets its stored size.
     */
    private fun launchRestoreDraft(roomFeedback: AdvanceFeedback) = GlobalScope.launch(
        Dispatchers.Main
    ) {
        // The view may have been destroyed while the draft was being loaded.
        if (binding == null) return@launch
        // Type 0 restores the bug option, and any other value restores the feature option.
        if (roomFeedback.getType() == 0) {
            ui.bugRadioButton.isChecked = true
            ui.featureRadioButton.isChecked = false
        } else {
            ui.bugRadioButton.isChecked = false
            ui.featureRadioButton.isChecked = true
        }

        ui.productSpinner.setSelection(roomFeedback.getCategory())
        ui.question1EditText.setText(roomFeedback.getSubject())
        ui.question2EditText.setText(roomFeedback.getDescription())
        ui.question3EditText.setText(roomFeedback.getAnswer1())
        ui.question4EditText.setText(roomFeedback.getAnswer2())
        ui.question5EditText.setText(roomFeedback.getAnswer3())

        // The three image slots are read separately, and an empty slot is shown by null content.
        if (roomFeedback.getImage1Content() != null) {
            val c = Uri.parse(roomFeedback.getImage1Content())
            val f = Uri.parse(roomFeedback.getImage1File())
            val media = MediaFile(f, "image/", c, 0L)
            mediaAdapter.addMedia(media)
        }
        if (roomFeedback.getImage2Content() != null) {
            val c = Uri.parse(roomFeedback.getImage2Content())
            val f = Uri.parse(roomFeedback.getImage2File())
            val media = MediaFile(f, "image/", c, 0L)
            mediaAdapter.addMedia(media)
        }
        if (roomFeedback.getImage3Content() != null) {
            val c = Uri.parse(roomFeedback.getImage3Content())
            val f = Uri.parse(roomFeedback.getImage3File())
            val media = MediaFile(f, "image/", c, 0L)
            mediaAdapter.addMedia(media)
        }
        if (roomFeedback.getVideoContent() != null) {
            val c = Uri.parse(roomFeedback.getVideoContent())
            val f = Uri.parse(roomFeedback.getVideoFile())
            val size = roomFeedback.getVideoSize()
            val media = MediaFile(f, "video/", c, size)
            mediaAdapter.addMedia(media)
        }
    }

    private fun launchRetrieveDraft() = GlobalScope.launch(Dispatchers.IO) {
            val dao = App.roomDb.feedbackDao
            // Returns when no draft has been stored.
            val roomFeedback = dao.getFeedback() ?: return@launch
            launchRestoreDraft(roomFeedback)
        }

    private fun saveFeedbackDraft() {
        // The snapshot reads the views on the calling thread before switching to IO, because views
        // must not be read off the main thread.
        val build = buildFeedbackDraft()
        GlobalScope.launch(Dispatchers.IO) {
            val dao = App.roomDb.feedbackDao
            dao.save(build)
        }
    }

    private fun setupToolbar() {
        ui.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Starts with the Send action until the work observer reports a real state.
        updateSubmitMenu(WorkInfo.State.SUCCEEDED)
    }

    private fun updateSubmitMenu(state: WorkInfo.State) {

        val menuItem = ui.toolbar.menu.findItem(R.id.menu_feedback_submit)
        // While the job is pending or running, the same toolbar item becomes Cancel.
        if (state == WorkInfo.State.RUNNING
            || state == WorkInfo.State.ENQUEUED
        ) {
            menuItem.setTitle(R.string.cancel)
            menuItem.setOnMenuItemClickListener {
                cancelUploadWork()
                true
            }
        } else {
            menuItem.setTitle(R.string.send)
            menuItem.setOnMenuItemClickListener {
                // Returns false when the subject is empty, so the click is not consumed.
                validateAndSubmit()
            }
        }
    }

    private fun showEditForm() {

        ui.formLayout.visibility = View.VISIBLE
        ui.progressBar.visibility = View.GONE
        ui.progressTextView.visibility = View.GONE
    }

    private fun setupAttachmentList() {
        mediaAdapter.addMedia(null)
        mediaAdapter.setLoader(Glide.with(this))
        ui.attachmentsRecyclerView.adapter = mediaAdapter
        // Attachments are laid out in four columns.
        ui.attachmentsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    private fun setupTypeSpinner() {
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            CATEGORY_NAMES
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        ui.productSpinner.adapter = adapter
    }

    private fun observeUploadWork() {
        val statuses = WorkManager.getInstance(requireContext())
            .getWorkInfosForUniqueWorkLiveData("UPLOAD_FEEDBACK_WORK_NAME")

        // Receives every change in the unique work's state, including the state already stored
        // when observation begins.
        statuses.observe(this, object : Observer<List<WorkInfo?>> {
            override fun onChanged(list: List<WorkInfo?>) {

                // An empty list, when no work has ever been enqueued, leaves the form as it is.
                if (list.size != 1) {
                    return
                }

                val workInfo: WorkInfo = list[0] ?: return
                val state: WorkInfo.State = workInfo.state ?: return

                Logger.debug("AdvancedFeedbackDialogF", "workInfo: $state")
                updateSubmitMenu(state)

                // Finished states bring the form back; any state not listed, such as BLOCKED, also
                // does.
                when (state) {
                    WorkInfo.State.FAILED -> showEditForm()
                    WorkInfo.State.SUCCEEDED -> showEditForm()
                    WorkInfo.State.CANCELLED -> showEditForm()
                    WorkInfo.State.RUNNING -> showUploadState(WorkInfo.State.RUNNING)
                    WorkInfo.State.ENQUEUED -> showUploadState(WorkInfo.State.ENQUEUED)
                    else -> showEditForm()
                }
            }
        })
    }

    private fun cancelUploadWork() {
        // The cancellation comes back through the observer as CANCELLED, which restores the form
        // and the Send action.
        WorkManager.getInstance(App.getInstance())
            .cancelUniqueWork("UPLOAD_FEEDBACK_WORK_NAME")
    }

    private fun showAttachmentLimitHint() {
        // The arguments 3 and 1 repeat the image and video limits enforced on picked media.
        val text = getString(
            R.string.attachments_optional_info,
            3,
            1
        )
        ui.attachmentsInfoTextView.text = text
    }

    /**
     * The order of CATEGORY_NAMES matters, because drafts store the spinner position and restore
     * it by index.
     */
    companion object {
        // Product names offered in the spinner
        private val CATEGORY_NAMES = arrayOf(
            "gloCOM",
            "Meeting",
            "PBXware",
            "SERVERware",
            "Business Intelligence",
            "Other"
        )
    }
}
