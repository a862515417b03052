// Stand-in for React Native's ReactActivity: the activity that hosts the React root view and tells
// the React context which activity is in the foreground.
package com.facebook.react;

import android.support.v7.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().onHostDestroy(this);
        super.onDestroy();
    }
}
