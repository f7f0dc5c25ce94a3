package com.quavatia.hoctienghanvoieki;

import android.content.Intent;

/**
 * {@code BroadCastActivity} subclass that launches the next screen after the splash.
 */
public class SplashAdActivity extends BroadCastActivity {
    /**
     * Called when {@code BroadCastActivity} finishes its post-activity step.
     */
    @Override
    public void onPostActivity() {
        // Any exception, including a failed start of the configured component, is printed and
        // swallowed. In that case MainActivity is not started as a fallback.
        try {
            super.onPostActivity();
            // Launch the configured component if valid, otherwise the main screen.
            if (isComponentValid()) {
                // The configured component is launched by explicit package and class name.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(getComponentPkg(), getComponentCls());
                startActivity(intent);

            } else {
                startActivity(new Intent(SplashAdActivity.this, MainActivity.class));
            }
            System.out.println("vietstudio: onPostActivity");

        } catch (Exception e) {
            System.out.println("vietstudio: " + e.getMessage());
        }

    }
}
