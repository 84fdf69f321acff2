/*
 * Declares no members.
 */
package LORLEVIO.Util;

public class GetAccuracy {
}
