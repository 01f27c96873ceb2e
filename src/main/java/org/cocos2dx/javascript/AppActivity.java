/*
 * Main game activity. On creation it sets up SDKManager, lays a white launch view with the
 * launcher icon over the game, and takes the query of the launching URI as the launch string. Each
 * lifecycle, result, configuration and saved-state callback is passed to SDKManager after the base
 * class has run, so SDKManager sees events in the order the activity receives them. A later intent
 * delivered to the running activity is handled like the first one, and permission results go to
 * PermissionUtils.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    // The launch image shown over the game view until the scripts call GetQuery.
    View mLaunchView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before showLaunchImage, whose resource lookup goes through ConfigManager.mContext;
        // that field must already hold a context by then.
        SDKManager.getInstance().init(this, this);
        showLaunchImage();
        setLaunchStringFrom(getIntent());
    }

    private void showLaunchImage() {
        FrameLayout launch = new FrameLayout(this);
        launch.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(this);
        // getIdentifier returns 0 for an unknown name, and the image is then left empty.
        image.setImageResource(ConfigManager.getDrawableMipmapIdByName("ic_launcher"));
        launch.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // addContentView adds the view on top of the content already set, instead of replacing it,
        // so the launch view covers the game view until it is removed.
        addContentView(launch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLaunchView = launch;
    }

    public void removeLaunchImage() {
        // Posted to the UI thread because views may only be changed there, and the caller may be
        // on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes repeated calls do nothing: the first call removes the view
                // and clears the field.
                if (mLaunchView != null) {
                    ViewGroup parent = (ViewGroup) mLaunchView.getParent();
                    if (parent != null) parent.removeView(mLaunchView);
                    mLaunchView = null;
                }
            }
        });
    }

    private void setLaunchStringFrom(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Only a URI with a query sets the launch string. For example, a data URI ending in
        // ?room=5 passes room=5, while a URI without ? makes no call.
        if (data != null && data.getQuery() != null) {
            SDKManager.SetLaunchString(data.getQuery());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        setLaunchStringFrom(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The game decides about leaving (SDKManager.Exit), so the activity is not finished here.
        SDKManager.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the callback that PermissionUtils stored for requestCode.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
