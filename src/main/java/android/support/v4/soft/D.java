package android.support.v4.soft;

/**
 * Runtime keys of the protection SDK. Each one is XORed with its partner in VV to unmask the
 * command codes of FreeTrialController (jj1), TrialMsgBox (llj) and TrialWaterMark (j1I).
 */
public class D {
	/**
	 * Change each value together with its VV partner, or the unmasked command code changes.
	 */
	public static int jj1() { return 743408083; }
	public static int llj() { return 324508639; }
	public static int j1I() { return 610839776; }
}
