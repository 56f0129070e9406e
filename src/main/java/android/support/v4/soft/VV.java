package android.support.v4.soft;

/**
 * The other half of the runtime keys in D: jj1()^jii is 0, llj()^jli is 850135551 and
 * j1I()^jI1 is 584516487.
 */
public class VV {
	public static int jii = 743408083;
	/**
	 * Each field pairs with the D method in the same position.
	 */
	public static int jli = 570135072;
	public static int jI1 = 113225575;
}
