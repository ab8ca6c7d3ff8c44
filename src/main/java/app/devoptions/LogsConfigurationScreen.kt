/*
 * Shows a developer-options screen that lists log files, where each row can delete or download its
 * file and a floating button asks the view model for a new log file. logsConfigurationScreen holds
 * the storage-permission state and two dialog flags. logFileInfoRow holds no state and reports
 * clicks by the file's uid. The screen sends deletes straight to the view model. A download first
 * passes a storage-permission check on devices below API 30. It then runs on the IO dispatcher and
 * shows its result as a toast on the main thread.
 */
package app.devoptions

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LogFileInfo
import com.zenvavan.communicatorgo6play.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The content lambda of the Scaffold below ignores the padding it receives, and this lint
 * suppression covers that.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun logsConfigurationScreen(viewModel: DevOptionsViewModel) {
    // This permission state is only consulted when the device runs below API 30. On newer devices
    // every download goes straight to the view model.
    val writeStoragePermissionState = rememberPermissionState(permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // Set only when the user has denied once and shouldShowRationale is true. The dialog's OK
    // button launches the system request again and clears this flag.
    var writeStorageDialogVisible by remember { mutableStateOf(false) }
    // Set when permission is missing and shouldShowRationale is false, meaning the system dialog
    // can no longer be shown. Its OK button only clears the flag.
    var rationaleDialogVisible by remember { mutableStateOf(false) }
    // The scope is tied to this composition, so a running download coroutine is cancelled if the
    // screen leaves composition.
    val composableScope = rememberCoroutineScope()
    val context = LocalContext.current
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = viewModel::createNewLogFile,
                backgroundColor = colorResource(id = R.color.accentColor),
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        }
    ) {
        // Request file write permission only below API level 30 (Android 11)
        // Not needed more for android 11 (API level 30) and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // If permission denied show a dialog
            if (writeStorageDialogVisible) {
                // onDismissRequest does nothing, so tapping outside the dialog or pressing back
                // leaves it open. Only OK clears writeStorageDialogVisible.
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        TextButton(
                            onClick = {
                                writeStoragePermissionState.launchPermissionRequest()
                                writeStorageDialogVisible = false
                            }
                        ) {
                            Text("OK")
                        }
                    },
                    title = { Text("Storage permission") },
                    text = { Text("Storage permission is needed to download log files.") },
                )
            }

            // And explain to user that without permission reports can't be downloaded
            if (rationaleDialogVisible) {
                // As above, the dialog can only be closed with OK, and closing it makes no new
                // permission request.
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        TextButton(
                            onClick = {
                                rationaleDialogVisible = false
                            }
                        ) {
                            Text("OK")
                        }
                    },
                    title = { Text("Permission denied") },
                    text = { Text("Log files can't be downloaded without storage permission.") },
                )
            }
        }

        LazyColumn {
            // Rows have no key, so items are matched by position in viewModel.logFiles.
            items(viewModel.logFiles) { logFileInfo ->
                logFileInfoRow(
                    logFileInfo = logFileInfo,
                    onDownloadClick = { uuid ->
                        // Request storage permission before downloading,
                        // for now only in devices with API (Android version) < 30
                        // For devices > 30 don't need to request

                        // First time displays granting permission dialog
                        // if denied again displays rationale dialog
                        if (!writeStoragePermissionState.permissionRequested &&
                            !writeStoragePermissionState.hasPermission &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                            // First tap with nothing requested yet only opens the system
                            // permission dialog. The download does not start, so the user must tap
                            // again after granting.
                            writeStoragePermissionState.launchPermissionRequest()

                        // Not granted storage permission again
                        // Just display a rationale dialog.
                        // Cant show a permission dialog if denied twice
                        } else if (!writeStoragePermissionState.hasPermission &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.R){

                            // If shouldShowRequest was denied (not never ask again)
                            // Show permission request dialog
                            if (writeStoragePermissionState.shouldShowRationale) {
                                // For example, on API 29 after one denial, shouldShowRationale is
                                // true and this dialog explains the need before asking again.
                                writeStorageDialogVisible = true
                            // If permission not granted, and another reject happened
                            // reject never ask again and cant rationale dialog be bypassed anymore
                            // so just show a rationale dialog
                            } else if (!writeStoragePermissionState.hasPermission &&
                                !writeStoragePermissionState.shouldShowRationale) {

                                // After a permanent denial, shouldShowRationale is false while
                                // permission is still missing. The system dialog is then not
                                // shown, so the user is only told that downloads are impossible.
                                rationaleDialogVisible = true
                            }

                        } else {
                            // Reached on API 30 and above, or below it once permission is granted.
                            // For example, on API 29 the sequence is: first tap requests, a later
                            // tap after denial shows the explanation, a tap after permanent denial
                            // shows the rationale, and a tap after granting downloads.
                            composableScope.launch(Dispatchers.IO) {
                                // Runs on the IO dispatcher, so downloadLogFile may block without
                                // stalling the UI.
                                val result = viewModel.downloadLogFile(logFileInfo = uuid)
                                // A Toast must be created and shown on the main thread, so the
                                // result is handed back there.
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        context,
                                        when (result) {
                                            // Only a result equal to true counts as success. The
                                            // else branch turns every other value into the failure
                                            // message.
                                            true -> "Log file downloaded to Downloads folder"
                                            else -> "Download failed"
                                        },
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    },
                    onDeleteClick = viewModel::deleteLogFile
                )
            }
        }

    }
}

