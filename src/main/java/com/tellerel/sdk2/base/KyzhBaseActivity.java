/*
 * Common Activity base for the SDK's screens; it adds no behaviour of its own.
 */
package com.tellerel.sdk2.base;

import android.app.Activity;

public class KyzhBaseActivity extends Activity {
}
