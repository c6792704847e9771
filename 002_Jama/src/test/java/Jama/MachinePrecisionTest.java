/*
 * Checks that machine precision is the gap between 1.0 and the next double, and machine zero its
 * square root.
 */
package Jama;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MachinePrecisionTest {

	@Test
	public void precisionAndZeroOfDoubles() {
		assertEquals(Math.ulp(1.0), MachinePrecision.getMachinePrecision(), 0.0);
		assertEquals(Math.sqrt(Math.ulp(1.0)), MachinePrecision.getMachineZero(), 0.0);
	}
}
