package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_login, the login form of app.login.LoginFragment.
 */
public final class LoginBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView fragmentLoginForgotPasswordBtn;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText password;

  @NonNull
  public final Button qrButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText server;

  @NonNull
  public final Button ssoButton;

  @NonNull
  public final TextView versionText;

  private LoginBinding(@NonNull FrameLayout rootView, @NonNull EditText email,
      @NonNull TextView fragmentLoginForgotPasswordBtn, @NonNull Button loginButton,
      @NonNull EditText password, @NonNull Button qrButton, @NonNull ScrollView scrollView,
      @NonNull EditText server, @NonNull Button ssoButton, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.email = email;
    this.fragmentLoginForgotPasswordBtn = fragmentLoginForgotPasswordBtn;
    this.loginButton = loginButton;
    this.password = password;
    this.qrButton = qrButton;
    this.scrollView = scrollView;
    this.server = server;
    this.ssoButton = ssoButton;
    this.versionText = versionText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fragment_login_forgot_password_btn;
      TextView fragmentLoginForgotPasswordBtn = rootView.findViewById(id);
      if (fragmentLoginForgotPasswordBtn == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.qr_button;
      Button qrButton = rootView.findViewById(id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.server;
      EditText server = rootView.findViewById(id);
      if (server == null) {
        break missingId;
      }

      id = R.id.sso_button;
      Button ssoButton = rootView.findViewById(id);
      if (ssoButton == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      return new LoginBinding((FrameLayout) rootView, email, fragmentLoginForgotPasswordBtn,
          loginButton, password, qrButton, scrollView, server, ssoButton, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
