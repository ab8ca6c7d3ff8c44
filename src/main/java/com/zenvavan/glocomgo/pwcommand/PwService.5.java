package com.zenvavan.glocomgo.pwcommand;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;

import com.google.gson.JsonArray;

import contacts.Contact;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import util.ParticipantsCallback;
import app.groupicon.PermissionHelper;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.VoicemailFileResponse;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import nav.NavItem;
import audio.AudioRouter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import org.pjsip.Account;
import org.pjsip.AccountInfo;
import org.pjsip.LoggingConfig;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaConfig;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.media.MediaConfig;
import org.pjsip.media.OpusCodecConfig;
import org.pjsip.transport.QosParams;
import org.pjsip.transport.TlsSetting;
import org.pjsip.transport.TransportConfig;
import org.pjsip.utils.PjSipException;

import app.conference.PjsuaAccountManager;
import core.PwCommand;
import app.conference.VolumeObserver;

import app.ui.recent.RecentDataUpdater;

import sms.SmsEvent;

import app.chat.Voicemail;
import app.chat.VoicemailDao;

public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener,
    PjsuaListener, LifecycleOwner {

  public static final String TAG = PwService.class.getSimpleName();

  private final q0_2 lifecycleRegistry = new q0_2(this);
  private Pjsua pjsua;
  Handler handler;

  private Executor executor;

  private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
  boolean stopRequested;
  private boolean started;

  ul.c_2 eventBus = ul.c_2.d();

  private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();

  private int recorderId = -1;

  private int activeCallId = -1;

  SharedPreferences prefs;

  private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

  private TelephonyManager telephonyManager;
  private PhoneCallStateListener phoneStateListener;
  private PjsuaAccountManager accountStore;
  private AudioRouter callNotifier;
  private VolumeObserver volumeObserver;
  private ConnectivityChangeReceiver connectivityReceiver;
  private ConnectivityManager connectivityManager;
  private boolean accountAdded;
  private PwConnection apiClient;



  /**
   * The steps run in a fixed order: create, init with config, create transports, start, then set
   * the Opus config. Opus parameters are set only after start.
   */
  private void startPjsua() throws PjSipException {
    Logger.debug(TAG, "startPjsua");
    pjsua.createPjsua();

    String userAgent = Utils.getUserAgentName();
    Logger.debug(TAG, "SIP user agent: " + userAgent);
    // Init PJSUA
    PjsuaConfig pjsuaCfg = new PjsuaConfig();
    pjsuaCfg.setThreadCount(1);
    pjsuaCfg.setUserAgent(userAgent);
    pjsuaCfg.setSendExpiryInContactOnUnregister(PbxwareConfig.getInstance(this).getAdditionalConfig().isSendExpiry());

    boolean useStun = App.getInstance().prefs.getBoolean("STUN_ENABLED", false);
    Logger.debug(TAG, "useStun=" + useStun);

    if (useStun) {
      String stunServers = App.getInstance().prefs.getString("STUN_SERVERS", "stun.l.google.com:19302,stun1.l.google.com:19302");
      Logger.debug(TAG, "stunServers=" + stunServers);
      ArrayList<String> servers = new ArrayList<>();
      // "a:1,b:2" gives two servers. A value without a comma is used whole, and an empty value
      // leaves the list empty.
      if (stunServers.contains(",")) {
        servers.addAll(Arrays.asList(stunServers.split(",")));
      } else if (!TextUtils.isEmpty(stunServers)) {
        servers.add(stunServers);
      }
      pjsuaCfg.setStunServers(servers);
    }

    pjsuaCfg.setPjsuaListener(this);

    LoggingConfig logging = new LoggingConfig();
    logging.setLevel(6);
    logging.setConsoleLevel(6);

    MediaConfig mediaCfg = new MediaConfig();
    // Both the conference bridge and the sound device run at 16 kHz mono, so no resampling is
    // needed between them.
    mediaCfg.setClockRate(16000);
    mediaCfg.setSndClockRate(16000);
    mediaCfg.setChannelCount(1);
    mediaCfg.setJbInit(120);
    // Packet time defaults to 20 ms when no preference is stored.
    int ptime = App.getInstance().prefs.getInt("MEDIA_PTIME", 20);
    mediaCfg.setPtime(ptime);
    int txDropPerentage = App.getInstance().prefs.getInt("MEDIA_TX_DROP", 0);
    int rxDropPerentage = App.getInstance().prefs.getInt("MEDIA_RX_DROP", 0);
    mediaCfg.setTxDropPercentage(txDropPerentage);
    mediaCfg.setRxDropPercentage(rxDropPerentage);
    boolean useWebRtcEcoCanceler = App.getInstance().prefs.getBoolean("WEB_RTC_EC", false);
    Logger.debug(TAG, "webRtcEnabled=" + useWebRtcEcoCanceler);
    if (useWebRtcEcoCanceler) {
      mediaCfg.setEcOptions(3);
      int tail = App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30);
      Logger.debug(TAG, "tail=" + tail);
      mediaCfg.setEcTailLength(tail);
    }

    pjsua.initPjsua(pjsuaCfg, logging, mediaCfg);

    // configure transport
    TransportConfig tcfg = new TransportConfig();

    boolean qosEnabled = App.getInstance().prefs.getBoolean("QOS_ENABLED", false);
    Logger.debug(TAG, "qosVoice=" + qosEnabled);

    if (qosEnabled) {
      QosParams signalling = new QosParams();
      signalling.setFlags(1);
      signalling.setDscpVal(24);
      tcfg.setQosType(3);
      TlsSetting tlsSetting = new TlsSetting();
      tlsSetting.setQosType(3);
      tcfg.setTlsSetting(tlsSetting);
    }
    // Create transports
    pjsua.transportCreate(2, tcfg);
    pjsua.transportCreate(3, tcfg);
    int[] transportIds = pjsua.enumTransports();
    Logger.debug(TAG, "transportIds: " + Arrays.toString(transportIds));
    for (int i = 0; i < transportIds.length; i++) {
      Logger.debug(TAG, "transport info: " + pjsua.transportGetInfo(transportIds[i]));
    }

    List audioDevs = pjsua.enumAudioDevices();
    Logger.debug(TAG, "audio devices: " + audioDevs);

    // Initialization is done, now start pjsua
    pjsua.startPjsua();

    Logger.debug(TAG, "codecsInfo=" + Arrays.toString(pjsua.getCodecsInfo()));

    Logger.debug(TAG, "codecsInfo after updating priority: " + Arrays.toString(pjsua.getCodecsInfo()));

    // Set Opus codec parameters
    int sampleRate = App.getInstance().prefs.getInt("OPUS_SAMPLE_RATE", 16000);
    int bitRate = App.getInstance().prefs.getInt("OPUS_BITRATE", 48000);
    int complexity = App.getInstance().prefs.getInt("OPUS_COMPLEXITY", 10);
    int packetLossMax = App.getInstance().prefs.getInt("OPUS_PACKET_LOSS", 1);
    boolean vbr = App.getInstance().prefs.getBoolean("OPUS_VBR", true);
    int initialBitrate = App.getInstance().prefs.getInt("OPUS_INITIAL_BITRATE", 8000);

    // Only the bitrate is capped: a stored 600000 is used as 500000. The other Opus values are
    // passed through as stored.
    if (bitRate > 500000) {
      bitRate = 500000;
    }

    Logger.debug(TAG, "Opus sampleRate=" + sampleRate + " bitrate=" + bitRate + " complexity=" + complexity +
        " packetLoss=" + packetLossMax);
    OpusCodecConfig conf = new OpusCodecConfig();
    conf.setConstantBitRate(!vbr);
    conf.setChannelCount(1);
    conf.setSampleRate(sampleRate);
    conf.setComplexity(complexity);
    conf.setBitRate(bitRate);
    conf.setPacketLoss(packetLossMax);
    conf.setInitialBitrate(initialBitrate);
    Logger.debug(TAG, "OpusCodecConfig=" + conf);
    pjsua.setOpusCodecConfig(conf);
  }

  public interface CallStateListener {
    void onCallInfo(CallInfo callInfo);
  }


  /**
   * Returns the first item of type 10, or null if none has it.
   */
  private NavItem findPrioritizedCodec(List<NavItem> list) {
    for (NavItem navItem : list) {
      if (navItem.type == 10) {
        return navItem;
      }
    }
    return null;
  }

  /**
   * The database is updated before the in-memory cache and recent chats are reloaded.
   */
  private static void updateContactsAndCodecs(List contacts, List nav) {
    App.roomDb.getExtensionDao().updateAll(contacts, nav);

    App.getInstance().cacheExtensions(contacts);
    App.getInstance().loadRecentChats();
  }

  private void startRecording(CallInfo callInfo, CallStats stats) {
    Logger.debug(TAG, "startRecording alreadyRecording=" + accountAdded);
    // accountAdded is logged and used here as the "already recording" flag. While it is set, no
    // second recorder is created, and it is set before any recorder call can fail.
    if (accountAdded ||
        !App.getInstance().prefs.getBoolean("RECORD_CALLS", false)) {
      return;
    }
    accountAdded = true;
    // The colons from this pattern end up in the file name.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd'_'MM'_'HH:mm:ss");
    Logger.debug(TAG, "startRecording");
    try {
      String time = dateFormat.format(new Date());
      // '*' is stripped from the remote number before it goes into the file name.
      String userId = Utils.getNumberFromRemoteInfo(callInfo.getRemoteInfo()).replace("*", "");
      String network = App.getInstance().isMobileDataConnected() ? App.getInstance().getNetworkTypeName() : "WiFi";
      String codec = "unknown";
      if (stats != null && !TextUtils.isEmpty(stats.getCodecName())) {
        codec = stats.getCodecName() + "_" + stats.getCodecClockRate();
      }

      String fileName = App.getInstance().
          getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
          + "/" + userId + "_" + time + "_" + network + "_" + codec + ".wav";
      Logger.debug(TAG, "fileName=" + fileName);
      recorderId = pjsua.recorderCreate(fileName, 0, null, -1, 0);

      Logger.debug(TAG, "recId=" + recorderId);
      int recPort = pjsua.recorderGetConfPort(recorderId);

      // Media entry 0 is taken to be the audio stream.
      CallInfo.CallMediaInfo audioInfo = (CallInfo.CallMediaInfo) callInfo.getMedia().get(0);
      int audioConfPort = audioInfo.getStream().getAudio().getConfPort();
      Logger.debug(TAG, "recPort=" + recPort + " audioConfPort=" + audioConfPort);

      // try connect call to recorder
      pjsua.confConnect(audioConfPort, recPort);

      // In pjsua, conference slot 0 is the sound device. Connecting it as well as the call's port
      // records both sides of the call.
      pjsua.confConnect(0, recPort);

      Logger.debug(TAG, "conf connected");

    } catch (PjSipException e) {
      e.printStackTrace();

    }
  }

  public void reAddAccount() {
    Logger.debug(TAG, "reAddAccount");
    executor.execute(this::reAddAccountOnExecutor);
  }

  private void reAddAccountOnExecutor() {
    try {
      addAccount("reAddAccount");
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private Account createAccount(String sipUser, String regUri, String proxy) {
    Account acc = new Account();

    if (App.getInstance().profile.isSrtpEnabled()) {
      acc.setSrtpUse(2);
      acc.setSrtpSecureSignaling(0);
    }
    acc.setId(sipUser);
    acc.setRegUri(regUri);
    acc.getProxies().add(proxy);
    // The seconds-since-epoch suffix makes each created account's contact parameter different from
    // earlier ones.
    acc.setContactUriParams(";x-glocom-android-" + System.currentTimeMillis() / 1000);

    boolean qosEnabled = App.getInstance().prefs.getBoolean("QOS_ENABLED", false);
    Logger.debug(TAG, "qosVoice=" + qosEnabled);

    if (qosEnabled) {
      QosParams signalling = new QosParams();
      signalling.setFlags(1);
      signalling.setDscpVal(24);
      acc.setRtpConfig(new TransportConfig());
    }

    acc.setCredentials(createCredentials());
    // A 60 s registration timeout with a refresh 30 s before expiry means a re-register about
    // every 30 s. A failed registration is retried every 10 s.
    acc.setKeepAliveInterval(90);
    acc.setRegTimeout(60);
    acc.setRegDelayBeforeRefresh(30);
    acc.setRegRetryInterval(10);
    acc.setUseRfc5626(true);
    // A new random instance id is generated on every account creation.
    acc.setRfc5626InstanceId("<urn:uuid:" + UUID.randomUUID().toString() + ">");
    acc.setRfc5626RegId("1");
    acc.setContactUseSrcPort(false);
    acc.setLockCodec(false);
    return acc;


  }

  private void restartPjsua() {
    try {
      startPjsua();
      // sipOverMobile defaults to true. When it is off, the account is still added whenever mobile
      // data is not the active connection.
      if (prefs.getBoolean("sipOverMobile", true) || !App.getInstance().isMobileDataConnected()) {
        addAccount("restartPjsua");
      } else {
        Logger.warn(TAG, "Sip over mobile disabled");
      }
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private void restartPjsuaOnExecutor() {
    App.getInstance().shutdownPjsip();
    App.getInstance().startPjsip();
    executor.execute(this::restartPjsua);
  }

  /**
   * The old instance is destroyed first. App-level shutdown and start then run on the serial
   * executor, and only after that is startPjsua queued on this service's executor.
   */
  private void destroyAndRestartPjsua() {
    pjsua.destroy2(0);
    App.getInstance().executors().diskIO().execute(this::restartPjsuaOnExecutor);
  }

  private void addAccountIfAllowed(boolean manual) {
    try {
      // A manual request skips the mobile-data check.
      if (manual || !App.getInstance().isMobileDataConnected()) {
        if (pjsua.accountGetCount() == 0) {
          addAccount("retryRegisterIfNeeded");
        } else {
          AccountInfo accountInfo = pjsua.accountGetInfo(0);
          Logger.debug(TAG, "accountInfo=" + accountInfo);
          if (accountInfo.isOnlineStatus()) {
            accountInfo.getStatusCode();
          }
        }
      } else {
        Logger.warn(TAG, "Not adding account, SIP over mobile is disabled");
        App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));

        // Stored accounts and pjsua account 0 are both removed, so nothing stays registered over
        // mobile data.
        accountStore.deleteAllAccountsSync();


        if (pjsua.accountGetCount() > 0) {
          pjsua.accountDelete(0);
        }
      }
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private void fetchSms() {
    PwCommand getSmsCommand = new PwCommand("cmd_get_sms");
    getSmsCommand.getAction().addProperty("actionid", "ACTION_FETCH_SMS");
    getSmsCommand.setActionId("ACTION_FETCH_SMS");
    PwRequest.Callback<SmsEvent> callback = new PwRequest.Callback<SmsEvent>() {

      private void consumeAndSendPending(final SmsEvent smsEvent) {
        // The event is consumed before pending SMS are sent.
        smsEvent.consume();
        sendPendingSms();
      }

      @Override
      public void onResult(final SmsEvent result) {
        // The worker thread is used only when the result reports new messages.
        if (result.hasNewMessages()) {
          App.getInstance().executors().diskIO().execute(() -> consumeAndSendPending(result));
        }
      }

      @Override
      public void onError(Throwable t) {
        // A null throwable or message is logged as an empty suffix.
        String message = t != null && t.getMessage() != null ? t.getMessage() : "";
        Logger.error(TAG, "Failed to fetch new SMS messages" + message);
      }
    };
    apiClient.createTypedRequest(getSmsCommand, SmsEvent.class).enqueue(callback);
  }

  private static void updateRecentChats() {
    new RecentDataUpdater().update(App.roomDb.getRecentChatDao());
  }


  private List<Voicemail> saveVoicemails(VoicemailResponse voicemailResponse) {
    VoicemailDao voicemailDao = App.roomDb.getVoicemailDao();

    List<Voicemail> voicemails = voicemailResponse.getNewMessages();
    // The old messages are appended to the list returned for new messages, so the response's own
    // list is changed as well.
    voicemails.addAll(voicemailResponse.getOldMessages());

    // Every voicemail in this sync is stamped with the same time, and removeStale uses that exact
    // value. The stamping has to finish before that call.
    long syncTime = System.currentTimeMillis();

    App.getInstance().profile.setLastVoicemailSync(syncTime);

    List<Voicemail> voicemailsToListenParticipants = new ArrayList<>();
    for (Voicemail voicemail : voicemails) {
      voicemail.setSyncTime(syncTime);

      Contact contactFromPhonebook = Utils.findContactByNumber(voicemail.getNumber());
      if (contactFromPhonebook != null && !TextUtils.isEmpty(contactFromPhonebook.getName())) {
        // A server name that matches the phonebook name, or is only the number, is replaced by the
        // phonebook name. Otherwise both are kept, e.g. "Front Desk (Reception)".
        if (voicemail.getName().equals(contactFromPhonebook.getName()) ||
            voicemail.getName().equals(voicemail.getNumber())) {
          voicemail.setName(contactFromPhonebook.getName());
        } else {
          voicemail.setName(contactFromPhonebook.getName() + " (" +
              voicemail.getName() + ")");
        }
      }

      // check if exists already...
      long id = voicemailDao.findId(voicemail);
      // A negative id means the voicemail is not stored yet. Folder type 1 is inserted through
      // insertNewVoicemail and every other type through insertVoicemail.
      if (id < 0) {
        if (voicemail.getFolderType() == 1) {
          voicemailDao.insertNewVoicemail(voicemail.getNumber(), voicemail.getDuration(), voicemail.getFolderType(),
              voicemail.getTimestamp(), voicemail.getFilePath(), voicemail.getName());
        } else {
          voicemailDao.insertVoicemail(voicemail.getNumber(), voicemail.getDuration(), voicemail.getFolderType(),
              voicemail.getTimestamp(), voicemail.getFilePath(), voicemail.getName());
        }
      } else if (voicemail.getFolderType() == 0) {
        voicemail.setId(id);
        voicemailsToListenParticipants.add(voicemail);
      }
    }
    voicemailDao.removeStale(syncTime);

    return voicemailsToListenParticipants;
  }

  /**
   * Returns -1 when there is no active network.
   */
  private int getActiveNetworkType() {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      return networkInfo.getType();
    }
    return -1;
  }


  private void moveVoicemails(final PwEvents.MoveVoicemail event) {
    Logger.debug(TAG, "moveVoicemails " + event);

    for (String file : event.getFiles()) {
      // The local copy in the source folder is deleted before the server move is requested,
      // whatever the server answers.
      File voicemailFile = new File(getFilesDir() + "/voicemail/" + event.getFromFolder() + "/" + file);
      if (voicemailFile.exists()) {
        voicemailFile.delete();
      }
    }

    PwCommand command = new PwCommand("cmd_vm_move_to_folder");
    command.getAction().addProperty("from_folder", event.getFromFolder());
    command.getAction().addProperty("to_folder", event.getToFolder());

    JsonArray array = new JsonArray();
    for (String file : event.getFiles()) {
      array.add(file);
    }

    command.getAction().add("files", array);
    PwRequest.Callback<VoicemailFileResponse> callback = new PwRequest.Callback<VoicemailFileResponse>() {
      @Override
      public void onResult(VoicemailFileResponse result) {
        Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_MOVE call.enqueue onCompleted: " + result);
        // The list refresh is requested on every result, whether or not it succeeded.
        eventBus.n(new PwEvents.GetVoicemailList());
        if (result.isSuccess()) {
          // Any destination other than "new" is reported as an archive move.
          if (event.getToFolder().equals("new")) {
            eventBus.n(new PwEvents.VoicemailToNew(true, event.getId()));
          } else {
            eventBus.n(new PwEvents.VoicemailToArchive(true, event.getId()));
          }

        } else {
          if (event.getToFolder().equals("new")) {
            eventBus.n(new PwEvents.VoicemailToNew(result.getError()));
          } else {
            eventBus.n(new PwEvents.VoicemailToArchive(result.getError()));
          }
        }
      }

      @Override
      public void onError(Throwable t) {
        Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_MOVE call.enqueue onError " + t);

        if (event.getToFolder().equals("new")) {
          eventBus.n(new PwEvents.VoicemailToNew(t.getMessage()));
        } else {
          eventBus.n(new PwEvents.VoicemailToArchive(t.getMessage()));
        }
      }
    };

    apiClient.createTypedRequest(command, VoicemailFileResponse.class).enqueue(callback);
  }

  private void unregisterConnectivityReceiver() {
    Logger.debug(TAG, "unregisterConnectivityChangeReceiver");
    unregisterReceiver(connectivityReceiver);
  }

  public synchronized void unregisterVolumeObserver() {
    Context context = getBaseContext();
    // The observer is unregistered only when it is marked suppressed, and the mark is cleared
    // afterwards.
    if (context != null && volumeObserver != null &&
        volumeObserver.isSuppressed()) {
      Logger.debug(TAG, "printLooper: unregisterVolumeClickListener: unregistring");
      context.getContentResolver().unregisterContentObserver(volumeObserver);
      volumeObserver.setSuppressed(false);
    }
  }

  /**
   * Returns -1 when there is no active network.
   */
  int getConnectionType() {
    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork != null) {
      return activeNetwork.getType();
    }
    return -1;
  }

  public void updateCodecPriorities() throws PjSipException {
    Logger.debug(TAG, "updateCodecPriorities");

    String encoded = App.getInstance().prefs.getString("CODEC_PRIORITIES", "");
    if (!TextUtils.isEmpty(encoded)) {

      CodecPriorityActivity.CodecInfo[] codecInfoArray = null;
      try {
        codecInfoArray = App.getInstance().gson.fromJson(encoded, CodecPriorityActivity.CodecInfo[].class);
      } catch (Exception e) {
        // Unparseable JSON becomes an empty array, so only the legacy priorities below are
        // applied.
        codecInfoArray = new CodecPriorityActivity.CodecInfo[]{};
      }
      List<CodecPriorityActivity.CodecInfo> codecInfoList = Arrays.asList(codecInfoArray);
      List<CodecPriorityActivity.CodecInfo> listLegacy = getCodecPriorities();
      for (int i = 0; i < codecInfoList.size(); i++) {
        // Each enabled codec gets 128 minus its list position, and a disabled one gets 0. For
        // example, the third entry gets 126 if enabled. The legacy list is applied afterwards, so
        // its priorities override any codec that appears in both lists.
        pjsua.setCodecPriority(codecInfoList.get(i).codecId,
            codecInfoList.get(i).isEnabled() ? 128 - i : 0);
      }
      for (int i = 0; i < listLegacy.size(); i++) {
        pjsua.setCodecPriority(listLegacy.get(i).codecId, listLegacy.get(i).priority);
      }
      pjsua.getCodecsInfo();
    } else {
      // use legacy codecs
      List<CodecPriorityActivity.CodecInfo> listCodecInfo = getCodecPriorities2();
      List<CodecPriorityActivity.CodecInfo> listLegacy = getCodecPriorities();

      for (int i = 0; i < listCodecInfo.size(); i++) {
        pjsua.setCodecPriority(listCodecInfo.get(i).codecId, listCodecInfo.get(i).priority);
      }

      for (int i = 0; i < listLegacy.size(); i++) {
        pjsua.setCodecPriority(listLegacy.get(i).codecId, listLegacy.get(i).priority);
      }
    }
  }

  public List<CodecPriorityActivity.CodecInfo> getCodecPriorities() {
    if (codecPriorities == null) {
      initLegacyCodecs();
    }

    // The cached list is built on first use and returned as a copy, so callers cannot change the
    // cache.
    return new ArrayList<>(codecPriorities);
  }

  public void onSipRegistrationState(int statusCode, String statusText, int expiresMs) {
    Logger.debug(TAG, "updateProfileSipRegistrationState statusCode=" + statusCode + " statusText=" + statusText +
        " expires=" + expiresMs);

    String message = pjsua.getStatusText(statusCode);
    Logger.debug(TAG, "message=" + message);

    // 200 clears the error. Otherwise, a lost network or expiresMs of 0 is shown as disconnected
    // before the mobile-data check is made.
    if (statusCode == 200) {
      App.getInstance().connectionStatus.setSipConnected();
    } else {
      if (!App.getInstance().isNetworkConnected() || expiresMs == 0) {
        App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.network_disconnected));
      } else {
        if (App.getInstance().isMobileDataConnected() && !App.getInstance().prefs.getBoolean("sipOverMobile", true)) {
          App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
        } else {
          App.getInstance().connectionStatus.setSipStatus(false, statusCode, message);
        }
      }
    }
  }

  public PwRequest sendRequest(PwCommand command, Class<?> type) {
    // Returns null while there is no connection, so callers must check for it.
    if (apiClient == null) {
      return null;
    }
    PwRequest request = apiClient.createTypedRequest(command, type);
    return request;
  }

  public void uploadFcmPublicKey() {
    Logger.debug(TAG, "uploadPublicKey");

    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
      @Override
      public void onComplete(Task<String> task) {
        // A failed token task is dropped without logging.
        if (!task.isSuccessful()) {
          return;
        }

        String token = task.getResult();
        if (TextUtils.isEmpty(token)) {
          Logger.warn(TAG, "Not uploading public key, token invalid");
          return;
        }
        registerPushToken(token, App.getInstance().profile.getDeviceId());

      }
    });
  }

  public void loadChatParticipants(String sessionId, ParticipantsCallback callback) {
    PwCommand chatParticipantsCmd = new PwCommand("chat_action_participants");
    // The action id depends only on the session, so repeated requests for one session share it.
    chatParticipantsCmd.getAction().addProperty("actionid", "CP_" + sessionId);
    chatParticipantsCmd.getAction().addProperty("session_id", sessionId);
    chatParticipantsCmd.setActionId("CP_" + sessionId);
    // Without a connection this returns without calling the callback at all.
    if (apiClient == null) {
      return;
    }
    PwRequest participantRequest =
        apiClient.createTypedRequest(chatParticipantsCmd, FetchParticipantsResponse.class);
    participantRequest.enqueue(new PwRequest.Callback<FetchParticipantsResponse>() {

      @Override
      public void onResult(FetchParticipantsResponse result) {
        callback.onParticipantsLoaded(result.getParticipants());
      }

      @Override
      public void onError(Throwable t) {
        callback.onFailed();
      }
    });
  }

  /**
   * The level is applied to conference slot 0, the sound device.
   */
  public void adjustMicLevel(float level) throws PjSipException {
    Logger.debug(TAG, "adjustMicLevel level=" + level);
    pjsua.adjustMicLevel(0, level);
  }

  public void adjustSpeakerLevel(float level) throws PjSipException {
    Logger.debug(TAG, "adjustSpeakerLevel level=" + level);
    pjsua.adjustSpeakerLevel(0, level);
  }

  public void answerCall(int callId) throws PjSipException {
    applyAudioLevels();
    int activeCallsCount = countConfirmedCalls();
    Logger.debug(TAG, "answerCall callId=" + callId + " activeCallsCount=" + activeCallsCount);
    // Other confirmed calls are put on hold before this one is answered.
    if (activeCallsCount > 0) {
      holdCallsExcept(callId);
    }

    Logger.debug(TAG, "Analytics: callIncomingEvent");
    App.getInstance().notificationManager.getAnalytics().callIncomingEvent();
    pjsua.answerCall(callId, 200);

    AudioRouter.get(this).activate();
  }

  public void registerCallStateListener(CallStateListener callStateListener) {
    Logger.debug(TAG, "registerCallStateListener");
    // A listener that is already present is not added again. The copy-on-write list lets listeners
    // register while callbacks iterate over it.
    if (callStateListeners.contains(callStateListener)) {
      Logger.warn(TAG, "CallStateListener already registered");
    } else {
      callStateListeners.add(callStateListener);
    }
  }

  public void hangupCall(int callId) throws PjSipException {
    Logger.debug(TAG, "hangupCall callId=" + callId);
    // The active call id is cleared before the hangup is sent.
    activeCallId = -1;
    pjsua.hangupCall(callId, 0, null);

  }

  /**
   * Returns false when READ_PHONE_STATE is not granted or no TelephonyManager is set.
   */
  public boolean isPhoneInCall() {
    if (!PermissionHelper.hasPermission(App.getInstance().getApplicationContext(),
        Manifest.permission.READ_PHONE_STATE)) {
      // Without READ_PHONE_STATE the call state can't be read, so report no call
      return false;
    }
    return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
  }

}
