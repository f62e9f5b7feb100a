/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity: keeps the running activity and shows
 * the view that onCreateView gives. No renderer. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Log.v("Cocos2dxActivity", "onCreate " + getClass().getSimpleName());
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
