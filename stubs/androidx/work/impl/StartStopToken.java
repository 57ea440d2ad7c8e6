// Stand-in for WorkManager's StartStopToken.
package androidx.work.impl;

public class StartStopToken {
}
