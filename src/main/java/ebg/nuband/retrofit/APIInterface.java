/*
 * Declares an empty interface in the retrofit package with no methods.
 */
package ebg.nuband.retrofit;

public interface APIInterface {
}