/**
 * Draws one log entry and passes the entry's uid to the click callbacks. The weights 1, 4 and 2
 * give the icon, text and buttons one, four and two sevenths of the row width.
 */
@Composable
fun logFileInfoRow(logFileInfo: LogFileInfo, onDownloadClick: (UUID) -> Unit, onDeleteClick: (UUID) -> Unit) {
    // The fixed 70dp height is what fillMaxHeight in the text column fills, centring both lines
    // vertically.
    Row (modifier = Modifier
        .height(70.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically)
    {
        // The 38dp size is applied before weight, so weight sets the icon's slot width while the
        // icon itself stays within 38dp.
        Icon(
            painterResource(id = R.drawable.ic_log), contentDescription = null,
            modifier = Modifier
                .height(38.dp)
                .width(38.dp)
                .weight(1f),
            tint = colorResource(id = R.color.accentColor)
        )
        Column(modifier = Modifier
            .fillMaxHeight()
            .weight(4f),
            verticalArrangement = Arrangement.Center) {
            // The name is cut to one line with an ellipsis so long names do not push the date line
            // out of the 70dp row.
            Text(
                text = logFileInfo.fileName,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Date and size are joined as plain strings with " | " between them, and no line limit
            // is set here.
            Text(
                text = logFileInfo.fileDate + " | " + logFileInfo.fileSize,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal
            )
        }
        // SpaceEvenly spreads the two circular buttons across this row's two-sevenths share of the
        // width.
        Row(modifier = Modifier
            .weight(2f),
            horizontalArrangement = Arrangement.SpaceEvenly)
        {
            // clip comes before background and clickable, so both the tint and the touch ripple
            // stay within the circle. The click passes the uid to onDeleteClick with no
            // confirmation step.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.destructiveColor15Alpha))
                    .clickable { onDeleteClick(logFileInfo.uid) },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_delete_log),
                    null,
                    modifier = Modifier
                        .height(32.dp)
                        .width(32.dp),
                    tint = colorResource(id = R.color.destructiveColor),
                )
            }
            // The uid goes to onDownloadClick, which in logsConfigurationScreen runs the
            // permission check before any download.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.accentColor15Alpha))
                    .clickable { onDownloadClick(logFileInfo.uid) },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_download_log),
                    null,
                    modifier = Modifier
                        .height(32.dp)
                        .width(32.dp),
                    tint = colorResource(id = R.color.accentColor),
                )
            }
        }
    }
}
