package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_two_factor_auth, whose root is the ScrollView sv.
 */
public final class TwoFactorAuthBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendOtpCode;

  @NonNull
  public final EditText etOtpCode;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBackToLogin;

  @NonNull
  public final TextView tvBottomText;

  @NonNull
  public final TextView tvOtpIncorrect;

  private TwoFactorAuthBinding(@NonNull ScrollView rootView, @NonNull Button btnSendOtpCode,
      @NonNull EditText etOtpCode, @NonNull ImageView ivLogo, @NonNull ScrollView sv,
      @NonNull TextView tvAppVersion, @NonNull TextView tvBackToLogin,
      @NonNull TextView tvBottomText, @NonNull TextView tvOtpIncorrect) {
    this.rootView = rootView;
    this.btnSendOtpCode = btnSendOtpCode;
    this.etOtpCode = etOtpCode;
    this.ivLogo = ivLogo;
    this.sv = sv;
    this.tvAppVersion = tvAppVersion;
    this.tvBackToLogin = tvBackToLogin;
    this.tvBottomText = tvBottomText;
    this.tvOtpIncorrect = tvOtpIncorrect;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_two_factor_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_send_otp_code;
      Button btnSendOtpCode = rootView.findViewById(id);
      if (btnSendOtpCode == null) {
        break missingId;
      }

      id = R.id.et_otp_code;
      EditText etOtpCode = rootView.findViewById(id);
      if (etOtpCode == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      ScrollView sv = (ScrollView) rootView;

      id = R.id.tv_app_version;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_back_to_login;
      TextView tvBackToLogin = rootView.findViewById(id);
      if (tvBackToLogin == null) {
        break missingId;
      }

      id = R.id.tv_bottom_text;
      TextView tvBottomText = rootView.findViewById(id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tv_otp_incorrect;
      TextView tvOtpIncorrect = rootView.findViewById(id);
      if (tvOtpIncorrect == null) {
        break missingId;
      }

      return new TwoFactorAuthBinding((ScrollView) rootView, btnSendOtpCode, etOtpCode, ivLogo, sv,
          tvAppVersion, tvBackToLogin, tvBottomText, tvOtpIncorrect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
