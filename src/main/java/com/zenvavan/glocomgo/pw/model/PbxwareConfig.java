/*
 * Process-wide PBX configuration that joins decoded server fields with values kept in a private
 * SharedPreferences file. loadSettings turns the server's name and value option list into a lookup
 * map; until it runs, getValue and every getter built on it return an empty string or the default.
 * The constructor loads capabilities, enabled enhanced services and the additional options from
 * preferences. savePreferences writes the two sets back, and setAdditionalConfig writes the
 * additional options back. Nested types decode the option entries, the string-coded additional
 * flags and the SIP server settings.
 */
package com.zenvavan.glocomgo.pw.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PbxwareConfig extends PwResponse
{
	/**
	 * The single shared instance, which getInstance creates on its first call.
	 */
	private static PbxwareConfig instance;

	@SerializedName("fields")
	private List<ConfigOption> configOptions = new ArrayList<>();
	/**
	 * Filled only by loadSettings from configOptions, so it is empty until then.
	 */
	private Map<String, String> settings = new HashMap<>();

	private SharedPreferences preferences;

	private PbxwareConfig(Context context)
	{
		// The private file pbxware_config backs the capabilities, the enhanced services and the
		// additional options.
		preferences = context.getSharedPreferences("pbxware_config", Context.MODE_PRIVATE);

		// A fresh empty set is the default when nothing has been saved, so both sets are non-null
		// after construction.
		capabilities = preferences.getStringSet("capabilities", new HashSet<>());
		enhancedServices = preferences.getStringSet("enabledEnhancedServices", new HashSet<>());

		// Loads the additional options stored by AdditionalConfig.savePreferences, each defaulting
		// to "0".
		additionalConfig = AdditionalConfig.fromPreferences(preferences);
	}

	@SerializedName("additional_options")
	private AdditionalConfig additionalConfig;

	public static PbxwareConfig getInstance(Context context)
	{
		// The context is used only on the first call; later calls return the cached instance and
		// ignore their argument.
		if (instance == null)
			instance = new PbxwareConfig(context);

		return instance;
	}

	public String getCountryCode()
	{
		return getValue("country_code");
	}

	public int getCountryPrefix()
	{
		String countryPrefixStr = getValue("country_prefix");

		// A missing or empty prefix yields 0. Any other value is parsed as an int, so "44" gives
		// 44 and a non-numeric value throws NumberFormatException. The null check covers an option
		// stored with a null value.
		return countryPrefixStr != null && !countryPrefixStr.equals("") ? Integer.parseInt(countryPrefixStr) : 0;
	}

	public String getValue(String name)
	{
		// A name that is present returns its stored value even if that value is null; an absent
		// name gives an empty string.
		if (settings.containsKey(name))
			return settings.get(name);

		return "";
	}

	public boolean isUseNativeDialer()
	{
		String config = getValue("use_native_dialer");
		// Only the exact value "yes" enables the native dialer; an empty value, or any other value
		// such as "YES", means false.
		if (!TextUtils.isEmpty(config))
			return config.equals("yes");
		return false;
	}

	public void loadSettings()
	{
		// Rebuilds the map from scratch, so options no longer in configOptions disappear and a
		// repeated name keeps its last value.
		settings = new HashMap<>();
		for (ConfigOption configOption : configOptions)
			settings.put(configOption.getName(), configOption.getValue());
	}

	public void savePreferences()
	{
		// Persists only the two sets, and apply writes them asynchronously. The additional options
		// are saved separately through setAdditionalConfig.
		preferences.edit().putStringSet("capabilities", capabilities)
				.putStringSet("enabledEnhancedServices", enhancedServices).apply();
	}

	public void setAdditionalConfig(AdditionalConfig additionalConfig)
	{
		// A null argument keeps the current object but resets its three options to "0" before
		// saving, so the stored values fall back to their defaults; a non-null argument replaces
		// the object.
		if (additionalConfig == null)
			this.additionalConfig.reset();
		else
			this.additionalConfig = additionalConfig;

		this.additionalConfig.savePreferences(preferences);
	}

	public AdditionalConfig getAdditionalConfig()
	{
		return additionalConfig;
	}

	public SipConfig getSipConfig() {
		return sipConfig;
	}

	private Set<String> capabilities;
	private Set<String> enhancedServices;

	@SerializedName("sip_config")
	private SipConfig sipConfig;

	/**
	 * Exact string membership test against the enhanced services set.
	 */
	public boolean isEnhancedServiceEnabled(String serviceCode)
	{
		return enhancedServices.contains(serviceCode);
	}

	public PbxwareConfig setEnhancedServices(Set<String> enhancedServices)
	{
		// Replaces the set in memory only and returns this for chaining; savePreferences must be
		// called to persist it.
		this.enhancedServices = enhancedServices;

		return this;
	}

	public static class ConfigOption
	{
		@SerializedName("name")
		private String name;

		@SerializedName("value")
		private String value;

		public String getName()
		{
			return name;
		}

		public String getValue()
		{
			return value;
		}
	}

	public static class AdditionalConfig
	{
		public enum HideCallRecording {
			VISIBLE, HIDDEN, VISIBLE_FOR_RECORDING_CONTROLLER;

			/**
			 * Parses the stored string code, and a null or unparsable value is logged and treated
			 * as 0. A code of 1 gives HIDDEN, 2 gives VISIBLE_FOR_RECORDING_CONTROLLER, and 0 or
			 * anything else gives VISIBLE, so "abc" gives VISIBLE.
			 */
			public static HideCallRecording parse(String value) {
				int integerValue = 0;

				try {
					integerValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				switch (integerValue) {
					case 1:
						return HIDDEN;
					case 2:
						return VISIBLE_FOR_RECORDING_CONTROLLER;
					default:
						return VISIBLE;
				}
			}
		}

		public enum HideConferences {
			VISIBLE, HIDDEN;

			public static HideConferences parse(String value) {
				int integerValue = 0;

				try {
					integerValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Only 1 hides conferences; 0, an unparsable value or any other number such as 2
				// gives VISIBLE.
				return integerValue == 1 ? HIDDEN : VISIBLE;
			}
		}

		public static class SipSendExpiryInContactHeader {
			public static boolean isEnabled(String value) {
				int integerValue = 0;

				try {
					integerValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Enabled only for exactly 1; a null or unparsable value counts as 0 and so as
				// disabled.
				return integerValue == 1;
			}
		}

		/**
		 * All three options are kept as raw strings and interpreted on each read through the parse
		 * helpers, with a default of "0".
		 */
		@SerializedName("hide_call_recording")
		private String hideCallRecording = "0";

		@SerializedName("hide_conferences")
		private String hideConferences = "0";

		@SerializedName("sip_send_expiry_in_contact_header")
		private String sipSendExpiryInContactHeader = "0";

		public AdditionalConfig()
		{
		}

		public AdditionalConfig(String hideCallRecording, String hideConferences,
			String sipSendExpiryInContactHeader)
		{
			this.hideCallRecording = hideCallRecording;
			this.hideConferences = hideConferences;
			this.sipSendExpiryInContactHeader = sipSendExpiryInContactHeader;
		}

		/**
		 * Missing keys read as "0", the same defaults as the no-argument constructor.
		 */
		public static AdditionalConfig fromPreferences(SharedPreferences preferences)
		{
			String hideCallRecording = preferences.getString("hideCallRecording", "0");
			String hideConferences = preferences.getString("hideConferences", "0");
			String sipSendExpiryInContactHeader = preferences.getString(
				"sipSendExpiryInContactHeader", "0");

			return new AdditionalConfig(hideCallRecording, hideConferences,
				sipSendExpiryInContactHeader);
		}

		public HideCallRecording getHideCallRecording()
		{
			return HideCallRecording.parse(hideCallRecording);
		}

		public HideConferences getHideConferences()
		{
			return HideConferences.parse(hideConferences);
		}

		public boolean isSendExpiry()
		{
			return SipSendExpiryInContactHeader.isEnabled(sipSendExpiryInContactHeader);
		}

		public void reset()
		{
			// Back to "0", which each parser reads as the visible or disabled state.
			hideCallRecording = "0";
			hideConferences = "0";
			sipSendExpiryInContactHeader = "0";
		}

		public void savePreferences(SharedPreferences preferences)
		{
			// The keys match those read by fromPreferences, so a saved object reads back with the
			// same three values.
			preferences.edit().putString("hideCallRecording", hideCallRecording)
				.putString("hideConferences", hideConferences)
				.putString("sipSendExpiryInContactHeader", sipSendExpiryInContactHeader).apply();
		}

		@Override
		public String toString()
		{
			// Prints the parsed values rather than the raw strings, each on its own line.
			return "AdditionalConfig{" +
				"hideCallRecording=" + getHideCallRecording() +
				"\nhideConferences=" + getHideConferences() +
				"\nsipSendExpiryInContactHeader=" + isSendExpiry() +
				"\n}";
		}
	}

	/**
	 * SIP server address, UDP, TCP and TLS ports, an external flag and an SRV domain; only the
	 * server, SRV domain, TCP port and TLS port have getters.
	 */
	public static class SipConfig {
		@SerializedName("server")
		private String server;

		@SerializedName("udp_port")
		private int udpPort;

		@SerializedName("tcp_port")
		private int tcpPort;

		@SerializedName("tls_port")
		private int tlsPort;

		@SerializedName("external")
		private boolean external;

		@SerializedName("srv_domain")
		private String srvDomain;

		public String getServer() {
			return server;
		}

		public String getSrvDomain() {
			return srvDomain;
		}

		public int getTcpPort() {
			return tcpPort;
		}

		public int getTlsPort() {
			return tlsPort;
		}
	}
}
