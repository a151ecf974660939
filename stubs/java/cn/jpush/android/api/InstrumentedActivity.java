// Stand-in for JPush's InstrumentedActivity (cn.jpush.android.api); the push service is not
// rebuilt: a plain activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
