// Stand-in for com.crashlytics.android.answers.Answers (analytics is not rebuilt here).
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/** The analytics kit; accepted by Fabric.with and does nothing. */
public class Answers extends Kit {
}
