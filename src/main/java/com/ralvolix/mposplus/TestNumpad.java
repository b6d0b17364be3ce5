/*
 * An Activity with no members of its own; it only inherits Activity behaviour.
 */
package com.ralvolix.mposplus;

import android.app.Activity;

public class TestNumpad extends Activity {
}
