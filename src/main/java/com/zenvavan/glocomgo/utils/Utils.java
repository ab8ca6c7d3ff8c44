package com.zenvavan.glocomgo.utils;

import app.groupicon.Logger;
import app.groupicon.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.Conference;
import app.chat.Extension;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.material.tabs.TabLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import contacts.Contact;

public class Utils {

  private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
  private static String uniqueID = null;

  public static final int PASSWORD_MIN_LENGTH = 8;

  public static final int PASSWORD_STRENGTH_MIN_CHARS_ERROR = 1;
  public static final int PASSWORD_STRENGTH_UPPERCASE_ERROR = 2;
  public static final int PASSWORD_STRENGTH_LOWERCASE_ERROR = 3;
  public static final int PASSWORD_STRENGTH_DIGIT_ERROR = 4;
  public static final int PASSWORD_STRENGTH_SPECIAL_CHARS_ERROR = 5;
  public static final int PASSWORD_STRENGTH_DISALLOWED_CHARS_ERROR = 6;



  private Utils() { }


  /**
   * @param target Charsequence to check
   * @return true if email is valid format
   */
  public static boolean isValidEmail(CharSequence target) {
    // Null is treated as invalid rather than throwing.
    if (target == null)
      return false;
    return Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }


  /**
   *
   * @param password The password to check for validity
   * @return list of errors
   */
  public static ArrayList<Integer> checkPasswordStrength(String password) {
    // An empty list means every rule passed; otherwise one code per failed rule, in fixed order.
    // "abc" gives [1, 2, 4, 5]. A null password throws.
    ArrayList<Integer> list = new ArrayList<>();
    String[] patterns = new String[5];

    patterns[0] = ".*[a-z]+.*";
    patterns[1] = ".*[A-Z]+.*";
    patterns[2] = ".*[\\d]+.*";
    // The only special characters counted are ! % * _ and -.
    patterns[3] = ".*[\\!%\\*_\\-]+.*";
    // Every character must be a letter, digit or one of the special characters above; an empty
    // password fails this too.
    patterns[4] = "^[A-Za-z\\d\\!%\\*_\\-]+$";

    if (password.length() < PASSWORD_MIN_LENGTH)
      list.add(PASSWORD_STRENGTH_MIN_CHARS_ERROR);

    if (!password.matches(patterns[0]))
      list.add(PASSWORD_STRENGTH_LOWERCASE_ERROR);

    if (!password.matches(patterns[1]))
      list.add(PASSWORD_STRENGTH_UPPERCASE_ERROR);

    if (!password.matches(patterns[2]))
      list.add(PASSWORD_STRENGTH_DIGIT_ERROR);

    if (!password.matches(patterns[3]))
      list.add(PASSWORD_STRENGTH_SPECIAL_CHARS_ERROR);

    if (!password.matches(patterns[4]))
      list.add(PASSWORD_STRENGTH_DISALLOWED_CHARS_ERROR);

    return list;
  }

