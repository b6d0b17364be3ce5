package com.ralvolix.mposplus;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.TabHost;
import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Host-side fixes for the tests and the start harness, not project classes; robolectric.properties
 * registers them for every test. They replace Robolectric's ShadowTabActivity, ShadowActivityGroup,
 * ShadowTabHost and ShadowTabHost.ShadowTabSpec so the real framework code runs (tabs get
 * indicator views, an Intent tab or a TabGroupActivity child is started through
 * LocalActivityManager and knows its parent), and give android.util.Xml a SAX parser.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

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

    /**
     * Robolectric's ShadowActivity answers getParent() from a field of its own (null unless a test
     * sets it) and its finish() only marks the activity finished, so an activity that a tab or a
     * TabGroupActivity starts through LocalActivityManager sees no parent and its finish never
     * reaches the parent. This answers with the parent the framework gave it, and finish() hands
     * the child to the parent's finishFromChild as the framework does.
     */
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        @RealObject private Activity realActivity;

        @Implementation
        @Override
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }

        @Implementation
        @Override
        protected void finish() {
            super.finish();
            if (getParent() != null) {
                getParent().finishFromChild(realActivity);
            }
        }
    }

    /** ActivityGroup's real code (Robolectric's ShadowActivityGroup fakes getCurrentActivity()). */
    @Implements(ActivityGroup.class)
    public static class RealGroup extends RealParent {}

    /** TabActivity's real code (Robolectric's ShadowTabActivity fakes getTabHost()). */
    @Implements(TabActivity.class)
    public static class RealTab extends RealGroup {}

    /**
     * android.util.Xml.parse(InputStream, Encoding, ContentHandler) runs the native Expat parser,
     * which Robolectric does not load; this runs the JDK's namespace-aware SAX parser instead.
     */
    @Implements(Xml.class)
    public static class SaxXml {
        @Implementation
        protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            InputSource source = new InputSource(in);
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        }
    }
}
