package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.api.FileService;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.share.ShareActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;


import app.chat.ChatMessage;
import app.groupicon.PermissionHelper;
import app.media.PreviewFileInfo;
import app.mediapreview.MediaPreviewFragment;
import camera.CameraFragment;
import camera.CameraPermissionsFragment;
import okhttp3.OkHttpClient;
import pbx.PbxServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The media jobs in a chat session against the live stand-in: alice in the app, bob through the stand-in's client. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();
    private String session;

    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots statically: a later test of the JVM would get the first one's data dir.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        JsonObject create = new JsonObject();
        create.addProperty("remote", "1001");
        session = standIn.bob.request("chat_action_create_session", create).get("session_id").getAsString();
        bobSends("text", "look");
    }

    @Test
    public void tappingBobsImageOpensThePreviewShowingIt() throws Exception {
        ChatActivity chat = openSession();
        File image = new File(chat.getFilesDir(), "chat_media/photo.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage photo = new ChatMessage();
        photo.uid = "f1";
        photo.sessionId = session;
        photo.chatId = App.roomDb.getChatDao().findBySessionId(session).id;
        photo.from = "u1002";
        photo.type = "file";
        photo.fileName = "photo.png";
        photo.body = "{\"id\":\"file-1\",\"name\":\"photo.png\"}";
        photo.localFilePath = image.getPath();
        photo.status = "delivered";
        photo.sentTimestamp = System.currentTimeMillis() * 1_000_000L;
        App.roomDb.getMessageDao().insertWithIgnore(photo);
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> ChatLiveTest.shows(ChatLiveTest.layout(messages), "photo.png"));

        bubble(ChatLiveTest.layout(messages), "photo.png").performClick();
        ChatLiveTest.waitFor(() -> shadowOf(chat.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), opened.getComponent().getClassName());
        android.net.Uri uri = opened.getParcelableExtra("EXTRA_MEDIA_URI");
        assertEquals("photo.png", uri.getLastPathSegment());
        assertEquals("IMAGE", opened.getStringExtra("EXTRA_MEDIA_TYPE"));
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, opened).setup().get();
        // The image view is the one Glide fills with the file.
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MediaPreviewFragment);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.gifImageView).getVisibility());
    }

    @Test
    public void anImagePickedFromTheShareMenuIsUploadedAndSentToBob() throws Exception {
        ChatActivity chat = openSession();
        File image = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = openMediaPicker(chat);
        android.net.Uri picked = androidx.core.content.FileProvider.getUriForFile(chat, chat.getPackageName() + ".provider", image);
        Intent result = new Intent().setData(picked);
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        sendsToBob(chat.findViewById(R.id.sendButton), "file", "picked");
    }

    @Test
    public void aPickedItemThatCannotBeReadIsRefusedWithANote() throws Exception {
        ChatActivity chat = openSession();
        Intent picker = openMediaPicker(chat);
        // An item gone from the gallery before the app reads it: its row no longer exists.
        Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/99"));
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog note = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(note);
        assertEquals(chat.getString(R.string.unable_to_process_added_videos_rationale, chat.getString(R.string.app_name)),
                ((android.widget.TextView) note.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aRecordedVoiceMessageIsUploadedAndSentToBob() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openSession();
        // The recording indicator blinks for as long as it records; frames that only come with the
        // clock (StandIn.waitFor moves it) keep the main looper from spinning on them.
        ShadowChoreographer.setPaused(true);
        chat.findViewById(R.id.recordButton).performClick();
        StandIn.waitFor(() -> chat.findViewById(R.id.recordingLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recordingLayout).getVisibility());
        // Robolectric's MediaRecorder writes nothing: the test is the microphone and fills the file it was given.
        File recording = App.getInstance().appContainer.voiceRecorderFactory(chat).getVoiceRecorder().getFile();
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[2048]);
        }
        chat.findViewById(R.id.stopButton).performClick();
        StandIn.waitFor(() -> chat.findViewById(R.id.playbackLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.playbackLayout).getVisibility());
        ShadowChoreographer.setPaused(false);
        sendsToBob(chat.findViewById(R.id.sendButton), "voice", recording.getName());
    }

    @Test
    public void aPhotoTakenWithTheChatCameraIsSentToBob() throws Exception {
        // The device: one camera (the chat hides the option without), its permissions granted.
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openSession();
        ViewGroup share = chat.findViewById(R.id.shareView);
        share.getChildAt(1).performClick(); // the "+" toggle
        ((ViewGroup) share.getChildAt(0)).getChildAt(1).performClick(); // the camera option
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Created and resumed, not made visible: the camera view's posted start (CameraX, with no
        // camera device here) waits for a window.
        ChatCameraActivity camera = Robolectric.buildActivity(ChatCameraActivity.class, opened).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.activity_chat_camera_root) instanceof CameraFragment);

        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        photoSaved(camera, "IMG-1");
        camera.findViewById(R.id.sendButton).performClick();
        ChatLiveTest.waitFor(camera::isFinishing);
        shadowOf(chat).receiveResult(opened, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        sendsToBob(chat.findViewById(R.id.sendButton), "file", "IMG-1");
    }

    @Test
    public void aSavedCameraPhotoStaysWhenSavingItAgainFails() throws Exception {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = ChatCameraActivity.Companion.createIntent(RuntimeEnvironment.getApplication());
        ChatCameraActivity camera = Robolectric.buildActivity(ChatCameraActivity.class, intent).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File photo = photoSaved(camera, "IMG-2");
        camera.findViewById(R.id.downloadButton).performClick();
        ChatLiveTest.waitFor(() -> camera.findViewById(R.id.downloadedIcon).getVisibility() == View.VISIBLE);

        // The photo is gone from the cache before it is sent: preparing it again fails.
        assertTrue(photo.delete());
        camera.findViewById(R.id.sendButton).performClick();
        ChatLiveTest.waitFor(() -> camera.getString(R.string.preparing_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the saved photo was deleted", media.rows.containsKey(1L));
    }

    /** What CameraX's saved-image callback (CameraFragment.takePicture) hands the activity: a small JPEG in the cache. */
    private static File photoSaved(ChatCameraActivity camera, String name) throws IOException {
        File photo = new File(camera.getCacheDir(), name + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.onPhotoSaved(new PreviewFileInfo(Uri.fromFile(photo), name, "image/jpeg", photo.length(), 4, 4, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    @Test
    public void bobsFileShowsItsName() throws Exception {
        ChatActivity chat = openSession();
        bobSends("file", "{\"id\":\"f-1\",\"name\":\"plan.pdf\",\"size\":3,\"type\":\"file\"}");
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> ChatLiveTest.shows(ChatLiveTest.layout(messages), "plan.pdf"));
    }

    @Test
    public void bobsVoiceMessageShowsAsOne() throws Exception {
        ChatActivity chat = openSession();
        bobSends("voice", "{\"id\":\"f-3\",\"name\":\"voice-1.m4a\",\"size\":3,\"type\":\"audio\"}");
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> ChatLiveTest.shows(ChatLiveTest.layout(messages), chat.getString(R.string.voice_message)));
    }

    @Test
    public void replyingToBobsVoiceMessageShowsItAsAudioInTheReplyBar() throws Exception {
        ChatActivity chat = openSession();
        bobSends("voice", "{\"id\":\"f-4\",\"name\":\"voice-2.m4a\",\"size\":3,\"type\":\"audio\"}");
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> ChatLiveTest.shows(ChatLiveTest.layout(messages), chat.getString(R.string.voice_message)));
        bubble(ChatLiveTest.layout(messages), chat.getString(R.string.voice_message)).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInfoLiveTest.pick((androidx.fragment.app.DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatFragment"), chat.getString(R.string.reply));
        android.widget.TextView reply = chat.findViewById(R.id.replyMessageText);
        ChatLiveTest.waitFor(() -> chat.findViewById(R.id.replyLayout).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.audio_message), reply.getText().toString());
    }

    @Test
    public void anImageSharedFromAnotherAppGoesToBobListedByName() throws Exception {
        ChatLiveTest.waitFor(() -> App.roomDb.getChatDao().findBySessionId(session) != null);
        android.content.Context app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").setClass(app, ShareActivity.class)
                .putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(app, app.getPackageName() + ".provider", image));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        RecyclerView chats = share.findViewById(R.id.share_sessions_list);
        ChatLiveTest.waitFor(() -> chats.getAdapter().getItemCount() == 1 && share.findViewById(R.id.share_progress).getVisibility() == View.GONE);
        assertTrue(ChatLiveTest.shows(ChatLiveTest.layout(chats), "Bob Baker"));
        chats.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sendsToBob(share.findViewById(R.id.share_send), "file", "shared");
    }

    @Test
    public void theCameraAsksForCameraAndMicrophoneAndOnceDeniedPointsToTheSettings() {
        Intent intent = ChatCameraActivity.Companion.createIntent(RuntimeEnvironment.getApplication());
        ActivityController<ChatCameraActivity> controller = Robolectric.buildActivity(ChatCameraActivity.class, intent).create().start().resume();
        ChatCameraActivity camera = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.activity_chat_camera_root) instanceof CameraPermissionsFragment);

        camera.findViewById(R.id.allow_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(106, asked.requestCode);
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), java.util.Arrays.asList(asked.requestedPermissions));
        camera.onRequestPermissionsResult(106, asked.requestedPermissions, new int[] {-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.activity_chat_camera_root) instanceof CameraPermissionsFragment);

        // Denied for good: the next tap asks no more, it points to the settings.
        camera.findViewById(R.id.allow_btn).performClick();
        assertTrue(shadowOf(camera).getLastRequestedPermission() == asked);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Granted there, back on the screen: the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getSupportFragmentManager().findFragmentById(R.id.activity_chat_camera_root) instanceof CameraFragment);
    }

    @Test
    public void aDenialOfImagesAloneIsRememberedForImages() throws Exception {
        ChatActivity chat = openSession();
        // Asked in the order of the media picker's request: audio, video, images.
        chat.onRequestPermissionsResult(109, new String[] {Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}, new int[] {0, 0, -1});
        assertTrue(PermissionHelper.isFlagSet(chat, "don't ask again read media images"));
        assertFalse(PermissionHelper.isFlagSet(chat, "don't ask again read media video"));
    }

    /** The device's media store (none under Robolectric): the rows inserted by id (any volume), each with its file in the cache dir. */
    public static class MediaStoreStandIn extends ContentProvider {
        private final Map<Long, ContentValues> rows = new HashMap<>();
        private long lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, ++lastId);
            row.put(MediaStore.MediaColumns.DATA, new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg").getPath());
            rows.put(lastId, row);
            return ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row != null) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            return row != null ? row.getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Uploads go to the stand-in: a validated network (the upload waits for a connected one; from API 26
     * WorkManager also wants it validated, which Robolectric's default network is not), the file service at
     * the stand-in's HTTP on its own port (the real server's is 443), its client made to trust the stand-in's
     * self-made certificate (its own client trusts the system's).
     */
    public static void useStandInFiles(PbxServer server) throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);
        App.getInstance().profile.setServerAddress("127.0.0.1:" + server.port());
        FileServiceClient files = new FileServiceClient();
        Field client = FileServiceClient.class.getDeclaredField("client");
        Field service = FileServiceClient.class.getDeclaredField("fileService");
        Field instance = FileServiceClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        service.setAccessible(true);
        instance.setAccessible(true);
        OkHttpClient trusting = StandIn.trusting(((OkHttpClient) client.get(files)).newBuilder(), server)
                .hostnameVerifier((host, session) -> true).build();
        service.set(files, new Retrofit.Builder().baseUrl("https://127.0.0.1:" + server.port()).client(trusting)
                .addConverterFactory(GsonConverterFactory.create()).build().create(FileService.class));
        instance.set(null, files);
    }

    /** Taps send (of the chat or the share screen), the file going to the stand-in's file service, and checks what bob gets. */
    private void sendsToBob(View send, String type, String name) throws Exception {
        useStandInFiles(standIn.app.server);
        send.performClick();
        JsonObject[] got = new JsonObject[1];
        StandIn.waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_msg")) != null);
        assertNotNull("bob got no message", got[0]);
        assertEquals(type, got[0].get("msg_type").getAsString());
        assertTrue(got[0].get("body").getAsString().contains(name));
    }

    /** Bob sends alice a message of the type with the body (a file's: its upload response). */
    private void bobSends(String type, String body) throws Exception {
        JsonObject send = new JsonObject();
        send.addProperty("session_id", session);
        send.addProperty("msg_type", type);
        send.addProperty("body", body);
        standIn.bob.request("chat_action_send_msg", send);
    }

    private JsonObject awaitEvent(String name) {
        try {
            return standIn.bob.awaitEvent(name, 50);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** From the launcher: the chat tab, then bob's session. */
    private ChatActivity openSession() throws Exception {
        MainActivity main = standIn.app.launch();
        ViewGroup wrapper = main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(8).performClick(); // the chat tab (NavItem 8)
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.chatListRecyclerView);
        ChatLiveTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ChatLiveTest.layout(list).getChildAt(0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> messages.getAdapter() != null && ChatLiveTest.shows(ChatLiveTest.layout(messages), "look"));
        return chat;
    }

    private static Intent openMediaPicker(ChatActivity chat) {
        ViewGroup share = chat.findViewById(R.id.shareView);
        share.getChildAt(1).performClick(); // the "+" toggle
        ((ViewGroup) share.getChildAt(0)).getChildAt(0).performClick(); // the media option
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private static View bubble(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatLiveTest.contains(list.getChildAt(i), text)) return list.getChildAt(i).findViewById(R.id.msgBubble);
        }
        throw new AssertionError("no row shows " + text);
    }
}