    /**
     *
     * @param text string to be colored
     * @param color int color
     * @return charsequence with applied coloration
     */
    public static CharSequence colorText(String text, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fgcs = new ForegroundColorSpan(color);
        // INCLUSIVE_INCLUSIVE also colors text inserted later at either edge of the span. A null
        // text throws.
        ssb.setSpan(fgcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        return ssb;
    }

    /**
     *
     * @param fileName String url to change to http(s) url
     * @return  string url
     */
public static String getAvatarUrl(String fileName) {
    return "https://" + App.getInstance().profile.getServerAddress() + ":" + App.getInstance().profile.getSslPort() + "/avatars/" + fileName;
}

/**
     * Get GlideUrl object for sending to glide request with needed headers
     * @param fileName String name of file to download
     * @return {@link GlideUrl}  object used for loading avatar
     */
    public static GlideUrl getAvatarGlideUrl(String fileName) {
        String serverAddress = App.getInstance().profile.getServerAddress();
        String sslPort = App.getInstance().profile.getSslPort();
        String address = "https://" + serverAddress + ":" + sslPort + "/avatars/" + fileName;
        // Uses the same version text as getUserAgentName.
        return new GlideUrl(address, new LazyHeaders.Builder()
                .addHeader("User-Agent", "gloCOM Android 6.2+build.208").build());
    }

    /**
     *
     * @param dp  int
     * @return  int px
     */
    //This method converts dp unit to equivalent pixels, depending on device density.

    public static int dpToPx(int dp) {
        // The cast truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     *
     * @param px int
     * @return  int dp
     */
    //This method converts device specific pixels to density independent pixels.
    public static int pxToDp(int px) {
        // The cast truncates, so 27 px at density 2.75 gives 9 dp, not 10; a round trip can lose a
        // unit.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Show error dialog with ok button which dismiss the dialog.
     *
     * @param context the {@link Context} in which the error dialog should be shown.
     * @param title   the title of the error dialog message.
     * @param message the The message of the error dialog message.
     */
    public static AlertDialog showErrorDialog(Context context, String title, String message) {
        if (context == null) {
            return null;
        }

        return new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Show error dialog with ok button which dismiss the dialog.
     *
     * @param context     the {@link Context} in which the error dialog should be shown.
     * @param titleId     the resource id of the title of the error dialog message.
     * @param message the resource id of the message of the error dialog message.
     */
    public static void showErrorDialog(Context context, @StringRes int titleId, @StringRes int message) {
        // Needs a non-null context: the strings are resolved here before the other overload's null
        // check runs.
        showErrorDialog(context, context.getString(titleId), context.getString(message));
    }


    /**
     * Starts animation which will expand a v in size that it is visible
     *
     * @param v the view which will be animated
     */
    public static void expandView(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Height is set to 0 before becoming visible so the view never flashes at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT so later content changes still resize
                // the view instead of leaving a fixed pixel height.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * Collapse animation for a given view
     * @param v View
     */
    public static void collapseView(final View v) {
        // A view that isn't shown has no usable measured height to animate from.
        if (!v.isShown()) {
            //fix for views that originally 'gone'
            return;
        }

        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is hidden with GONE; its height param stays at the last
                // animated value, and expandView resets it.
                if (interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Hide the soft keyboard from the currently focused view
     * @param context Activity context
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = ((Activity)context).getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view == null) return;

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Toggle the soft keyboard for the given text field
     * @param context Context
     * @param editText EditText
     */
    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so a keyboard already showing is hidden instead.
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public static void setSwipeLayoutRefreshing(final SwipeRefreshLayout layout, final boolean refreshing) {
        // Posted so the change runs on the view's UI thread after pending layout, where
        // setRefreshing takes visible effect.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(refreshing);
            }
        });
    }


    /**
     * Underline the first case-insensitive occurrence of the given string in the text
     * @param text String
     * @return {@link SpannableStringBuilder} Returns underlined spannable string
     */
    public static SpannableStringBuilder setUnderlineSpan(final CharSequence text, String stringToUnderline) {
        if (text != null) {
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            // Both sides are lowercased so the match is case-insensitive; a null stringToUnderline
            // throws.
            stringToUnderline = stringToUnderline.toLowerCase();
            if (!text.toString().toLowerCase().contains(stringToUnderline))
                return str;

            int start = 0;
            int end = text.length();
            // When the whole text matches, all of it is underlined; otherwise the first match
            // only.
            if (!text.toString().toLowerCase().equals(stringToUnderline)) {
                start = text.toString().toLowerCase().indexOf(stringToUnderline);
                end = start + stringToUnderline.length();
            }


            str.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        } else {
            // Null text gives an empty builder rather than null.
            return new SpannableStringBuilder("");
        }
    }


    /**
     * Method used to get caller id name from incomingCall INVITE string format
     * @param incomingCall String is SipPjsua incomingCall object
     * @return {@link Pair} where first item is the name (or number when no name is found)
     * and second is the avatar of the caller, if any.
     */
    public static Pair<String, Object> matchRemoteInfoWithName(String incomingCall) {
        String number = getStrippedRemoteNumber(incomingCall);

        //check if there is a caller id name in the invite message itself
        Object userAvatar = null;
        String directCallerIdName = getCallerIdNameFromRemoteInfo(incomingCall);

        // Voicemail and music on hold are checked before any name lookup, so they win even over a
        // quoted name.
        if (number.equals(App.getInstance().profile.getVoicemailNumber())) {
            String voicemail = App.getInstance().getString(R.string.voicemail);
            return new Pair<>(voicemail, userAvatar);
        } else if (number.equals(App.getInstance().profile.getMusicOnHoldNumber())) {
            String musicOnHold = App.getInstance().getString(R.string.music_on_hold);
            return new Pair<>(musicOnHold, userAvatar);
        }

        // The extension list is tried first, then conferences, only when the INVITE carried no
        // quoted name.
        if (directCallerIdName.isEmpty()) {
            Extension ext = App.getInstance().extensionsById.get(number);
            if (ext != null) {
                if (TextUtils.isEmpty(directCallerIdName))
                    directCallerIdName = ext.getName();
                userAvatar = getAvatarGlideUrl(ext.getAvatarFileName());

            } else {
                //check if caller is a conference
                Conference conf = App.getInstance().confManager.getConferenceByNumber(number);
                if (conf != null) {
                    directCallerIdName = conf.getName();
                }
            }
        }

        //Check if number is in local phone book and if there show contact respective to the number
        if (directCallerIdName.isEmpty() || Objects.equals(directCallerIdName, number)) {
            Pair<String, String> contact = getContactDisplayNameAndAvatarByNumber(number);
            if (contact.first != null) {
                directCallerIdName = contact.first;
            }

            // Replaces any extension avatar, with null when the contact has no thumbnail.
            userAvatar = contact.second;
        }

        // With no name found anywhere, the bare number is shown.
        if (directCallerIdName.isEmpty()) {
            return new Pair<>(number, userAvatar);
        }

        return new Pair<>(directCallerIdName, userAvatar);
    }


    public static String getCallerIdNameFromRemoteInfo(String remote) {
        String callerId = "";
        try {
            // Returns the text inside the first pair of double quotes, e.g. "\"Alice\"
            // <sip:101@host>" gives "Alice"; no quoted text, or a null input, gives "".
            String[] callerInfo = remote.split("\"");
            if (callerInfo.length > 1)
                callerId = callerInfo[1].split("\"")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callerId;
    }


    /**
     * This method returns contact name and photo thumbnail uri for given number. If there is no
     * name associated to given number, empty String is returned as name.
     * @param number String number of wanted contact
     * @return {@link Pair} of name and photo thumbnail uri
     */
    public static Pair<String, String> getContactDisplayNameAndAvatarByNumber(String number) {
        String name = "";
        String imgUri = null;

        // Without READ_CONTACTS the result is always ("", null).
        if (PermissionHelper.hasPermission(App.getInstance(), Manifest.permission.READ_CONTACTS)) {
            if (!TextUtils.isEmpty(number)) {
                // The number is URI-encoded so characters such as "+" survive as part of the
                // lookup path.
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor contactLookup = App.getInstance().getContentResolver().query(uri, new String[]{BaseColumns._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
                try {
                    if (contactLookup != null && contactLookup.getCount() > 0) {
                        // Only the first matching contact is used.
                        contactLookup.moveToNext();
                        name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        imgUri = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                    }
                } finally {
                    if (contactLookup != null)
                        contactLookup.close();
                }
            }
        }

        // DISPLAY_NAME can be null in the cursor; callers rely on a non-null name.
        if (name == null)
            name = "";
        return new Pair<>(name, imgUri);
    }


    /**
     *
     * @param contact String number of wanted contact
     * @return {@link String}
     */
    private static String lookupSystemContacts(String contact) {
        return null;
    }



    /**
     * This method returns the extension from the @param incomingCall, without the tenant prefix.
     *
     * "<sip:{extension}@{ip_address}>" or "\"{name}\" <sip:{extension}@{ip_address}>"
     * @param incomingCall Invite  header string
     * @return {@link String}
     */
    public static String getExtension(String incomingCall) {
        String tenant = App.getInstance().profile.getTenantCode();
        String extension;
        if (incomingCall.contains("sip:")) {

            // Takes the text between the first "sip:" and the next "@", so "\"Bob\"
            // <sip:1234@host>" gives "1234".
            extension = incomingCall.split("sip:")[1].split("@")[0];
        } else {
            return "";
        }
        if (!TextUtils.isEmpty(tenant)) {

            // Used as the expected extension length when the profile has no extension of its own.
            int callerIdLength = 3;
            if (App.getInstance().profile.getExtension() != null) {
                callerIdLength = App.getInstance().profile.getExtension().length();
            }

            // The tenant is stripped only when what remains has the same length as the user's own
            // extension; with tenant "12" and own extension "100", "12105" becomes "105" but
            // "125551234" is kept.
            if (extension.startsWith(tenant) && extension.length() == tenant.length() + callerIdLength)
                extension = extension.substring(tenant.length(), extension.length());
        }
        return extension;
    }


    /**
     * This method return remote info number from incoimng Call/
     *
     * "<sip:{extension}@{ip_address}>" or "\"{name}\" <sip:{extension}@{ip_address}>"
     * The {extension} has other number pattern if it's CLI call from user list(available),
     * something like - number*{number}* , example: {myNumber}*{numberIneedTocall}*
     * @param incomingCall Invite  header string
     * @return {@link String}
     */
    public static String getNumberFromRemoteInfo(String incomingCall) {
        if(incomingCall.contains("sip:")) {
            // Unlike getExtension, the number is returned as is, with no tenant stripping, so the
            // call-list form is kept.
            return incomingCall.split("sip:")[1].split("@")[0];
        } else
            return "";
    }

    /**
     * This method return usere agent name
     * @return {@link String}
     */
    public static String getUserAgentName() {
        // Keeps only the part before "+", giving "6.2".
        String verName = "6.2+build.208".split("\\+")[0];
        return App.getInstance().getString(R.string.app_name) + " Android " + "v" + verName;
    }

    /**
     *
     * @param version String
     * @return String
     */
    public static String getUpdateFilePath(String version) {
        // Spaces in the app name become underscores: "My App" with version "1.0" gives <external
        // storage>/My_App/1.0.apk.
        String appName = App.getInstance().getString(R.string.app_name).replace(" ", "_");
        return Environment.getExternalStorageDirectory() + "/" + appName + "/" + version + ".apk";
    }


    public static String getUpdateFileDir() {
        String appName = App.getInstance().getString(R.string.app_name).replace(" ", "_");
        return Environment.getExternalStorageDirectory() + "/" + appName;
    }


    /**
     * Returns screen width
     * @return int width of device
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * This method return true if current screen display tall resolution device or not
     * @return boolean
     */
    public static boolean isTallScreen() {
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Only screens taller than about 16:9 count, e.g. 2160x1080 (2.0); landscape always gives
        // false.
        return height / (float) width > 1.7777778f;
    }


    /**
     * Return drawable resource id by name
     * @param context Context
     * @param name String
     * @return drawable id
     */
    public static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }


    /**
     * Return country flag icon res id for the region of the given phone number.
     * Returns 0 if the number can't be parsed or has no region.
     * @param context Context
     * @return drawable id
     */
    public static int getCountryIconResId(Context context, String number, String code) {
        Logger.debug("Utils", "getCountryIconResId number=" + number + " defaultRegion=" + code);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        try {
            // The default region applies only to numbers without a leading "+"; an unparsable
            // number yields 0.
            phoneNumber = phoneUtil.parse(number, code);
        } catch (NumberParseException e) {
            e.printStackTrace();
            return 0;
        }

        if(PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber)==null){
            return 0;
        }else {
            String short_code = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber).toLowerCase();

            // RESOLVE NAMING CONFLICT PROBLEM
            if (short_code.equals("do")) short_code = "d_";

            // get country flag by drawable resId
            return context.getResources().getIdentifier(short_code, "drawable", context.getPackageName());
        }
    }


    /**
     * Return phone nu,ber type label
     * @param context Context
     * @param number_type int
     * @return String
     */
    public static String getNumberTypeLabel(Context context, int number_type) {
        String at;
        switch (number_type) {
            case 1:
                at = context.getString(R.string.number_type_home);
                break;
            case 2:
                at = context.getString(R.string.number_type_mobile);
                break;
            case 3:
                at = context.getString(R.string.number_type_work);
                break;
            case 8:
                at = context.getString(R.string.number_type_callback);
                break;
            case 10:
                at = context.getString(R.string.number_type_company_main);
                break;
            case 12:
                at = context.getString(R.string.number_type_main);
                break;
            // Unlisted types fall back to the main label, the same as 12.
            default:
                at = context.getString(R.string.number_type_main);
                break;
        }
        return at;
    }


    /**
     * Helper method which checks if the given service is running.
     *
     * @param serviceClass        The service class which will be checked if it runs in foreground mode.
     * @param isForegroundRunning The boolean which says if the service needs to be in foreground mode or not.
     * @return <code>true</code> if the service is running, <code>false</code> otherwise.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, boolean isForegroundRunning) {
        if (App.getInstance() != null) {
            ActivityManager manager = (ActivityManager) App.getInstance().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

            // The first entry with a matching class name decides; if foreground is required, a
            // matching background service gives false.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    if (isForegroundRunning && !service.foreground) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     *
     * @param context Context
     * @param fileName String name of file in asset to read string from
     * @return file content, or null if it can't be read
     */
    public static String loadStringFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            // The whole asset is read into one buffer sized by available(); any IOException,
            // including a missing file, gives null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        // Only AppCompatActivity contexts are checked; application and other contexts always pass.
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            // isDestroyed exists only from JELLY_BEAN_MR1, so older devices can check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     *
     * @return true if the device runs Android older than O
     */
    public static boolean isPreAndroidO() {
        // API 26 is O, so 25 and below are pre-O.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }


    /**
     * Get the Android device's current UTC time stamp expressed in nanoseconds.
     *
     * @return The device's current UTC time stamp as nanoseconds
     */
    public static long getUtcTimestampInNano() {
        // Millisecond precision only; the last six digits are always zero.
        return System.currentTimeMillis() * 1000 * 1000;
    }

    /**
     *
     * @param milliseconds duration in milliseconds
     * @return duration formatted as mm:ss
     */
    public static String convertMillisecondInMinutesAndSeconds(long milliseconds) {
        long sec = milliseconds / 1000;
        long min = sec / 60;
        // Minutes aren't capped at 60: 3725000 ms gives "62:05".
        sec = sec % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    /**
     * Synchronized so concurrent first calls can't generate two different IDs; after the first
     * call the cached value is returned.
     */
    public synchronized static String getUniqueID(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                // commit writes synchronously, so the ID is stored before it is returned; it lasts
                // until app data is cleared.
                editor.commit();
            }
        }
        return uniqueID;
    }

    /**
     * Sets the typeface on the label of every tab of the layout.
     */
    public static void changeTabsFont(TabLayout tabLayout, Typeface typeface) {
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (!(tab instanceof ViewGroup)) {
                continue;
            }
            ViewGroup tabViews = (ViewGroup) tab;
            for (int j = 0; j < tabViews.getChildCount(); j++) {
                if (tabViews.getChildAt(j) instanceof TextView) {
                    ((TextView) tabViews.getChildAt(j)).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * The current UTC time in seconds, moved by the given number of seconds. The server checks
     * signed requests against it.
     */
    public static long getUtcTimestampInSeconds(long offsetSeconds) {
        return System.currentTimeMillis() / 1000 + offsetSeconds;
    }

    /** A nanosecond timestamp of the server as milliseconds. */
    public static long nanosToMillis(long nanos) {
        return nanos / 1000000L;
    }

    /** A duration in seconds as mm:ss. */
    public static String formatDuration(int seconds) {
        return convertMillisecondInMinutesAndSeconds(seconds * 1000L);
    }

    /**
     * The e-mail addresses known for a number: the extension's address when the number is an
     * extension of the PBX, otherwise those of the phone's contact with that number.
     */
    public static List<String> getEmailsByNumber(String number) {
        List<String> emails = new ArrayList<>();
        if (TextUtils.isEmpty(number)) {
            return emails;
        }
        app.chat.Extension extension = App.getInstance().getExtension(number);
        if (extension != null) {
            if (!TextUtils.isEmpty(extension.getEmail())) {
                emails.add(extension.getEmail());
            }
            return emails;
        }
        Contact contact = findContactByNumber(number);
        if (contact == null || !PermissionHelper.hasPermission(App.getInstance(), Manifest.permission.READ_CONTACTS)) {
            return emails;
        }
        Cursor cursor = App.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{String.valueOf(contact.id)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(0);
                    if (!TextUtils.isEmpty(email) && !emails.contains(email)) {
                        emails.add(email);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return emails;
    }

    /**
     * The phone's contact that has the number, or null (also without the contacts permission).
     */
    public static Contact findContactByNumber(String number) {
        if (TextUtils.isEmpty(number) || !PermissionHelper.hasPermission(App.getInstance(), Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = App.getInstance().getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Contact contact = new Contact();
            contact.id = cursor.getLong(0);
            contact.name = cursor.getString(1);
            contact.uri = cursor.getString(2);
            contact.number = number;
            return contact;
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether "add to contacts" is offered for a call: it has a dialable number that is neither
     * an extension of the PBX nor already in the phone's contacts.
     */
    public static boolean canAddToContacts(app.chat.RecentCall recent) {
        String number = recent.getRemoteNumber();
        return !TextUtils.isEmpty(number) && !recent.isConference() && App.getInstance().getExtension(number) == null
                && findContactByNumber(number) == null;
    }

    /** What the remote party of a call shows: name, avatar and the addresses to invite. */
    public static final class ParsedRemoteInfo {
        private final String name;
        private final Object avatar;
        private final List<String> participants;

        ParsedRemoteInfo(String name, Object avatar, List<String> participants) {
            this.name = name;
            this.avatar = avatar;
            this.participants = participants;
        }

        public String getName() {
            return name;
        }

        public Object getAvatar() {
            return avatar;
        }

        public List<String> getParticipants() {
            return participants;
        }
    }

    /** Reads the remote party of a SIP call ("\"Name\" <sip:101@host>"). */
    public static ParsedRemoteInfo parseRemoteInfo(String remoteInfo) {
        Pair<String, Object> nameAndAvatar = matchRemoteInfoWithName(remoteInfo);
        return new ParsedRemoteInfo(nameAndAvatar.first, nameAndAvatar.second,
                getEmailsByNumber(getStrippedRemoteNumber(remoteInfo)));
    }

    /** The remote number without the tenant and caller id list prefixes, as matchRemoteInfoWithName reads it. */
    private static String getStrippedRemoteNumber(String remoteInfo) {
        //get tenant
        String tenant = App.getInstance().profile.getTenantCode();
        String number = getExtension(remoteInfo);

        //get caller id number
        String defNumber = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");

        //remove tenant
        if (number.startsWith(tenant))
            number = number.substring(tenant.length());

        //remove caller id list prefix
        String cliPrefix = App.getInstance().profile.getCallerIdListNumber() + "*" + defNumber + "*";
        if (number.startsWith(cliPrefix))
            number = number.replace(cliPrefix, "");
        return number;
    }

    /** A short vibration, as feedback of a long press. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /** Copies the text to the clipboard and says so with the given message. */
    public static void copyToClipboard(Context context, @StringRes int message, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(message), text));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Copies the text to the clipboard and shows the given message. */
    public static void copyToClipboard(Context context, String message, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(message, text));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Marks every occurrence of the query in the text view's text. */
    public static void highlightText(TextView textView, String query, boolean ignoreCase) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(text)) {
            return;
        }
        String haystack = ignoreCase ? text.toString().toLowerCase(Locale.getDefault()) : text.toString();
        String needle = ignoreCase ? query.toLowerCase(Locale.getDefault()) : query;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = textView.getContext().getResources().getColor(com.zenvavan.communicatorgo6play.R.color.search_highlight);
        int start = haystack.indexOf(needle);
        while (start >= 0) {
            builder.setSpan(new BackgroundColorSpan(color), start, start + needle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = haystack.indexOf(needle, start + needle.length());
        }
        textView.setText(builder);
    }

    /** The colour of a chat bubble: failed, outgoing or incoming. */
    public static int getBubbleColor(Context context, boolean failed, boolean outgoing) {
        int color = failed ? com.zenvavan.communicatorgo6play.R.color.chat_bubble_failed
                : outgoing ? com.zenvavan.communicatorgo6play.R.color.chat_bubble_outgoing
                : com.zenvavan.communicatorgo6play.R.color.chat_bubble_incoming;
        return context.getResources().getColor(color);
    }

    /** The colour a chat bubble flashes when the user jumps to it. */
    public static int getHighlightColor(Context context, boolean incoming) {
        return context.getResources().getColor(incoming ? com.zenvavan.communicatorgo6play.R.color.chat_bubble_incoming_highlight
                : com.zenvavan.communicatorgo6play.R.color.chat_bubble_outgoing_highlight);
    }

    /** The user id of the logged-in user. */
    public static String getCurrentUserId() {
        return App.getInstance().profile.getUserId();
    }

    public static boolean isAndroidNOrLower() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

}
