/*
 * Carries out the file-message actions that the media screens call. A tap goes through
 * downloadOpenOrCancel, which takes one of four paths from the message state: open a file already
 * on disk, cancel a running transfer, queue a download, or first ask for storage permission.
 * Opening a file turns its local path into a content URI. Images and videos then go to the in-app
 * preview, and other types go to an external viewer. The actions sheet builds its items from
 * event-type flags, the chat type and the message state, and it appears only when at least one
 * item made it in.
 */
package app.chat.media;

import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;
import app.groupicon.FileUtils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import app.chat.info.MessageInfoDialog;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileMediaHandlingUtils implements FileMediaHandling {

    public static final Companion companion = new Companion();

    @Override
    public void openMediaPreview(Context context, ChatMessage chatMessage, String chatName, String chatType, Uri contentUri, MediaPreviewActivity.MediaType mediaType) {
        // The preview intent gets the sender's extension, looked up by the message's from account,
        // plus the message's ids, body, local path, file name and type.
        Extension extensionByAccountId = App.getInstance().getExtensionByAccountId(chatMessage.from);
        MediaPreviewActivity.Companion companion = MediaPreviewActivity.Companion;
        long chatId = chatMessage.chatId;
        long messageId = chatMessage.id;
        // Only the exact string group_chat counts as a group chat. Any other value, including
        // null, is treated as not a group.
        boolean isGroupChat = "group_chat".equals(chatType);
        String body = chatMessage.body;
        String localPath = chatMessage.localFilePath;
        String fileName = chatMessage.fileName;
        String type = chatMessage.type;
        Intent createIntent = companion.createIntent(context, extensionByAccountId, chatId, messageId, chatName, mediaType, contentUri, isGroupChat, body, localPath, fileName, type);
        // Callers may pass a context that is not an activity (openFile passes the base context).
        // Starting an activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
        createIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(createIntent);
    }

    @Override
    public void downloadOpenOrCancel(FragmentActivity fragmentActivity, final ChatMessage chatMessage, String chatName, String chatType) {
        Logger.debug("FileMediaHandlingUtils", "downloadOpenOrCancel: " + chatMessage);
        // The order of the checks matters. A message with a local path is always opened, even if a
        // transfer status is still set. Only messages without a local file reach the cancel or
        // download branches.
        Context baseContext = fragmentActivity.getBaseContext();
        if (chatMessage.localFilePath != null) {
            openFile(fragmentActivity, chatMessage, chatName, chatType);
        } else if (chatMessage.fileTransferStatus == ChatMessage.FILE_TRANSFER_IN_PROGRESS) {
            // A tap while the transfer is in progress cancels it, keyed by the message uid.
            ChatFileTransferManager.getInstance().cancel(chatMessage.uid);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || PermissionHelper.hasPermission(baseContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // From Android 11 (API R) on, no storage permission is checked and the download is
            // queued at once. On older versions it is queued only if WRITE_EXTERNAL_STORAGE is
            // already granted.
            ChatFileTransferManager.getInstance().enqueueDownload(chatMessage.uid);
        } else {
            // Nothing is queued in this call. Instead the permission is requested with request
            // code 107, and the rationale string is formatted with the app name.
            requestPermissionWithRationale(fragmentActivity, "android.permission.WRITE_EXTERNAL_STORAGE", 107, baseContext.getString(R.string.rationale_external_storage_, baseContext.getString(R.string.app_name)));
        }
    }

    @Override
    public void showActionsSheet(Context context, FragmentManager fragmentManager, final ChatMessage chatMessage, long eventTypeFlags, String chatType, boolean allowMessageActions, Function0<MessageInfoDialog> moreInfoFunction) {
        ContextMenuDialogFragment contextMenuDialogFragment = new ContextMenuDialogFragment();
        // Each action has its own bit in eventTypeFlags: DELETE_MESSAGES gates delete,
        // FILE_MESSAGE gates forward and MESSAGE_INFO gates info.
        boolean isFlagSet = ChatEventTypeKt.isFlagSet(ChatEventType.DELETE_MESSAGES, eventTypeFlags);
        boolean isFlagSet2 = ChatEventTypeKt.isFlagSet(ChatEventType.FILE_MESSAGE, eventTypeFlags);
        boolean isFlagSet3 = ChatEventTypeKt.isFlagSet(ChatEventType.MESSAGE_INFO, eventTypeFlags);
        String string;
        int drawable;
        // The header's label and icon follow the message kind. Anything that is neither an image
        // nor a video gets the generic file label and folder icon.
        if (chatMessage.isImage()) {
            string = context.getString(R.string.image);
            drawable = R.drawable.ic_gallery_pick;
        } else if (chatMessage.isVideo()) {
            string = context.getString(R.string.video);
            drawable = R.drawable.ic_video_chat;
        } else {
            string = context.getString(R.string.file);
            drawable = R.drawable.ic_folder_closed;
        }
        contextMenuDialogFragment.setHeaderView(ChatActionItems.INSTANCE.createHeaderView(context, string, drawable));
        // Forwarding is left out for deleted, scheduled and failed messages.
        if (isFlagSet2 && !chatMessage.deleted && !Objects.equals(chatMessage.status, "scheduled") && !Objects.equals(chatMessage.status, "failed")) {
            contextMenuDialogFragment.addItem(ContextMenuUtil.INSTANCE.createForwardMessageOption(context, chatMessage));
        }
        // Message info is offered only in group chats, and only when message actions are allowed.
        // moreInfoFunction is passed on as a callback, not called here.
        if (isFlagSet3 && "group_chat".equals(chatType) && allowMessageActions) {
            contextMenuDialogFragment.addItem(ContextMenuUtil.INSTANCE.createMessageInfoOption(context, chatMessage, moreInfoFunction::invoke));
        }
        // Delete is offered in any chat of type chat, and in other chat types only when message
        // actions are allowed. Example: a sent image in a group chat, with all three flags set and
        // allowMessageActions false, gets only the forward item, because info and delete both need
        // the actions allowed there.
        if (isFlagSet && ("chat".equals(chatType) || allowMessageActions)) {
            // no-op callbacks
            contextMenuDialogFragment.addItem(ContextMenuUtil.INSTANCE.createDeleteMessageOption(context, chatMessage, () -> Unit.INSTANCE, () -> Unit.INSTANCE));
        }
        // When every gate fails the sheet would be empty, so in that case nothing is shown.
        if (contextMenuDialogFragment.getItemCount() > 0) {
            contextMenuDialogFragment.show(fragmentManager, "FileMediaHandlingUtils");
        }
    }

    public void openFile(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType) {
        Context baseContext = fragmentActivity.getBaseContext();
        // The content URI comes from the FileProvider whose authority is the app's package name
        // plus .provider, so the local path must lie within what that provider exposes.
        Uri uri = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getPackageName() + '.' + "provider", new File(chatMessage.localFilePath));
        // With a null URI the method does nothing.
        if (uri != null) {
            String mimeType = FileUtils.getMimeType(baseContext, uri);
            // The MIME type decides the route: the image/ and video/ prefixes open the in-app
            // preview, and everything else goes to an external app.
            if (mimeType.startsWith("image/")) {
                openMediaPreview(baseContext, chatMessage, chatName, chatType, uri, MediaPreviewActivity.MediaType.IMAGE);
            } else if (mimeType.startsWith("video/")) {
                openMediaPreview(baseContext, chatMessage, chatName, chatType, uri, MediaPreviewActivity.MediaType.VIDEO);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(1);
                intent.setDataAndType(uri, mimeType);
                PackageManager packageManager = fragmentActivity.getPackageManager();
                // Resolving the intent first avoids launching one that no installed app can
                // handle. With no match the user gets a toast instead.
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
                if (queryIntentActivities.size() > 0) {
                    // A SecurityException from the launch is only printed, so a viewer that
                    // refuses the URI leaves the screen as it was.
                    try {
                        fragmentActivity.startActivity(intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(baseContext, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void requestPermissionWithRationale(FragmentActivity fragmentActivity, String permission, int requestCode, String rationale) {
        // The request goes straight to the system when no rationale text is given or the system
        // says no rationale is needed. Otherwise the explanation dialog comes first.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permission);
        String[] permissions = new String[1];
        permissions[0] = permission;
        if (rationale == null || !shouldShowRationale) {
            ActivityCompat.requestPermissions(fragmentActivity, permissions, requestCode);
        } else {
            showPermissionRationale(fragmentActivity, permissions, requestCode, rationale);
        }
    }

    public void showPermissionRationale(FragmentActivity fragmentActivity, String[] requestedPermissions, int requestCode, String message) {
        // Pressing OK sends the permission request. Cancel only dismisses the dialog, so in that
        // case no request is made at all.
        new AlertDialog.Builder(fragmentActivity, R.style.AlertDialog).setTitle(R.string.permission_needed).setMessage(message).setPositiveButton(R.string.ok, (dialog, which) -> requestPermissionsOnConfirm(fragmentActivity, requestedPermissions, requestCode, dialog, which)
        ).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The dialog and which arguments come from the click-listener signature and are not used.
     */
    private static final void requestPermissionsOnConfirm(FragmentActivity fragmentActivity, String[] requestedPermissions, int requestCode, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(fragmentActivity, requestedPermissions, requestCode);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
