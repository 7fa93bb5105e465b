package com.evdetix.android.goodspeed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, against the device stand-in (stubs/device): the phone joins
 * the device's Wi-Fi, MainActivity is launched, about 20 s of app time pass, then the home screen's
 * texts are printed and screenshots saved under target/. Run it as the README says; a plain
 * `mvn -B test` does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Phone.launch(true);
        Phone.advance(17000);

        System.out.println("== Home screen ==");
        print(main.findViewById(R.id.fragment));
        Phone.screenshot(main, "target/home.png");
        System.out.println("Screenshot: target/home.png");

        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            Activity next = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
            Phone.advance(500);
            String path = "target/" + next.getClass().getSimpleName() + ".png";
            Phone.screenshot(next, path);
            System.out.println("Started by MainActivity: " + next.getClass().getSimpleName() + ", screenshot: " + path);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
