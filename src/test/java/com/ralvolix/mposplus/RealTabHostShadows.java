package com.ralvolix.mposplus;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Registered via @Config(shadows=...), these replace Robolectric's ShadowTabActivity,
 * ShadowTabHost and ShadowTabHost.ShadowTabSpec so the real framework code runs (tabs get
 * indicator views, an Intent tab is started through LocalActivityManager).
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    /**
     * ShadowTabActivity.getTabHost() returns a new, detached TabHost(context) instead of the
     * one from the layout, and ShadowActivityGroup fakes getCurrentActivity(). Must still be a
     * ShadowActivityGroup (ActivityController / ActivityGroup methods cast to it).
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
        @RealObject private TabActivity realTabActivity;

        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            return realTabActivity.getLocalActivityManager().getCurrentActivity();
        }
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
        @RealObject private TabHost realTabHost;

        /**
         * Must extend ShadowViewGroup (View's constructor casts the shadow to ShadowView), but the
         * inherited ShadowView.__constructor__(Context, AttributeSet, int, int) would then replace
         * TabHost's own constructor body (mTabLayoutId stays 0). Call TabHost's real body instead.
         */
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            Shadow.invokeConstructor(TabHost.class, realTabHost,
                    from(Context.class, context), from(AttributeSet.class, attrs),
                    from(int.class, defStyleAttr), from(int.class, defStyleRes));
        }
    }

    /** No @Implementation methods: the real TabSpec code runs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /** SDK 35 performLaunchActivity asks IPackageManager.getSdkSandboxPackageName(), which
     *  Robolectric's fake package manager does not support. */
    @Implements(value = android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, android.content.Intent intent) {
            return false;
        }
    }
}
