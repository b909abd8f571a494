/*
 * Callback that Global fires when an interstitial ad is closed or dismissed.
 */
package lanveto.just6weeks.lib.logic;

public interface JWAdListener {
	public void onAdClosed();
}
