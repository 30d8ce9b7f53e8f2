/*
 * Declares an empty class in the retrofit package; it holds no members.
 */
package ebg.nuband.retrofit;

public class APIClient {
}
