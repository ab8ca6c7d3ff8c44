package com.zenvavan.glocomgo.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.auth.CredentialStore
import app.settings.DashboardViewModelFactory
import app.settings.ProfileViewModel
import app.settings.RegisteredDevice
import app.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.NotificationHelperHolder
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.utils.ImagesUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's profile: name, extension, email and avatar (change or remove), the devices
 * registered to the extension, and the switch that shows developer options in the settings list.
 */
class ProfileActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }

        /** The drawer header's avatar opens the profile under this name. */
        @JvmStatic
        fun getLaunchIntent(context: Context): Intent = createIntent(context)
    }

    private val viewModel: ProfileViewModel by viewModels {
        DashboardViewModelFactory(NotificationHelperHolder(App.getInstance(), EventBus.getDefault()))
    }

    private lateinit var avatarView: ImageView
    private lateinit var devicesContainer: LinearLayout

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onImagePicked(it) }
    }

    private val cropImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            onImageCropped(CropImage.getActivityResult(result.data)?.uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.activity_module_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.prefs_profile)

        val profile = App.getInstance().profile
        avatarView = findViewById(R.id.profile_avatar)
        devicesContainer = findViewById(R.id.profile_devices)
        findViewById<TextView>(R.id.profile_name).text = profile.name
        findViewById<TextView>(R.id.profile_extension).text = getString(R.string.profile_extension_, profile.extension)
        findViewById<TextView>(R.id.profile_email).text = CredentialStore.INSTANCE.email
        showAvatar(profile.avatarUri)

        findViewById<Button>(R.id.profile_change_avatar).setOnClickListener { pickImage.launch("image/*") }
        findViewById<Button>(R.id.profile_remove_avatar).setOnClickListener { viewModel.resetAvatar() }

        val devOptions = findViewById<SwitchCompat>(R.id.profile_dev_options)
        devOptions.isChecked = profile.isDevOptionsEnabled
        devOptions.setOnCheckedChangeListener { _, checked -> profile.setDevOptionsEnabled(checked) }

        viewModel.devices.observe(this) { showDevices(it) }
        viewModel.refreshDevices()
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
    fun onEvent(response: PwEvents.AvatarChangeResponse) {
        if (response.success) {
            Toast.makeText(this, R.string.toast_avatar_changed, Toast.LENGTH_SHORT).show()
            showAvatar(App.getInstance().profile.avatarUri)
        } else {
            Toast.makeText(this, getString(R.string.toast_avatar_change_failed, response.message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The avatar change of the drawer's older screen (ModuleActivity): the picked image is copied
     * into the cache, cut square in the cropper, made smaller and then uploaded; PwService reads
     * it from that local file.
     */
    private fun onImagePicked(uri: Uri) {
        ImagesUtils.copyImageToTempDir(this, uri, object : ImagesUtils.CopyImageListener {
            override fun onDone(copiedImageUri: Uri) {
                cropImage.launch(CropImage.activity(copiedImageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setCropMenuCropButtonTitle(getString(R.string.save))
                    .getIntent(this@ProfileActivity))
            }

            override fun onError(err: String) {
                Toast.makeText(this@ProfileActivity, R.string.error_processing_image, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun onImageCropped(croppedUri: Uri?) {
        if (croppedUri == null) {
            Toast.makeText(this, R.string.cant_use_selected_image, Toast.LENGTH_SHORT).show()
            return
        }
        ImagesUtils.resizeImage(this, croppedUri, object : ImagesUtils.ResizeImageListener {
            override fun onDone(resizedImageUri: Uri) {
                viewModel.changeAvatar(resizedImageUri)
            }

            override fun onError(err: String) {
                Toast.makeText(this@ProfileActivity, R.string.error_processing_image, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showAvatar(avatarUri: String?) {
        if (avatarUri.isNullOrEmpty()) {
            avatarView.setImageResource(R.drawable.ic_avatar_placeholder)
        } else {
            avatarView.setImageURI(Uri.parse(avatarUri))
        }
    }

    private fun showDevices(devices: List<RegisteredDevice>) {
        devicesContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (device in devices) {
            val row = inflater.inflate(R.layout.item_registered_device, devicesContainer as ViewGroup, false)
            row.findViewById<TextView>(R.id.registered_device_name).text = device.deviceName
            row.findViewById<TextView>(R.id.registered_device_address).text = device.ipAddrAndPort
            devicesContainer.addView(row)
        }
        findViewById<View>(R.id.profile_devices_title).visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE
    }
}
