package com.quavatia.hoctienghanvoieki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Activity that reads a configured component (package and class name) from the extras of its
 * launch intent, then calls {@link #onPostActivity()}.
 */
public class BroadCastActivity extends Activity {

    public static final String EXTRA_COMPONENT_PKG = "component_pkg";
    public static final String EXTRA_COMPONENT_CLS = "component_cls";

    private String componentPkg;
    private String componentCls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentPkg = getIntent().getStringExtra(EXTRA_COMPONENT_PKG);
        componentCls = getIntent().getStringExtra(EXTRA_COMPONENT_CLS);
        onPostActivity();
    }

    /**
     * Called once the component is read. Subclasses start the next screen; this finishes the activity.
     */
    public void onPostActivity() {
        finish();
    }

    /**
     * True when both names are set and the package manager resolves that component.
     */
    public boolean isComponentValid() {
        if (TextUtils.isEmpty(componentPkg) || TextUtils.isEmpty(componentCls)) {
            return false;
        }
        Intent intent = new Intent().setClassName(componentPkg, componentCls);
        return getPackageManager().resolveActivity(intent, 0) != null;
    }

    public String getComponentPkg() {
        return componentPkg;
    }

    public String getComponentCls() {
        return componentCls;
    }
}
