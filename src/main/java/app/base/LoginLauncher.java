/*
 * A Runnable that, when run, opens LoginActivity from the BaseDrawerActivity it was built with,
 * which serves as both the Intent's context and the launcher.
 */
package app.base;

import android.content.Intent;

import com.zenvavan.glocomgo.ui.setup.LoginActivity;

class LoginLauncher implements Runnable {
   final BaseDrawerActivity activity;

   @Override
   public void run() {
      Intent intent = new Intent(this.activity, LoginActivity.class);
      this.activity.startActivity(intent);
   }

    LoginLauncher(BaseDrawerActivity activity) {
        this.activity = activity;
    }
}
