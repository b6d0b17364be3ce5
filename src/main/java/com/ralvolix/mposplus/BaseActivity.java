/*
 * Abstract Activity subclass that adds no members, so subclasses get plain Activity behaviour.
 */
package com.ralvolix.mposplus;

import android.app.Activity;

abstract class BaseActivity extends Activity
{}
