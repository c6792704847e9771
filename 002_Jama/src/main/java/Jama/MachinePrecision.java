package Jama;

/**
 * Class to compute the machine precision of the computer used.
 */
public class MachinePrecision {

	/**
	 * Compute the machine precision on this machine.
	 */
	public static double getMachinePrecision() {
		double epsilon = 1.0;
		// Halves until adding it to 1.0 no longer changes the sum, then doubles back to the last
		// value that did.
		while (1.0 + epsilon > 1.0) {
			epsilon /= 2.0;
		}
		epsilon *= 2.0;
		return epsilon;
	}

	/**
	 * Compute the machine zero value used by this machine.
	 */
	public static double getMachineZero() {
		// Square root of the precision, about 1.5e-8 for IEEE doubles.
		return Math.sqrt(getMachinePrecision());
	}
}
