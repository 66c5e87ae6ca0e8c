/*
 * Opens one screen of the app for inspection rather than checking anything. It picks the activity
 * from the launcher intent or from the app.activity property, and can log a doctor in first. It
 * then starts the activity with that intent and lets queued main-thread work run for about two
 * seconds. Finally it prints the title and view tree and, in native graphics mode, saves a PNG
 * through Screens.
 */
package com.solnera.e_clinicapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app the way a launcher would, under Robolectric, and shows what is on screen (see
 * the README): prints the view tree and, when run with -Drobolectric.graphicsMode=NATIVE (x86
 * only), writes target/screenshots/<Activity>.png. -Dapp.activity=<class> starts another screen;
 * -Dapp.doctor=<id>:<password> first logs that doctor in through the doctor's login screen.
 * Not picked up by a plain `mvn test` (the name matches none of surefire's default includes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("app.activity");
        Intent intent;
        // An unset or empty app.activity falls back to the package's launch intent, whose
        // component names the class loaded below.
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        String doctor = System.getProperty("app.doctor");
        // The value must hold a colon. The part before it goes in the number field and the part
        // after it in the password field.
        if (doctor != null) {
            DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
            ((EditText) login.findViewById(R.id.activity_doctorLogin_number)).setText(doctor.split(":")[0]);
            ((EditText) login.findViewById(R.id.activity_doctorLogin_password)).setText(doctor.split(":")[1]);
            login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
            // Waits until the login screen finishes, so the login has completed before the target
            // screen starts.
            ServerRule.waitFor(login::isFinishing);
        }
        // The class is loaded by name, so a name that is not an Activity subclass fails only when
        // it is built.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of idling the main looper with 100 ms pauses, about 2 seconds in all, let
        // results from background work reach the screen before it is printed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        System.out.println("== " + name + " title=\"" + activity.getTitle() + "\"");
        System.out.print(Screens.hierarchy(activity.getWindow().getDecorView()));
        // A screenshot is attempted only in NATIVE graphics mode; otherwise the text tree is the
        // only output.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            File png = Screens.savePng(Screens.render(activity), cls.getSimpleName());
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }
    }
}
