package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds login.
 */
public final class LoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText email;

    @NonNull
    public final EditText server;

    @NonNull
    public final EditText password;

    @NonNull
    public final View loginButton;

    @NonNull
    public final View fragmentLoginForgotPasswordBtn;

    @NonNull
    public final View qrButton;

    @NonNull
    public final View ssoButton;

    @NonNull
    public final View scrollView;

    @NonNull
    public final TextView versionText;

    private LoginBinding(@NonNull LinearLayout rootView, @NonNull EditText email, @NonNull EditText server, @NonNull EditText password, @NonNull View loginButton, @NonNull View fragmentLoginForgotPasswordBtn, @NonNull View qrButton, @NonNull View ssoButton, @NonNull View scrollView, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.email = email;
        this.server = server;
        this.password = password;
        this.loginButton = loginButton;
        this.fragmentLoginForgotPasswordBtn = fragmentLoginForgotPasswordBtn;
        this.qrButton = qrButton;
        this.ssoButton = ssoButton;
        this.scrollView = scrollView;
        this.versionText = versionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        EditText email = require(rootView, R.id.email);
        EditText server = require(rootView, R.id.server);
        EditText password = require(rootView, R.id.password);
        View loginButton = require(rootView, R.id.loginButton);
        View fragmentLoginForgotPasswordBtn = require(rootView, R.id.fragmentLoginForgotPasswordBtn);
        View qrButton = require(rootView, R.id.qrButton);
        View ssoButton = require(rootView, R.id.ssoButton);
        View scrollView = require(rootView, R.id.scrollView);
        TextView versionText = require(rootView, R.id.versionText);
        return new LoginBinding((LinearLayout) rootView, email, server, password, loginButton, fragmentLoginForgotPasswordBtn, qrButton, ssoButton, scrollView, versionText);
    }

    /** The view with the id; a layout without it is a fault of the layout. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
