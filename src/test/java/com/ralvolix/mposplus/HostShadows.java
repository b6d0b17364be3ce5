package com.ralvolix.mposplus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.util.Xml;
import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Host-side fixes for tests and the start harness, not project classes. Wherever the Void/Capture
 * or History tab runs, register {@code RealParent, RealGroup, RealTab, SaxXml} with
 * RealTabHostShadows' RealTabHost, RealTabSpec and NoSdkSandbox (RealTab takes RealTabActivity's
 * place: every shadow of an activity class must extend RealParent).
 */
public final class HostShadows {
    private HostShadows() {}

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
